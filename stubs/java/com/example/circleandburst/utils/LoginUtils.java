// Stand-in for the partner sign-in SDK's entry (com.example.circleandburst, not served): it opens the
// app's sign-in screen.
package com.example.circleandburst.utils;

import android.content.Context;

public class LoginUtils {
    public static void invokeLogin(Context context) {
        com.fenralia.app.newsmodule.utils.LoginUtils.invokeLogin(context);
    }
}
