package com.fenralia.app.assembly.util;

import android.content.Context;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /** Loads the image into Glide's cache for later use. */
    public static void loadUrl(String url, Context context) {
        Glide.with(context.getApplicationContext()).load(url).preload();
    }
}
