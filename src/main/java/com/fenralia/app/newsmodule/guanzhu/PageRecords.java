package com.fenralia.app.newsmodule.guanzhu;

import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;

/** A self-media account of the follow list, and whether the user follows it. */
public class PageRecords implements ILanmeLor2ListItemInfo {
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

    /**
     * Same value as isAttention, for callers that use either getter name.
     */
    public boolean getAttention() {
        return attention;
    }

    public boolean isAttention() {
        return attention;
    }

    @Override
    public String getSpiderId() {
        // The follow lists key the account by its user id.
        return userId;
    }

    /** The follow state as the lists set it: 1 followed. */
    @Override
    public int getSpiderStatus() {
        return attention ? 1 : 0;
    }

    @Override
    public void setSpiderStatus(int spiderStatus) {
        // Any status other than 1 counts as not followed.
        attention = spiderStatus == 1;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
