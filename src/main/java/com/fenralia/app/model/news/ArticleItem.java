package com.fenralia.app.model.news;

import org.json.JSONObject;

import java.io.Serializable;

/** One article of a content list. */
public class ArticleItem implements Serializable {
    private String id;
    private String title;

    public static ArticleItem parse(JSONObject json) {
        ArticleItem item = new ArticleItem();
        item.id = json.optString("id");
        item.title = json.optString("title");
        return item;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
