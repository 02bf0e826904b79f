package com.fenralia.app.appfactory.utils;

import android.os.Build;

import java.io.File;

public class CheckRootUtils {

    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    /** A test-keys build or an su binary on one of the usual paths means the device is rooted. */
    public static boolean isDeviceRooted() {
        // Build.TAGS can be null, so it is checked before use.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // One existing path is enough; files are only looked for, nothing is run.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
