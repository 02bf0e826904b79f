/*
 * Builds a pressed/normal drawable from two public fields, which callers set before they call
 * updateEffDrawable.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image that shows pressImg while pressed and normalImg otherwise (see updateEffDrawable). */
public class ImageViewX extends AppCompatImageView {
    public Drawable normalImg;
    public Drawable pressImg;

    public ImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateEffDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry goes in first because a StateListDrawable uses the first entry that
        // matches; the empty state set matches every state, so if it came first it would hide
        // pressImg.
        if (pressImg != null) drawable.addState(new int[]{android.R.attr.state_pressed}, pressImg);
        if (normalImg != null) drawable.addState(new int[]{}, normalImg);
        setImageDrawable(drawable);
    }
}
