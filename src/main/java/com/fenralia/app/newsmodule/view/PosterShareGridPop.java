package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.view.SharePopGridWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The share panel, which can also share an article as a poster (posterShareMode): an image of the
 * article's title on the config's poster background (red while it has none), saved among the app's
 * pictures or sent to an app.
 */
public class PosterShareGridPop extends SharePopGridWindow {
    private final Activity activity;
    public boolean isPosterShareMode;
    private ArticleItem article;
    /** The config's poster background, once loaded. */
    private Bitmap background;

    public PosterShareGridPop(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public boolean isPosterShareMode() {
        return isPosterShareMode;
    }

    public void setPosterShareMode(boolean posterShareMode) {
        isPosterShareMode = posterShareMode;
    }

    public void setClickDismiss(boolean clickDismiss) {
        this.clickDismiss = clickDismiss;
    }

    public boolean getClickDismiss() {
        return clickDismiss;
    }

    /** The poster is of the article, on the config's poster background (preloaded at the start). */
    public void updateData(AppFactoryGlobalConfig.ServerAppConfigInfo.SharePoster sharePoster, ArticleItem article) {
        this.article = article;
        // The article is kept even without a background image. The poster then has only the red
        // fill.
        if (sharePoster == null || TextUtils.isEmpty(sharePoster.getBack_img())) return;
        // The load ends later. A poster made before it ends has no background image.
        Glide.with(activity).asBitmap().load(sharePoster.getBack_img()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                background = resource;
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Glide has cleared the bitmap, so it must not be drawn any more.
                background = null;
            }
        });
    }

    private File poster() throws IOException {
        // The poster is always 720×1280, whatever the screen.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The red fill comes first, so there is colour when no background is loaded. A loaded
        // background, stretched to 720×1280, covers it.
        canvas.drawColor(0xFFD32F2F);
        if (background != null) canvas.drawBitmap(background, null, new Rect(0, 0, 720, 1280), null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        // drawText does not wrap. From x 48, a title wider than 672 px is cut at the right edge.
        canvas.drawText(article == null || article.getTitle() == null ? "" : article.getTitle(), 48, 640, paint);
        // Named by the article id (poster_0 without an article), so a new poster of the same
        // article overwrites the old file.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "poster_" + (article == null ? 0 : article.getId()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Saves the poster among the app's pictures. */
    public void saveImage() {
        try {
            // The poster is drawn again on every save, from the current article and background.
            poster();
            ToastUtil.show(activity, "海报已保存");
        } catch (IOException e) {
            ToastUtil.show(activity, "保存失败");
        }
        // The panel closes whether or not the save worked.
        dismiss();
    }

    /** Sends the poster to the app (its package). */
    public void shareImage(String platformPackage) {
        // Any failure here, including a missing provider or an app that is not installed, gives
        // the same toast.
        try {
            // other apps read the poster through a content Uri (a file:// one is refused since Android 7)
            Uri poster = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", poster());
            // setPackage sends the poster only to that app. The read grant lets it open the
            // content Uri.
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").setPackage(platformPackage)
                    .putExtra(Intent.EXTRA_STREAM, poster).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(send);
        } catch (Exception e) {
            ToastUtil.show(activity, "分享失败");
        }
        dismiss();
    }
}
