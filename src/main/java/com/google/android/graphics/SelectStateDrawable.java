package com.google.android.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** The selected image (in the tint colour) while the view is selected, the normal one otherwise. */
public class SelectStateDrawable extends StateListDrawable {
    public SelectStateDrawable(Drawable normal, Drawable selected, int tintColor) {
        // mutate keeps the tint off other drawables that share the selected image's state.
        Drawable tinted = DrawableCompat.wrap(selected.mutate());
        DrawableCompat.setTint(tinted, tintColor);
        addState(new int[]{android.R.attr.state_selected}, tinted);
        // The empty state set matches any state, so it must be added last.
        addState(new int[]{}, normal);
    }
}
