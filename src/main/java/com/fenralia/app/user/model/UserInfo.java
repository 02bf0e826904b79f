/*
 * Keeps the signed-in user as one JSON string, written by Gson into SharedPreferences. Every read
 * builds a new object, so changes stay only in memory until saveUserInfo writes the whole object
 * back. loginOut removes the stored entry, and the next read then gives an empty user that is not
 * signed in.
 */
package com.fenralia.app.user.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

/** The signed-in user, kept in SharedPreferences; no user id means nobody is signed in. */
public class UserInfo {
    /**
     * Together these name the one entry that saveUserInfo, getUserInfo and loginOut share.
     */
    private static final String PREFS = "user_info";
    private static final String KEY = "user";

    private String userid;
    private String token;
    /**
     * Gson builds the object with the no-argument constructor, so fields missing from the stored
     * JSON keep these empty-string defaults.
     */
    private String nickname = "";
    private String avatar = "";
    private String realName = "";
    private String mobile = "";
    /** The platform the user signed in through, and their red-envelope balance. */
    private String platform = "";
    private String redites = "";
    /** The user's own catalog of the login-dependent pages (catalog type 45). */
    private String zc_catid;
    /** The content platform's access token. */
    private String cmsAccessToken;

    /**
     * Never returns null: when nothing is stored, or Gson yields null, it returns a new empty
     * UserInfo whose userid is null.
     */
    public static UserInfo getUserInfo(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        UserInfo userInfo = json == null ? null : new Gson().fromJson(json, UserInfo.class);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public static boolean isLogin(Context context) {
        return getUserInfo(context).isLogin();
    }

    /**
     * Signed in means only that userid is non-null and non-empty; the token is not checked.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(userid);
    }

    /** Signs the user out: nobody is kept. */
    public static void loginOut(Context context) {
        // apply() updates the in-memory preferences at once and writes to disk later, so an
        // immediate getUserInfo already sees nobody.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY).apply();
    }

    public void saveUserInfo(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(this)).apply();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getZc_catid() {
        return zc_catid;
    }

    public void setCmsAccessToken(String cmsAccessToken) {
        this.cmsAccessToken = cmsAccessToken;
    }

    public String getNickname() {
        return nickname;
    }

    /** The sign-in name. */
    public String getUsername() {
        // Returns the same user id as getUserid.
        return userid;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRedites() {
        return redites;
    }

    public String getCmsAccessToken() {
        return cmsAccessToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
