/*
 * Reads a like flag from a JSON reply and keeps it; setIsSupport can change it afterwards without
 * parsing.
 */
package com.fenralia.app.model;

import org.json.JSONObject;

/** Whether the user likes an article: {"data": {"isSupport": 1}}. */
public class SupportReciver {
    private int isSupport;

    public void readFromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // A missing data object or a missing key gives 0.
        isSupport = data == null ? 0 : data.optInt("isSupport");
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }
}
