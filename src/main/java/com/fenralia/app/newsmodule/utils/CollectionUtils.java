/*
 * Stores one JSON object per article in private preferences, keyed by the article id as text.
 * addReadRecord writes it and getReadItem reads it back.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.model.news.ArticleItem;

import org.json.JSONException;
import org.json.JSONObject;

/** The articles the user read, kept on the phone by id (with their watch history in extendField). */
public class CollectionUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("read_records", Context.MODE_PRIVATE);
    }

    /** A read article as it was kept. */
    public static class ReadNewsItem {
        public JSONObject newsContent;
    }

    public static ReadNewsItem getReadItem(Context context, ArticleItem item) {
        // The key matches the one addReadRecord writes.
        String kept = prefs(context).getString(String.valueOf(item.getId()), null);
        // Null when the article was never stored; unparsable text also gives null, as the catch
        // below shows.
        if (kept == null) return null;
        try {
            ReadNewsItem read = new ReadNewsItem();
            read.newsContent = new JSONObject(kept);
            return read;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void addReadRecord(Context context, ArticleItem item) {
        try {
            // Stores id, title, url, type and extendField as they are at the time of the call.
            JSONObject json = new JSONObject().put("id", item.getId()).put("title", item.getTitle()).put("url", item.getUrl())
                    .put("type", item.getType()).put("extendField", item.getExtendField());
            // A second record for the same id overwrites the first. apply writes to disk in the
            // background.
            prefs(context).edit().putString(String.valueOf(item.getId()), json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
