package com.fenralia.app.model.news;

import com.fenralia.app.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of a catalog's content: data.meta holds the articles, data.component the components. */
public class ArticleListData extends BaseMessageReciver {
    /**
     * readFromJson appends to these lists, so reading a second reply into the same object adds to
     * them.
     */
    public List<ArticleItem> articleList = new ArrayList<>();
    public List<ComponentItem> componentItems = new ArrayList<>();
    /** The components as the server sent them. */
    public List<JSONObject> componentList = new ArrayList<>();
    /** Whether pages follow this one (see haveMore). */
    public boolean more;

    /** Whether pages follow this one. */
    public boolean haveMore() {
        JSONObject data = orginData == null ? null : orginData.optJSONObject("data");
        JSONObject paging = data == null ? null : data.optJSONObject("paging");
        // True only while currentPage < lastPage. For example, page 2 of 5 gives true and 5 of 5
        // gives false. No paging block gives false.
        return paging != null && paging.optInt("currentPage") < paging.optInt("lastPage");
    }

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) return;
        // haveMore() reads orginData, so it must come after super.readFromJson() has set it.
        more = haveMore();
        JSONArray meta = data.optJSONArray("meta");
        for (int i = 0; meta != null && i < meta.length(); i++) {
            // A meta entry that is not an object adds a null item.
            articleList.add(ArticleItem.parse(meta.optJSONObject(i)));
        }
        JSONArray components = data.optJSONArray("component");
        for (int i = 0; components != null && i < components.length(); i++) {
            // Both lists grow together, so index i names the same component in each.
            componentList.add(components.optJSONObject(i));
            componentItems.add(ComponentItem.parse(components.optJSONObject(i)));
        }
    }
}
