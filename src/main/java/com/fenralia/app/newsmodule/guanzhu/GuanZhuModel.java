/*
 * Holds a page of follow-list records under data.
 */
package com.fenralia.app.newsmodule.guanzhu;

import java.util.ArrayList;
import java.util.List;

/** A page of the follow list: {"data": {"pageRecords": [...]}}. */
public class GuanZhuModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts as an empty list, while data itself stays null until set.
         */
        private List<PageRecords> pageRecords = new ArrayList<>();

        public List<PageRecords> getPageRecords() {
            return pageRecords;
        }
    }
}
