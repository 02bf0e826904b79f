// Plain stand-in for the app's analytics (an analytics service, not rebuilt here): it sends nothing.
package com.fenralia.app.reslib.analysis;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;

public class AnalysisUtils {
    /**
     * Has no effect whatever the item.
     */
    public static void commentAnalysis(Context context, ArticleItem item) {
    }

    /**
     * virtualIncrement is taken and ignored.
     */
    public static void readsAnalysis(Context context, ArticleItem item, int virtualIncrement) {
    }
}
