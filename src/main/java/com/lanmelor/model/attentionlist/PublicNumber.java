package com.lanmelor.model.attentionlist;

/** A self-media account: its id, name and picture, its fans, and whether the user follows it. */
public class PublicNumber {
    private String userId;
    private String userName;
    private String userImage;
    private int fansNumber;
    private boolean attention;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
