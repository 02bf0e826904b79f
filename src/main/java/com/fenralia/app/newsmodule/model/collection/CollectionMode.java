/*
 * Reads the reply to storing a favourite. Its generic Data wrapper is shared: meta is one
 * CollectionMeta here, a list in CollectionListMode and a CollectionStatusMeta in
 * CollectionStatusMode.
 */
package com.fenralia.app.newsmodule.model.collection;

/** The reply to storing a favourite: {"state", "data": {"meta": {"id"}}}. */
public class CollectionMode extends BaseMode {
    private Data<CollectionMeta> data;

    public Data<CollectionMeta> getData() {
        return data;
    }

    public void setData(Data<CollectionMeta> data) {
        this.data = data;
    }

    /**
     * Paging sits beside meta for every M and stays null when the reply has none.
     */
    public static class Data<M> {
        private M meta;
        private CollectionListMode.Paging paging;

        public CollectionListMode.Paging getPaging() {
            return paging;
        }

        public void setPaging(CollectionListMode.Paging paging) {
            this.paging = paging;
        }

        public M getMeta() {
            return meta;
        }

        public void setMeta(M meta) {
            this.meta = meta;
        }
    }
}
