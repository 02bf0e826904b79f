/*
 * Reads the base reply fields, then maps data.meta into catalogs.
 */
package com.fenralia.app.newsmodule.model;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A list of catalogs: data.meta. */
public class NavigateListReciver extends BaseMessageReciver {
    public List<CatalogItem> catalogs = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        JSONArray meta = data == null ? null : data.optJSONArray("meta");
        if (meta != null) {
            // fastjson turns each meta object into a CatalogItem and appends it. A reply without
            // data or meta leaves catalogs as it was.
            catalogs.addAll(JSON.parseArray(meta.toString(), CatalogItem.class));
        }
    }
}
