package com.fenralia.app.assembly.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /** The bitmap stretched to the given size. */
    public static Bitmap zoomBitmap(Bitmap bitmap, float width, float height) {
        // Rounded and kept at least 1, since createScaledBitmap rejects a zero size: 0.4 becomes
        // 1. The aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true);
    }
}
