package com.lanmelor.details.been.menufragmentlist;

import com.fenralia.app.model.news.ArticleItem;

/** An item of an author's menu list, shown as a video card: the article behind it and what the card shows. */
public interface IMenuItemList {
    ArticleItem getGetArticleItem();

    ArticleItem.SpiderUser getSpider_user();

    int getType();

    long getId();

    long getCommentCount();

    long getSupportCount();

    /**
     * The only setter here: the list sets how the card is drawn, and the other methods only read.
     */
    void setShanShiPinVideoStyle(boolean shanShiPinVideoStyle);

    String getLogo();

    String getTitle();

    String getProp4();

    long getHitCount();
}
