/*
 * Adapts PictureSelector's image-engine calls to Glide: every loading variant below ends in the
 * same Glide load of the address into the given ImageView. One shared instance serves all callers.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/** How PictureSelector shows the pictures it offers: through Glide. */
public class GlideEngine implements ImageEngine {
    /**
     * The engine holds no state, so this one instance is what callers hand to the picker, as
     * PictureAndVideoSelectUtils does in imageEngine.
     */
    public static final GlideEngine INSTANCE = new GlideEngine();

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        // This variant loads into the plain ImageView, in the same way as the short form; the
        // long-image view and the callback are not touched here.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers and grid cells go through the same single load as a full picture.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
