package com.fenralia.app.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's app settings. */
public class AppConfig {
    private final SharedPreferences prefs;

    public AppConfig(Context context) {
        // All these settings live in the private "app_config" file; each getter's default applies
        // while its key is absent.
        prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /** Whether the user lets comments show where they were written (off unless turned on). */
    public boolean isShowArea() {
        return prefs.getBoolean("show_area", false);
    }

    /** Whether the user turned on the elderly area (larger, simpler pages). */
    public boolean getElderlyArea() {
        return prefs.getBoolean("elderly_area", false);
    }

    public void setElderlyArea(boolean on) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        prefs.edit().putBoolean("elderly_area", on).apply();
    }

    /** Whether videos start by themselves (on unless the user turned it off). */
    public boolean isAutoplay() {
        return prefs.getBoolean("autoplay", true);
    }

    /** Whether LBS catalogs follow the located city (on unless the user turned it off). */
    public boolean lbsIsAutoMode() {
        return prefs.getBoolean("lbs_auto_mode", true);
    }
}
