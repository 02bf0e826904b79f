package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import java.util.HashMap;
import java.util.Map;

/** Pages of a catalog's content loaded ahead (preload2), kept by page number. */
public class ContentListCache<T> {
    /**
     * Page number to ArticleListData; values are put only by preload2, and only for the current
     * catalog.
     */
    private final Map<Integer, Object> cache2 = new HashMap<>();
    private int pageSize = 15;
    private int pageNum = 1;
    private String catalogId;

    /** The owner is not kept (the list reads the pages from getCache2). */
    public ContentListCache(Object owner) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Another catalog: the pages kept so far are dropped. */
    public void setCatalogId(String catalogId) {
        // The first catalog set, coming from null, keeps the cache, and so does setting the same
        // catalog again.
        if (this.catalogId != null && !this.catalogId.equals(catalogId)) clear();
        this.catalogId = catalogId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void clear() {
        cache2.clear();
    }

    public Map<Integer, Object> getCache2() {
        return cache2;
    }

    /** Loads page pageNum of the catalog into the cache. */
    public void preload2() {
        if (catalogId == null) return;
        // Page and catalog are taken now, so a later setPageNum or setCatalogId does not change
        // where this reply is filed.
        final int page = pageNum;
        final String catalog = catalogId;
        DataInvokeUtil.getLanmeLorApi().getContentList(catalog, page, pageSize, "android")
                .map(json -> {
                    ArticleListData data = new ArticleListData();
                    data.readFromJson(json);
                    return data;
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(data -> {
                    // A reply arriving after the catalog changed is dropped, so one catalog's
                    // pages never land in another's cache; replies with state false are not kept.
                    if (data.state && catalog.equals(catalogId)) cache2.put(page, data);
                }, Throwable::printStackTrace);
    }
}
