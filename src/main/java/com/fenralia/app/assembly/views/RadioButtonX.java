package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.appcompat.widget.AppCompatRadioButton;

/** A radio button whose background and text colour follow its checked state (see updateEffDrawable). */
public class RadioButtonX extends AppCompatRadioButton {
    public Drawable checkedBgDrawable;
    public Drawable uncheckedBgDrawable;
    /** 0: the drawables are the background; otherwise they are the button's drawable. */
    public int drawableType;
    public int checkedTextColor;
    public int uncheckedTextColor;

    public RadioButtonX(Context context) {
        super(context);
    }

    /** Applies the checked and unchecked drawables and text colours. */
    public void updateEffDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        if (checkedBgDrawable != null) drawable.addState(new int[]{android.R.attr.state_checked}, checkedBgDrawable);
        // This is added after the checked state because an empty state set matches every state.
        if (uncheckedBgDrawable != null) drawable.addState(new int[]{}, uncheckedBgDrawable);
        // The drawable goes to either the background or the button, and the other is left as it
        // was.
        if (drawableType == 0) {
            setBackground(drawable);
        } else {
            setButtonDrawable(drawable);
        }
        // Both colours are always applied. An unset colour is 0, which is transparent.
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{checkedTextColor, uncheckedTextColor}));
    }
}
