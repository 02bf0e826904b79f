package com.fenralia.appcloud.project.gxapp.model.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Sizes views in dp of the screen it is made for. */
public class SizeUtils {
    /**
     * Stays 1 until an instance is made, so a dp height set before then is taken as pixels.
     */
    private static float density = 1f;

    /**
     * Making any instance sets the density for every static call after it.
     */
    public SizeUtils(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Sets the view's height (dp). */
    public static void setLayoutSizeHeight(View view, double height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // The fraction is dropped: 48 dp at density 2.75 gives 132 px.
            params.height = (int) (height * density);
            view.setLayoutParams(params);
        }
    }
}
