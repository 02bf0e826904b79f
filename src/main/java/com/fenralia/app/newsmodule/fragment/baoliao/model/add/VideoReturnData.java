package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

/** An uploaded video: where it is served, and the file's name on the server. */
public class VideoReturnData {
    /**
     * Gson fills fields by name, so these must match the reply's keys.
     */
    private String url;
    private String path;

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
