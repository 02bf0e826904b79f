/*
 * Holds one article of a content list, built from the server's JSON by parse() and passed between
 * screens as a Parcelable through CREATOR. parse() fills the plain fields from keys of the same
 * name, except that catid goes to catalogId, and it maps the nested spider_user object with Gson.
 * Fields that parse() never touches, such as movie, customColumns, customColumn, parentId,
 * fromComponent, linkNews and the play and style flags, keep their defaults until screens set
 * them. Two items are equal, and hash alike, exactly when their ids match.
 */
package com.fenralia.app.model.news;


import com.fenralia.app.model.utils.GsonParcelable;
import com.fenralia.app.model.interfaces.ICommentObj;
import com.google.gson.Gson;
import com.lanmelor.details.been.menufragmentlist.IMenuItemList;

import org.json.JSONObject;

/** One article of a content list; its type says how it opens. */
public class ArticleItem extends GsonParcelable implements ICommentObj, IMenuItemList {
    /**
     * The article's identity: equals() and hashCode() use this field alone.
     */
    private long id;
    private String catalogId;
    private String publishDate_format;
    private String content;
    private String summary;
    /** Likes: how many, and whether the user likes it (1). */
    private long supportCount;
    /**
     * 1 means liked; any other value, including the 0 that a missing key gives, means not liked.
     */
    private int isSupport;
    /** "0": the article takes no comments. */
    private String isComment;
    private CustomColumns customColumns;
    /**
     * Starts as an empty Movie, so getMovie() returns an object even though parse() never fills
     * it; only setMovie() replaces it.
     */
    private Movie movie = new Movie();
    private String title;
    private String url;
    private int type;
    private int fromComponent;
    /**
     * Starts true, and parse() leaves it that way.
     */
    private boolean linkNews = true;
    /**
     * Public and never set by parse(), so only code outside this class changes it.
     */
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
    /** Short videos: flags, counts, the video (JSON with its vid and addresses), watch history (extendField), and the self-media account that posted it. */
    private int tagsflag;
    private long commentCount;
    private String commentCount_format;
    private String hitCount_format;
    private String publishdate_format;
    /**
     * Kept as the raw JSON text of the video; it is not parsed here.
     */
    private String video;
    private String vid;
    private String extendField;
    private SpiderUser spider_user;
    /** Reads, a video's length (prop4), an audio's JSON, the app's own parameters (JSON) and a live channel's play state. */
    private long hitCount;
    private String prop4;
    private String audio;
    private String appCustomParams;
    private boolean isPlayNow;
    private boolean shanShiPinVideoStyle;
    /** A custom column's extra data, as some lists give it. */
    private Object customColumn;

