package com.fenralia.app.assembly.util;

import android.Manifest;

/** The permissions the app asks for together. */
public class AppfactoryPermissionUtils {
    public static String[] getLocationPermissions() {
        // A new array on each call, so callers may change theirs.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
