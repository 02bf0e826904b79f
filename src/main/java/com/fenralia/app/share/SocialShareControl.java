/*
 * Tells whether an app is installed by its package name. getPackageInfo throws
 * NameNotFoundException when the package is absent, and that case becomes false.
 */
package com.fenralia.app.share;

import android.content.Context;
import android.content.pm.PackageManager;

public class SocialShareControl {

    /** Whether WeChat is installed on the device. */
    public static boolean isWeiXinInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
