package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dralania.activity.PoliticsItemDetailActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDetailActivity;
import com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity;
import com.torvarex.project.shanshipin.activity.XxqaDouHuiEr;

import java.util.ArrayList;
import com.fenralia.app.user.model.UserInfo;

/** Opens a tapped list item: a catalog in its navigation screen, an article in the article screen. */
public class NewsItemClickUtils {
    /** An item of a politics catalog (the politics catalogs' type): it opens in the politics detail. */
    static final int POLITICS = 40;
    /** A micro-live: it opens in the micro-live detail. */
    static final int MICRO_LIVE = 19;
    /** A video: it plays on the horizontal video page. */
    static final int VIDEO = 5;
    /** A short video: it plays in the vertical feed of its catalog. */
    static final int SHORT_VIDEO = 9;

    /**
     * A CatalogItem opens its navigation screen whatever the type; any other item must be an
     * ArticleItem, and the type picks the screen.
     */
    public static void OpenItemNewsHandle(Context context, int type, Object item, CatalogItem catalog) {
        Intent intent;
        if (item instanceof CatalogItem) {
            CatalogItem target = (CatalogItem) item;
            intent = new Intent(context, NavigateActivity.class);
            intent.putExtra(NavigateActivity.Catalogs, target);
            intent.putExtra("title", target.getCatname());
        } else if (type == POLITICS && catalog != null) {
            ArticleItem article = (ArticleItem) item;
            PoliticsItemDetailActivity.startActivity(article.getId(), context, article.getUrl(), catalog);
            return;
        } else if (type == VIDEO) {
            // The catalog may be null; the title is then null too.
            intent = new Intent(context, ShanShiPinVideoVodHorizontalStyleActivity.class).putExtra("data", (ArticleItem) item)
                    .putExtra("catalog", catalog).putExtra("title", catalog == null ? null : catalog.getCatname());
        } else if (type == SHORT_VIDEO) {
            // The feed holds just this item and starts at index 0; a null catalog or catid becomes
            // "".
            ArrayList<ArticleItem> feed = new ArrayList<>();
            feed.add((ArticleItem) item);
            XxqaDouHuiEr.startActivity(context, feed, 0, catalog == null || catalog.getCatid() == null ? "" : catalog.getCatid(), 1);
            return;
        } else if (type == MICRO_LIVE) {
            intent = new Intent(context, MicroLiveDetailActivity.class).putExtra("data", (ArticleItem) item);
        } else {
            ArticleItem article = (ArticleItem) item;
            intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("title", article.getTitle());
            intent.putExtra("url", article.getUrl());
        }
        // Unlike startActivity below, this adds no new-task flag, so the context should be an
        // activity.
        context.startActivity(intent);
    }

    /** Starts the screen, from any context (a new task when it is not an activity). */
    public static void startActivity(Context context, Intent intent) {
        // Without an activity, the system needs FLAG_ACTIVITY_NEW_TASK to start a screen.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalog, int tag,
                                          boolean fromComponent, boolean isShare) {
        // tag, fromComponent and isShare do not change where the item opens.
        OpenItemNewsHandle(context, type, item, catalog);
    }

    /**
     * An article opened from a web page: the intent's extras go with it, and a page that needs the
     * token gets the signed-in user's.
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalog, Intent extras,
                                          boolean needToken, boolean fromComponent, boolean isShare) {
        // The token is added only when the user is signed in; the changed url stays on the item
        // itself.
        if (needToken && UserInfo.isLogin(context)) {
            // appendQueryParameter keeps existing parameters and encodes the token, e.g. a?b=1
            // becomes a?b=1&token=....
            item.setUrl(Uri.parse(item.getUrl()).buildUpon()
                    .appendQueryParameter("token", UserInfo.getUserInfo(context).getToken()).build().toString());
        }
        // Title and url are put after the extras, so they override any extras of the same name.
        Intent intent = new Intent(context, NewsDetailActivity.class).putExtras(extras);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("url", item.getUrl());
        startActivity(context, intent);
    }

    /** The article goes into the browsing history. */
    public static void addHistory(Context context, ArticleItem item) {
        // A null item adds nothing; the type is stored as its decimal text.
        if (item == null) return;
        BrowseHistory.INSTANCE.add(context, new com.fenralia.app.newsmodule.model.HistorySectionBean.HistoryItem(item.getTitle(),
                item.getUrl(), String.valueOf(item.getType()), BrowseHistory.INSTANCE.today()));
    }
}
