package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.net.Uri;

import com.fenralia.app.model.news.CatalogItem;

/** Links in web pages to the app's own content. */
public class WebViewLinkCMSNewsHandle {

    /**
     * A link to one of the app's catalogs (app://catalog?catid=..&name=..) opens the catalog in the
     * app; false for any other link.
     */
    public static boolean handleCMSNews(String url, Activity activity, Object article, CatalogItem catalog) {
        Uri uri = Uri.parse(url);
        // Without an activity nothing can be opened, so the method returns false and the caller
        // handles the link.
        if (activity == null || !"app".equals(uri.getScheme()) || !"catalog".equals(uri.getHost())) {
            return false;
        }
        CatalogItem target = new CatalogItem();
        // A missing catid or name is set as null.
        target.setCatid(uri.getQueryParameter("catid"));
        target.setCatname(uri.getQueryParameter("name"));
        NewsItemClickUtils.OpenItemNewsHandle(activity, 0, target, catalog);
        return true;
    }
}
