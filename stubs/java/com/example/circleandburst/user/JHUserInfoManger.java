// Stand-in for the partner sign-in SDK's user cache (com.example.circleandburst, not served): keeps
// the user the app hands it in SharedPreferences.
package com.example.circleandburst.user;

import android.content.Context;

import com.google.gson.Gson;

public class JHUserInfoManger {
    private static final String PREFS = "jh_user_info";

    public static void cacheUserInfo(Context context, JHUserInfoBean user) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("user", new Gson().toJson(user)).apply();
    }

    public static void clearUserInfo(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
