package com.fenralia.app.model.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/** Items that open a partner's service instead of an article: their "sdk" field names it. */
public class SDKNewsItemJump {

    public static boolean isMoreFunSDK(JSONObject json) {
        // optString gives "" for a missing "sdk", so such an item is not a MoreFun one.
        return "morefun".equals(json.optString("sdk"));
    }

    /** A link to the MoreFun service (its sdk parameter is morefun) opens there; false for any other. */
    public static boolean isMoreFunSDK(Context context, String url) {
        // Only an sdk parameter of exactly "morefun" matches, and a match opens the page at once:
        // this test also navigates.
        if (context == null || !"morefun".equals(Uri.parse(url).getQueryParameter("sdk"))) {
            return false;
        }
        jumpMoFunSDK(context, url);
        return true;
    }

    public static String parseMorefunUrl(JSONObject json) {
        // "" when the item has no "url".
        return json.optString("url");
    }

    /** Opens the MoreFun page. */
    public static void jumpMoFunSDK(Context context, String url) {
        // With no app to handle the link, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The word-choice exercise of the language evaluation. */
    public static boolean isCnWordActivity(JSONObject json) {
        return "cn_word".equals(json.optString("sdk"));
    }

    /** The sentence exercise of the language evaluation. */
    public static boolean isCnSentActivity(JSONObject json) {
        return "cn_sent".equals(json.optString("sdk"));
    }
}
