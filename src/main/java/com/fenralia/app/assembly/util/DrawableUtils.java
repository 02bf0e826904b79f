/*
 * A small builder: set the colour and corner radius, then create() makes a new one-colour
 * GradientDrawable with them.
 */
package com.fenralia.app.assembly.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /** Makes a rounded shape of one colour. */
    public static class GradientDrawableBuilder {
        /**
         * Both start at 0: a fully transparent colour and square corners unless set.
         */
        private int color;
        private int radius;

        public GradientDrawableBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public GradientDrawableBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Each call builds a new drawable, so one builder can make several.
         */
        public Drawable create() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            return drawable;
        }
    }
}
