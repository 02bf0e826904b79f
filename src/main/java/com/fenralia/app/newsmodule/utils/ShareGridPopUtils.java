/*
 * Builds the share grid's cells, removes the favourite or comment cell as asked, and shows the
 * cells in a SharePopGridWindow on the parent view. A tap is handed on with the same grid data, so
 * the position indexes the list that is shown.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.share.view.SharePopGridWindow;

/** Shows the share panel of an article (with or without the favourite and comment cells). */
public class ShareGridPopUtils {
    public static void show(Context context, ArticleItem article, CatalogItem catalog, boolean withoutCollection,
                            boolean withComment, View parent) {
        // The context may be a wrapper, and both the grid data and the pop-up need the host
        // activity.
        Activity activity = com.fenralia.app.model.utils.ViewUtils.searchTintContextHostActivity(context);
        SBShareUtils data = new SBShareUtils();
        data.initBaseShareGridData(activity);
        if (withoutCollection) data.removeGridItem(SBShareUtils.Collection);
        if (!withComment) data.removeGridItem(SBShareUtils.Comment);
        SharePopGridWindow pop = new SharePopGridWindow(activity);
        pop.setShareGridAdaptorData(data.BaseShareGridData);
        // With no collection controller, a favourite tap does nothing. The article's own title is
        // used, and no share statistics are collected.
        pop.setShareGirdListener((adapterView, view, position, id) ->
                ShareGridClickUtil.ShareGridClickHandle(null, data, position, article, catalog, activity, null, null));
        pop.show(parent);
    }
}
