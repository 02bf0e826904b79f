/*
 * Reads a favourites page by reusing CollectionMode.Data, with a list of CollectionMeta as its
 * meta.
 */
package com.fenralia.app.newsmodule.model.collection;

import java.util.List;

/** A page of the user's favourites: {"state", "data": {"meta": [...], "paging": {"page", "lastPage"}}}. */
public class CollectionListMode extends BaseMode {
    private CollectionMode.Data<List<CollectionMeta>> data;

    public CollectionMode.Data<List<CollectionMeta>> getData() {
        return data;
    }

    public void setData(CollectionMode.Data<List<CollectionMeta>> data) {
        this.data = data;
    }

    /**
     * Null when data is null. Otherwise it returns data's paging, which may itself be null.
     * Comparing page with lastPage is left to callers.
     */
    public Paging getPaging() {
        return data == null ? null : data.getPaging();
    }

    public static class Paging {
        private int page;
        private int lastPage;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getLastPage() {
            return lastPage;
        }

        public void setLastPage(int lastPage) {
            this.lastPage = lastPage;
        }
    }
}
