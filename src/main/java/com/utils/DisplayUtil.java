package com.utils;

import android.content.Context;

/** Sizes on the screen. */
public class DisplayUtil {
    /** Pixels of a size in dp, rounded. */
    public static int dip2px(Context context, float dp) {
        // Example: 10 dp at density 2.75 is 27.5, rounded to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
