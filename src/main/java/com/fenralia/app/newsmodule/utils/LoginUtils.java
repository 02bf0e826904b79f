/*
 * Opens the sign-in activity by the class name in the module config: either as a plain start from
 * any context, or for a result from the activity that lies behind the context.
 */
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
    public static void invokeLogin(Context context, Intent intent, int requestCode) {
        // The context may be a wrapper around the activity, and startActivityForResult needs the
        // host activity found beneath it.
        android.app.Activity activity = com.fenralia.app.model.utils.ViewUtils.searchTintContextHostActivity(context);
        intent.setClassName(activity, ModuleReferenceConfig.LoginActivity);
        activity.startActivityForResult(intent, requestCode);
    }
}
