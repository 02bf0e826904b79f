/*
 * A Glide bitmap transformation that rounds an image's corners by a fixed pixel radius and gives
 * each radius its own disk-cache key.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Glide's rounding of an image's corners by the radius (px). */
public class GlideRoundTransform extends BitmapTransformation {
    private final int radius;

    public GlideRoundTransform(Context context, float radius) {
        // Rounds to whole pixels and keeps at least 1, so 0.4 becomes 1 and 6.6 becomes 7; the
        // context is not used.
        this.radius = Math.max(1, Math.round(radius));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Mixing the radius into the key keeps images rounded by different radii apart in Glide's
        // disk cache.
        messageDigest.update(("GlideRoundTransform" + radius).getBytes(StandardCharsets.UTF_8));
    }
}
