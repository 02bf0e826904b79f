package com.fenralia.app.newsmodule.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** A video's addresses (url, title: its quality, cdnConfigEncrypt) from its JSON. */
public class VideoAddressGet {
    public static JSONArray getAddress(JSONObject video) {
        // Null for a null video, and when "address" is missing or is not an array.
        return video == null ? null : video.optJSONArray("address");
    }
}
