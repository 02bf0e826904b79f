/*
 * Reads a comment page: the base fields first, then each data.meta object mapped by Gson to
 * NewsCommentItem, then whether more pages follow.
 */
package com.fenralia.app.newsmodule.model;

import com.google.gson.Gson;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of an article's comments (data.meta), and whether pages follow (more). */
public class CommentListDataReciver extends BaseMessageReciver {
    public boolean more;
    public List<NewsCommentItem> commentList;

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        // Without data, commentList stays null and more keeps its previous value.
        if (data == null) return;
        JSONArray meta = data.optJSONArray("meta");
        commentList = new ArrayList<>();
        for (int i = 0; meta != null && i < meta.length(); i++) commentList.add(new Gson().fromJson(meta.optJSONObject(i).toString(), NewsCommentItem.class));
        JSONObject paging = data.optJSONObject("paging");
        // currentPage 2 of lastPage 3 gives true, and 3 of 3 gives false. A missing paging object
        // gives false, and missing keys read as 0.
        more = paging != null && paging.optInt("currentPage") < paging.optInt("lastPage");
    }
}
