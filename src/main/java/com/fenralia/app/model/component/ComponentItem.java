package com.fenralia.app.model.component;

import org.json.JSONObject;

/** One component (a block of a component page), kept with the JSON it came from. */
public class ComponentItem {
    public JSONObject orginDataObject;
    private String title;

    public static ComponentItem parse(JSONObject json) {
        ComponentItem item = new ComponentItem();
        item.orginDataObject = json;
        item.title = json.optString("title");
        return item;
    }

    public String getTitle() {
        return title;
    }
}
