package com.fenralia.app.model.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class DefaultBgUtil {

    /** The app's main colour, from the server config. */
    public static int getTintColor(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
    }

    /** The colour of texts on the title bar, which has the main colour. */
    public static int getappfacTitleColor(Context context) {
        // Always white, whatever the context or main colour.
        return 0xFFFFFFFF;
    }

    /** A rounded shape of the colour: filled, or only its outline, of the width (dp). */
    public static Drawable generateShapeDrawable(int color, boolean fill, float width) {
        GradientDrawable shape = new GradientDrawable();
        // System density, so corners and stroke scale with the screen: 4 dp corners are 12 px at
        // density 3.
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        shape.setCornerRadius(4 * density);
        // An outline-only shape gets no fill colour, so its inside stays transparent.
        if (fill) {
            shape.setColor(color);
        } else {
            // Rounded to whole pixels: width 1.5 at density 3 gives 4.5, so the stroke is 5 px.
            shape.setStroke(Math.round(width * density), color);
        }
        return shape;
    }
}
