/*
 * Wraps Glide for three kinds of load. The first is a preload into the cache. The second is a load
 * into an ImageView with options built from a placeholder, crops and a transformation. The third
 * is a load into a CustomTarget that only hands the result to a GlideLoadListener. The shorter
 * loadUrl overloads fill in defaults and forward to the longest ones of their kind. getOvalBitmap
 * masks a bitmap to an oval on a canvas, and SimpleGlidelistener gives empty methods to extend.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideUtils {

    /** Loads the image into Glide's cache for later use. */
    public static void loadUrl(String url, Context context) {
        // The application context ties the preload to the application rather than to a screen, so
        // leaving a screen does not cancel it.
        Glide.with(context.getApplicationContext()).load(url).preload();
    }

    /** Shows the image in the view, and the placeholder while it loads or when it fails; tells the listener, if any. */
    public static void loadUrl(String url, ImageView imageView, GlideLoadListener listener, Drawable placeholder) {
        // No crop, no circle, no transformation, loaded as a Drawable.
        loadUrl(url, imageView, listener, placeholder, false, false, null, false);
    }

    /**
     * No placeholder and no listener.
     */
    public static void loadUrl(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadUrl(String url, ImageView imageView, GlideLoadListener listener, Drawable placeholder,
                               boolean centerCrop, boolean circle) {
        loadUrl(url, imageView, listener, placeholder, centerCrop, circle, null, false);
    }

    public static void loadUrl(String url, ImageView imageView, GlideLoadListener listener, Drawable placeholder,
                               boolean centerCrop, boolean circle, Transformation<Bitmap> transformation) {
        loadUrl(url, imageView, listener, placeholder, centerCrop, circle, transformation, false);
    }

    /**
     * Shows the image cropped to fill the view (centerCrop), as a circle, through a further
     * transformation if given, and as a BitmapDrawable when asBitmap; tells the listener, if any.
     */
    public static void loadUrl(String url, ImageView imageView, GlideLoadListener listener, Drawable placeholder,
                               boolean centerCrop, boolean circle, Transformation<Bitmap> transformation, boolean asBitmap) {
        // The same drawable shows while loading and after a failure.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        // Each of these sets Glide's bitmap transformation, so a later one replaces an earlier
        // one: circle wins over centerCrop, and a given transformation wins over both.
        if (centerCrop) options = options.centerCrop();
        if (circle) options = options.circleCrop();
        if (transformation != null) options = options.transform(transformation);
        if (!asBitmap) {
            Glide.with(imageView).load(url).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) listener.failed();
                    // Returning false lets Glide go on to put the error drawable or the image into
                    // the view; the listener only observes.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) listener.success(resource);
                    return false;
                }
            }).into(imageView);
            // Ends the Drawable path so the bitmap path below does not start a second load into
            // the same view.
            return;
        }
        Glide.with(imageView).asBitmap().load(url).apply(options).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (listener != null) listener.failed();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The bitmap is wrapped with the view's resources, so the listener gets a drawable
                // set for the screen's density.
                if (listener != null) listener.success(new BitmapDrawable(imageView.getResources(), resource));
                return false;
            }
        }).into(imageView);
    }

    /** Loads the image and hands it to the listener; with asBitmap it always comes as a BitmapDrawable. */
    public static void loadUrl(String url, Context context, boolean asBitmap, GlideLoadListener listener) {
        // The listener is called here without a null check, so it must not be null.
        if (asBitmap) {
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    listener.success(new BitmapDrawable(context.getResources(), resource));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    listener.failed();
                }

                // The target keeps no reference to the image, so there is nothing to drop when
                // Glide clears it.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else {
            Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    listener.success(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    listener.failed();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    public static void loadUrl(String url, Context context, GlideLoadListener listener) {
        loadUrl(url, context, false, listener);
    }

    /** The same; the third argument (a request's options) is not used. */
    public static void loadUrl(String url, Context context, Object options, boolean asBitmap, GlideLoadListener listener) {
        loadUrl(url, context, asBitmap, listener);
    }

    /** The bitmap cut to the circle (an oval in a non-square one) that fits it; null for null. */
    public static Bitmap getOvalBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        // A transparent canvas of the same size; a 100×60 bitmap gives an oval 100 wide and 60
        // high with its four corners left clear.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        // The oval, drawn first in the paint's default opaque colour, is the mask.
        canvas.drawOval(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        // SRC_IN keeps the bitmap's pixels only where the oval is drawn, taking the oval's
        // coverage as their alpha.
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** A listener that needs to hear only some of the outcomes. */
    public static class SimpleGlidelistener implements GlideLoadListener {
        @Override
        public void success() {
        }

        @Override
        public void failed() {
        }

        @Override
        public void success(Drawable drawable) {
        }
    }

    /**
     * How a load ends: the loadUrl methods call failed() or success(Drawable).
     */
    public interface GlideLoadListener {
        void success();

        void failed();

        void success(Drawable drawable);
    }
}
