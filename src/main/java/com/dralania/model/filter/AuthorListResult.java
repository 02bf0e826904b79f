/*
 * A plain holder for a parsed reply of officials: data.meta holds the list, getters and setters
 * let a JSON mapper fill it, and both fields stay null until set.
 */
package com.dralania.model.filter;

import java.util.List;

/** A reply listing the officials: data.meta. */
public class AuthorListResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<PoliticsAuthorItem> meta;

        public List<PoliticsAuthorItem> getMeta() {
            return meta;
        }

        public void setMeta(List<PoliticsAuthorItem> meta) {
            this.meta = meta;
        }
    }
}
