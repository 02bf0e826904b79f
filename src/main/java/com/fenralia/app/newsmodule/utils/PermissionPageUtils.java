/*
 * Builds a "package:" URI from this app's package name and starts the system's app-details
 * settings screen for it, from the context given at construction.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the system page of this app's permissions. */
public class PermissionPageUtils {
    private final Context context;

    public PermissionPageUtils(Context context) {
        this.context = context;
    }

    public void jumpPermissionPage() {
        // No new-task flag is added here, unlike NewsItemClickUtils.startActivity, so the context
        // must be one that can start an activity as it is.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
