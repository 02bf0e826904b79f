package com.fenralia.app.newsmodule.model.collection;

/** Whether the user keeps the article as a favourite (1), and the favourite's id. */
public class CollectionStatusMeta extends CollectionMeta {
    /**
     * Only 1 means it is a favourite.
     */
    private int is_collection;

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }
}
