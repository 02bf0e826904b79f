package com.fenralia.app.newsmodule.model.collection;

/** The reply to asking whether the article is a favourite: {"state", "data": {"meta": {"is_collection", "id"}}}. */
public class CollectionStatusMode extends BaseMode {
    /**
     * data and its meta can each be null; check both before reading is_collection.
     */
    private CollectionMode.Data<CollectionStatusMeta> data;

    public CollectionMode.Data<CollectionStatusMeta> getData() {
        return data;
    }

    public void setData(CollectionMode.Data<CollectionStatusMeta> data) {
        this.data = data;
    }
}
