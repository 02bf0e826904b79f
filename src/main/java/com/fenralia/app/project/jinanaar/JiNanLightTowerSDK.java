package com.fenralia.app.project.jinanaar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/** Items of the Jinan light-tower service ("sdk": "jinan_light_tower"), opened at their url. */
public class JiNanLightTowerSDK {

    public static boolean isJiNanSDKInvoke(JSONObject json) {
        // optString gives "" for a missing key, so items without "sdk" never match.
        return "jinan_light_tower".equals(json.optString("sdk"));
    }

    public static void invokeJiNanSDK(Context context, JSONObject json) {
        // Throws ActivityNotFoundException when no app can view the url.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url"))));
    }
}
