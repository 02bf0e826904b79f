package com.fenralia.appcloud.project.gxapp.model.beans;

import java.util.List;

/** A live feed: its posts. */
public class LiveResponse {
    /**
     * Null when the reply has no data field.
     */
    public List<LiveBean> data;

    /** A post: who wrote it and when, its text, and its pictures or video. */
    public static class LiveBean {
        private String avatar;
        private String realname;
        private String publishdate;
        private String content;
        /**
         * Null when the reply names no pictures for the post; Gson fills only the fields present.
         */
        private List<String> image;
        /**
         * Null for a post without video.
         */
        private String videopath;

        public String getAvatar() {
            return avatar;
        }

        public String getRealname() {
            return realname;
        }

        public String getPublishdate() {
            return publishdate;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImage() {
            return image;
        }

        public String getVideopath() {
            return videopath;
        }
    }
}
