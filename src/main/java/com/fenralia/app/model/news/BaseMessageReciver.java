package com.fenralia.app.model.news;

import org.json.JSONObject;

/** A server reply: {"state": true|false, "data": ...}, kept whole in orginData. */
public class BaseMessageReciver {
    public boolean state;
    public JSONObject orginData;

    public void readFromJson(JSONObject json) {
        orginData = json;
        // A null reply, or one whose state is missing or not true, counts as failed.
        state = json != null && json.optBoolean("state");
    }
}
