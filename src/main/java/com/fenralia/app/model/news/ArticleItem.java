package com.fenralia.app.model.news;

import org.json.JSONObject;

import java.io.Serializable;

/** One article of a content list; its type says how it opens. */
public class ArticleItem implements Serializable {
    private String title;
    private String url;
    private int type;
    private int fromComponent;
    private boolean linkNews = true;
    public boolean isBigImageStyle;
    private String small_procedures_id;
    private String small_procedures_path;
    private String android_scheme;
    private String android_download;
    /** The goods a video article sells, if any. */
    private String goodsID;
    private String icon;
    private String logo;
    /** The catalog the article was opened from. */
    private String parentId;

    public static ArticleItem parse(JSONObject json) {
        if (json == null) return null;
        ArticleItem item = new ArticleItem();
        item.title = json.optString("title");
        item.url = json.optString("url");
        item.type = json.optInt("type");
        item.small_procedures_id = json.optString("small_procedures_id");
        item.small_procedures_path = json.optString("small_procedures_path");
        item.android_scheme = json.optString("android_scheme");
        item.android_download = json.optString("android_download");
        item.goodsID = json.optString("goodsID");
        item.icon = json.optString("icon");
        item.logo = json.optString("logo");
        return item;
    }

    public String getLogo() {
        return logo;
    }

    public String getIcon() {
        return icon;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 1 when the article was opened from a component. */
    public void setFromComponent(int fromComponent) {
        this.fromComponent = fromComponent;
    }

    /** Whether the article belongs to a catalog's list (false when opened on its own). */
    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    public String getSmall_procedures_id() {
        return small_procedures_id;
    }

    public String getSmall_procedures_path() {
        return small_procedures_path;
    }

    public String getAndroid_scheme() {
        return android_scheme;
    }

    public String getAndroid_download() {
        return android_download;
    }
}
