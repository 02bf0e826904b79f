package com.fenralia.app.newsmodule.model.baoliao.list.list;

/** A picture or video of a news tip: its image (a video's cover) and whether it is a video. */
public class BaoNiaoMedia {
    /**
     * For a video this is the cover image.
     */
    private String img;
    private boolean video;

    public String getImg() {
        return img;
    }

    public boolean isVideo() {
        return video;
    }
}
