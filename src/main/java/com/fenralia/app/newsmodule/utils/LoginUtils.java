package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.reslib.util.ModuleReferenceConfig;

public class LoginUtils {

    /** Opens the sign-in screen. */
    public static void invokeLogin(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        NewsItemClickUtils.startActivity(context, intent);
    }

    /** Opens sign-in for the activity's result (the request code). */
    public static void invokeLogin(android.app.Activity activity, Intent intent, int requestCode) {
        intent.setClassName(activity, ModuleReferenceConfig.LoginActivity);
        activity.startActivityForResult(intent, requestCode);
    }
}
