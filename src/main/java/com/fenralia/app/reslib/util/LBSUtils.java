/*
 * Keeps each LBS catalog's chosen city in a private SharedPreferences file, stored as fastjson
 * text of an LBSItem under the catalog's navigate id, so each catalog has at most one city.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.reslib.model.LBSItem;

/** The city the user chose for each LBS catalog, kept by the catalog's navigate id. */
public class LBSUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lbs_choosed", Context.MODE_PRIVATE);
    }

    public static LBSItem getChoosedLBSItemData(Context context, String navigateId) {
        // No entry gives null rather than an empty item.
        String json = prefs(context).getString(navigateId, null);
        return json == null ? null : JSON.parseObject(json, LBSItem.class);
    }

    public static void deleteChoosedLBSItemData(Context context, String navigateId) {
        prefs(context).edit().remove(navigateId).apply();
    }

    public static void addOrUpdateChoosedLBSItemData(Context context, LBSItem item) {
        // Writing the same navigate id again replaces the earlier city; apply saves in the
        // background.
        prefs(context).edit().putString(item.getNavigateId(), JSON.toJSONString(item)).apply();
    }
}
