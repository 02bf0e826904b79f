package com.fenralia.app.model.news;

import org.json.JSONObject;

/** An article the server sent (data.meta, or data), or a list of them (orginData). */
public class ArticleItemReciver extends BaseMessageReciver {
    public ArticleItem articleItem;
    /** What the asker handed to the request, so it knows its own answer. */
    public Object otherData;

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        // Without data, articleItem stays null. NormalNewsDetailControl checks for that before
        // posting.
        if (data == null) return;
        JSONObject meta = data.optJSONObject("meta");
        // data.meta is used when present; otherwise data itself is the article.
        articleItem = ArticleItem.parse(meta != null ? meta : data);
    }
}
