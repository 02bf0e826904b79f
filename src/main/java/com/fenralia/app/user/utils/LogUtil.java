/*
 * Passes warnings straight to Android's Log.w under the caller's tag.
 */
package com.fenralia.app.user.utils;

import android.util.Log;

public class LogUtil {

    public static void logw(String tag, String message) {
        Log.w(tag, message);
    }
}
