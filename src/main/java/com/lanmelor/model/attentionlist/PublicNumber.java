package com.lanmelor.model.attentionlist;

import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;

/** A self-media account: its id, name and picture, its fans, and whether the user follows it. */
public class PublicNumber implements ILanmeLor2ListItemInfo {
    /**
     * Gson fills these fields by name from the reply, so renaming one breaks parsing.
     */
    private String userId;
    private String userName;
    private String userNickName;
    private String userImage;
    private int fansNumber;
    private boolean attention;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    /**
     * Lists identify this account by userId.
     */
    @Override
    public String getSpiderId() {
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
