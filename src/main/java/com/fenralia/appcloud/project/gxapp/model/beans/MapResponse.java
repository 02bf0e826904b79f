package com.fenralia.appcloud.project.gxapp.model.beans;

/** The map's articles, as the content list gives them. */
public class MapResponse {
    public static class ReturnDataBean {
        /** An article on the map: where it happened (place, lat, lng), when it was published, its type (3 and 15: live). */
        public static class ArticleListBean {
            private long id;
            private String title;
            private String url;
            private String publishDate;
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
