/*
 * Records reading analytics for an article screen and its comment popup. onCreate stamps the entry
 * time, connects a CommentPopupWindow back to this activity and reports the article read to
 * TouchtvAnalytics. For the "sydst" tenant it also builds the shared pageInfoBean and queues a
 * browse-open event, and onDestroy later queues the matching close event with read duration and
 * scroll proportion. Share, like and comment events reuse pageInfoBean and are queued through
 * SdkRun only when it exists, while enableCollect lets each collect method return early. Page
 * heartbeat hooks follow the start/resume and pause/stop lifecycle pairs.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.SdkRun;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.datacollect.IButtonClickDataCollect;
import com.fenralia.app.newsmodule.datacollect.IPageEventDataCollect;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.user.model.UserInfo;
import com.pdmi.module_uar.bean.param.PageInfoBean;
import com.pdmi.module_uar.http.UarStatisticsUtils;
import com.touchtv.analysisSDK.TouchtvAnalytics;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public abstract class HandleDataCollectActivity extends BaseBackActivity implements IButtonClickDataCollect, IPageEventDataCollect, CommentPopupWindow.OnCommentListener {
    protected ArticleItem articleItem = new ArticleItem();

    protected PageInfoBean pageInfoBean;
    protected boolean enableCollect = true;// 标志，是否收集数据

    /**
     * Wall-clock milliseconds taken in onCreate; the close task subtracts it from the time at
     * which that task runs.
     */
    double inTime;
    /**
     * Starts as a random proportion from 0.5 to 1.0 in steps of 0.1: nextInt(6) gives 0 to 5, plus
     * 5, over 10, so a draw of 3 gives 0.8.
     */
    protected float scrollProp = (new Random().nextInt(6) + 5) / 10.0f;

    // Formatted with a dot, whatever the device's locale, so that Float.valueOf reads it back.
    DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    /**
     * Rounds to at most two decimals, then keeps the value only if it does not lower the current
     * proportion, capped at 1: 0.456 becomes 0.46 and is ignored while scrollProp is 0.8, and 1.3
     * is stored as 1.
     */
    public void setScrollProp(float prop) {
        float v = Float.valueOf(decimalFormat.format(prop));
        Log.w("Appfac", "setScrollProp value:" + v);
        if (v < scrollProp) return;
        if (v > 1) v = 1;
        this.scrollProp = v;
    }

    @Override
    public void initButtonClick() {

    }

    protected void onPageStart() {
        collectPageStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inTime = System.currentTimeMillis();
        commentDialogFram = new CommentPopupWindow(this);
        commentDialogFram.setOnCommentListener(this);
        // Only an article with a positive id in the "data" extra is reported; otherwise
        // pageInfoBean stays null, and the share, like and comment events below are skipped.
        ArticleItem data = getIntent().getParcelableExtra("data");
        if (data != null && data.getId() > 0) {
            TouchtvAnalytics.getInstance().readNews(data.getId() + "");
            initShunYiOpen(data);
        }
    }

    /**
     * 顺易 打开文章
     */
    protected final void initShunYiOpen(ArticleItem data) {
        if ("sydst".equals(getResources().getString(R.string.tenantid))) {
            pageInfoBean = new PageInfoBean();
            // The channel id prefers the "navigate_id" extra and otherwise falls back to the
            // article's catalog id as text.
            String stringExtra = getIntent().getStringExtra("navigate_id");
            if (TextUtils.isEmpty(stringExtra)) {
                stringExtra = data.getCatalogId() + "";
            }
            if (TextUtils.isEmpty(stringExtra)) {
                stringExtra = "0";
            }
            pageInfoBean.setChannelId(stringExtra);
            pageInfoBean.setContentId(data.getId() + "");
            pageInfoBean.setContentType(data.getType());
            pageInfoBean.setPubTime(data.getPublishDate_format());
            pageInfoBean.setTitle(data.getTitle());
            pageInfoBean.setUrl(data.getUrl());
            // The open event is handed to SdkRun.addTask rather than sent inline in onCreate.
            SdkRun.addTask(() -> UarStatisticsUtils.statisticsBrowseOpen(pageInfoBean, null));
         }
    }

    protected void setShunyiCloseBrower() {
        if ("sydst".equals(getResources().getString(R.string.tenantid))) {
            SdkRun.addTask(() -> {
                // The duration is measured when the task runs, in seconds truncated rather than
                // rounded to two decimals: 12345 ms gives 12.345 and then 12.34.
                double time = System.currentTimeMillis();
                time = time - inTime;
                time = time / 1000;
                BigDecimal bigDecimal = new BigDecimal(time);
                double duration = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                UarStatisticsUtils.statisticsBrowseClose(pageInfoBean, Float.parseFloat(scrollProp + ""), duration);
            });
        }
    }

    @Override
    protected void onDestroy() {
        setShunyiCloseBrower();
        super.onDestroy();
        collectPageDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onResume both call collectPageBeat, and onStop and onPause both call
        // stopCollectPageBeat, so an override is called twice on a normal start or stop.
        collectPageBeat();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopCollectPageBeat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        collectPageBeat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCollectPageBeat();
    }

    @Override
    public void collectComment(String contentId, String appUniqueCode, String commentContent) {
        if (!enableCollect) return;
        if (!UserInfo.getUserInfo(HandleDataCollectActivity.this).isLogin()) {
            Log.e(TAG, "user is not login why collect comment!");
            return;
        }
    }

    @Override
    public void collectForward(String contentId, String appUniqueCode, String title, String content, String image, String url) {
        if (!enableCollect) return;
        if (pageInfoBean != null)
            SdkRun.addTask(() -> UarStatisticsUtils.statisticsBrowseShare(pageInfoBean));
    }

    @Override
    public void collectLike(boolean isLike, String contentId, String appUniqueCode) {
        if (!enableCollect) return;
        if (pageInfoBean != null)
            SdkRun.addTask(() -> UarStatisticsUtils.statisticsBrowseLike(isLike, pageInfoBean));

        if (!UserInfo.getUserInfo(HandleDataCollectActivity.this).isLogin()) {
            Log.e(TAG, "user is not login why collect like !");
            return;
        }
        Log.d(TAG, "collect like praise");
    }

    @Override
    public void collectAttention(boolean isAttention, String userId, String contentId) {
        if (!enableCollect) return;
        if (!UserInfo.getUserInfo(HandleDataCollectActivity.this).isLogin()) {
            Log.e(TAG, "user is not login why collect attention !");
            return;
        }
    }

    @Override
    public void collectPageStart() {
        if (!enableCollect) return;
    }

    @Override
    public void collectPageBeat() {

    }

    @Override
    public void collectPageDestroy() {

    }

    @Override
    public void stopCollectPageBeat() {
    }

    /**
     * Created in onCreate with this activity as its listener, so onComment below receives its
     * results.
     */
    protected CommentPopupWindow commentDialogFram;

    @Override
    public void onComment(String id, String type, String title) {
        // Passes id, type and title positionally as collectComment's contentId, appUniqueCode and
        // commentContent, then queues a comment event if pageInfoBean exists.
        collectComment(id, type, title);
        if (pageInfoBean != null)
            SdkRun.addTask(() -> UarStatisticsUtils.statisticsBrowseComment(pageInfoBean));

    }


}
