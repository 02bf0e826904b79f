/*
 * Holds a reply that lists organisations as GroupBean items nested at data.meta. Callers reach the
 * list through getData().getMeta(), and either level is null until it is set.
 */
package com.torvarex.project.yunfu.model;

import java.util.List;

/** A reply listing organisations: data.meta. */
public class OrgResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<GroupBean> meta;

        public List<GroupBean> getMeta() {
            return meta;
        }

        public void setMeta(List<GroupBean> meta) {
            this.meta = meta;
        }
    }
}
