package com.fenralia.app.newsmodule.view;

import com.fenralia.app.model.news.ArticleListData;

/** Hears how a news list's loads end. */
public interface LiveNavCall {
    /**
     * Called when a load fails. No data comes with it.
     */
    void fault();

    void success(ArticleListData data);
}
