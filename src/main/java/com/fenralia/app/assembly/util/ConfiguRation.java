package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings. */
public class ConfiguRation {
    private final SharedPreferences prefs;

    public ConfiguRation(Context context) {
        prefs = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }

    /** Stores the value under the key. */
    public boolean shardString(String key, String value) {
        // commit() blocks until written and returns whether the write succeeded.
        return prefs.edit().putString(key, value).commit();
    }
}