    /**
     * Returns null for null input. Otherwise every key is read with opt calls, so a missing key
     * never throws: numbers come back as 0 and text as an empty string. For
     * {"id":42,"catid":"7","type":"3"} the item gets id 42, catalogId "7", type 3 (numeric strings
     * are coerced) and title "".
     */
    public static ArticleItem parse(JSONObject json) {
        if (json == null) return null;
        ArticleItem item = new ArticleItem();
        item.id = json.optLong("id");
        item.catalogId = json.optString("catid");
        // JSON keys are case-sensitive, so publishDate_format here and publishdate_format further
        // down fill two separate fields.
        item.publishDate_format = json.optString("publishDate_format");
        item.content = json.optString("content");
        item.summary = json.optString("summary");
        item.supportCount = json.optLong("supportCount");
        item.isComment = json.optString("isComment");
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
        item.tagsflag = json.optInt("tagsflag");
        item.commentCount = json.optLong("commentCount");
        item.commentCount_format = json.optString("commentCount_format");
        item.hitCount_format = json.optString("hitCount_format");
        item.publishdate_format = json.optString("publishdate_format");
        item.video = json.optString("video");
        item.vid = json.optString("vid");
        item.extendField = json.optString("extendField");
        item.isSupport = json.optInt("isSupport");
        item.hitCount = json.optLong("hitCount");
        item.prop4 = json.optString("prop4");
        // Unlike the other text fields, a missing audio key gives null rather than an empty
        // string, so getAudio() can tell no audio apart from an empty value.
        item.audio = json.optString("audio", null);
        item.appCustomParams = json.optString("appCustomParams");
        JSONObject user = json.optJSONObject("spider_user");
        // Gson fills SpiderUser by matching JSON names to its field names (userId, userNickName,
        // userImage, isAttention); without a spider_user object the field stays null.
        if (user != null) item.spider_user = new com.google.gson.Gson().fromJson(user.toString(), SpiderUser.class);
        return item;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Changing the id also changes equality and the hash, so it must not change while the item
     * sits in a hash-based collection.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getPublishDate_format() {
        return publishDate_format;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public long getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(long supportCount) {
        this.supportCount = supportCount;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public CustomColumns getCustomColumns() {
        return customColumns;
    }

    public void setCustomColumns(CustomColumns customColumns) {
        this.customColumns = customColumns;
    }

    public Movie getMovie() {
        return movie;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /** The article's page: the same as its url here. */
    public void setHtmlUrl(String htmlUrl) {
        // Writes the same field as setUrl(), so whichever of the two is called last wins.
        this.url = htmlUrl;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public String getIcon() {
        return icon;
    }

    public int getTagsflag() {
        return tagsflag;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public String getCommentCount_format() {
        return commentCount_format;
    }

    /**
     * Lets code that holds an IMenuItemList reach the article; for an ArticleItem that is the item
     * itself.
     */
    @Override
    public ArticleItem getGetArticleItem() {
        return this;
    }

    public long getHitCount() {
        return hitCount;
    }

    public String getProp4() {
        return prop4;
    }

    public String getAudio() {
        return audio;
    }

    public String getAppCustomParams() {
        return appCustomParams;
    }

    public boolean isPlayNow() {
        return isPlayNow;
    }

    public void setPlayNow(boolean playNow) {
        isPlayNow = playNow;
    }

    /** Shown as a card of the short-video lists. */
    public void setShanShiPinVideoStyle(boolean shanShiPinVideoStyle) {
        this.shanShiPinVideoStyle = shanShiPinVideoStyle;
    }

    public String getHitCount_format() {
        return hitCount_format;
    }

    public String getPublishdate_format() {
        return publishdate_format;
    }

    public String getVideo() {
        return video;
    }

    public String getVid() {
        return vid;
    }

    public String getExtendField() {
        return extendField;
    }

    public void setExtendField(String extendField) {
        this.extendField = extendField;
    }

    public SpiderUser getSpider_user() {
        return spider_user;
    }

    public Object getCustomColumn() {
        return customColumn;
    }

    public void setCustomColumn(Object customColumn) {
        this.customColumn = customColumn;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    /** Articles are the same when their ids are. */
    @Override
    public boolean equals(Object other) {
        // Only ids are compared, so the same article taken from two lists is treated as equal;
        // items parsed without an id all have id 0 and are equal to each other.
        return other instanceof ArticleItem && ((ArticleItem) other).id == id;
    }

    @Override
    public int hashCode() {
        // Agrees with equals() by hashing the id alone; an id of 42 hashes to 42.
        return Long.hashCode(id);
    }

    public String getParentId() {
        return parentId;
    }

    /** The self-media account that posted an item, and whether the user follows it (isAttention 1). */
    public static class SpiderUser {
        private String userId;
        private String userNickName;
        private String userImage;
        /**
         * Public and writable, unlike the other three fields, which only have getters.
         */
        public int isAttention;

        public String getUserId() {
            return userId;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserImage() {
            return userImage;
        }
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

    /** The article's video, when it is one: "1" in isStudyContent makes it count for study points. */
    public static class Movie {
        /**
         * Compared as text; it stays null in the empty Movie that an item starts with.
         */
        private String isStudyContent;

        public String getIsStudyContent() {
            return isStudyContent;
        }
    }

    /**
     * Built by the base class's creator() for this class, so parcelling follows GsonParcelable and
     * no writeToParcel appears here.
     */
    public static final Creator<ArticleItem> CREATOR = creator(ArticleItem.class);
}
