package com.fenralia.app.newsmodule.microlive;

/** A stream of a micro-live: mainType 2 is a video (mainVideopath) with its poster. */
public class LivesType3 {
    /**
     * mainVideopath and imagepath describe a video only when mainType is 2.
     */
    private int mainType;
    private String content;
    private String mainVideopath;
    private String imagepath;

    public int getMainType() {
        return mainType;
    }

    public String getContent() {
        return content;
    }

    public String getMainVideopath() {
        return mainVideopath;
    }

    public String getImagepath() {
        return imagepath;
    }
}
