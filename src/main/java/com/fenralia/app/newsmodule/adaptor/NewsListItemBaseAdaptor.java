package com.fenralia.app.newsmodule.adaptor;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.CatalogItem;

/** Base of the article-row adaptors of a catalog. */
public abstract class NewsListItemBaseAdaptor extends BaseAdaptor {
    /**
     * The catalog the rows belong to. It stays null unless a subclass sets it;
     * NewsListItemStyleAdaptor does not.
     */
    public CatalogItem catalogItem;
}
