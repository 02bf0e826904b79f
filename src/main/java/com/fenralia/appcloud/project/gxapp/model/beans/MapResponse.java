package com.fenralia.appcloud.project.gxapp.model.beans;

import java.util.List;

/** The map's articles, as the content platform's article list gives them. */
public class MapResponse {
    /**
     * Null when the reply lacks returnData, so check it before reading the list.
     */
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public static class ReturnDataBean {
        /**
         * Null, not empty, when the field is missing.
         */
        private List<ArticleListBean> articleList;

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        /** An article on the map: where it happened (place, lat, lng), when it was published, its type (3 and 15: live). */
        public static class ArticleListBean {
            /**
             * A long, so ids beyond the int range stay intact.
             */
            private long id;
            private String title;
            private String url;
            /**
             * Kept as the server's string; no date is parsed here.
             */
            private String publishDate;
            /**
             * 0 when the reply leaves it out.
             */
            private int type;
            private String place;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public int getType() {
                return type;
            }

            public String getPlace() {
                return place;
            }
        }
    }
}
