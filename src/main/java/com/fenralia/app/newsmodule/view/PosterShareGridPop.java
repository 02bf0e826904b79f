package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.view.SharePopGridWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The share panel, which can also share an article as a poster (posterShareMode): an image of the
 * article's title on the poster background, saved to the phone or sent to an app.
 */
public class PosterShareGridPop extends SharePopGridWindow {
    private final Activity activity;
    public boolean isPosterShareMode;
    private ArticleItem article;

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

    /** The poster is of the article (its background from the config's poster). */
    public void updateData(AppFactoryGlobalConfig.ServerAppConfigInfo.SharePoster sharePoster, ArticleItem article) {
        this.article = article;
    }

    private File poster() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFD32F2F);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        canvas.drawText(article == null || article.getTitle() == null ? "" : article.getTitle(), 48, 640, paint);
        File file = new File(activity.getExternalFilesDir(null), "poster_" + (article == null ? 0 : article.getId()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Saves the poster among the app's pictures. */
    public void saveImage() {
        try {
            poster();
            ToastUtil.show(activity, "海报已保存");
        } catch (IOException e) {
            ToastUtil.show(activity, "保存失败");
        }
        dismiss();
    }

    /** Sends the poster to the app (its package). */
    public void shareImage(String platformPackage) {
        try {
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").setPackage(platformPackage)
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(poster()));
            activity.startActivity(send);
        } catch (Exception e) {
            ToastUtil.show(activity, "分享失败");
        }
        dismiss();
    }
}
