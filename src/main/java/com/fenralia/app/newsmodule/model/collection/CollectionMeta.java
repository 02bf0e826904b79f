package com.fenralia.app.newsmodule.model.collection;

/** A stored favourite: its id. */
public class CollectionMeta {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
