package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;

/** Opens a tapped list item: a catalog in its navigation screen, an article in the article screen. */
public class NewsItemClickUtils {

    public static void OpenItemNewsHandle(Context context, int type, Object item, CatalogItem catalog) {
        Intent intent;
        if (item instanceof CatalogItem) {
            CatalogItem target = (CatalogItem) item;
            intent = new Intent(context, NavigateActivity.class);
            intent.putExtra(NavigateActivity.Catalogs, target);
            intent.putExtra("title", target.getCatname());
        } else {
            ArticleItem article = (ArticleItem) item;
            intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("title", article.getTitle());
            intent.putExtra("url", article.getUrl());
        }
        context.startActivity(intent);
    }

    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalog, int tag,
                                          boolean fromComponent, boolean isShare) {
        OpenItemNewsHandle(context, type, item, catalog);
    }
}
