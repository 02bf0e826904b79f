package com.fenralia.app.newsmodule.guanzhu;

/** A self-media account of the follow list, and whether the user follows it. */
public class PageRecords {
    private String userId;
    private String userNickName;
    private String userImage;
    private boolean attention;

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserImage() {
        return userImage;
    }

    public boolean getAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
