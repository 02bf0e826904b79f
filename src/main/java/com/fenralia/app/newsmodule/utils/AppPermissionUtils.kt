package com.fenralia.app.newsmodule.utils

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** Runs the call with whether the app holds the permissions, asking for them first when it does not. */
object AppPermissionUtils {
    private const val REQUEST = 0x2A1

    @JvmStatic
    fun doAuthPermissionCall(activity: FragmentActivity, callback: (Boolean) -> Unit, permissions: Array<String>, ask: Boolean) {
        // Counts as granted only when every permission is granted; an empty array counts as
        // granted.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback(true)
        } else if (ask) {
            // The callback is not run on this path; the answer comes to the activity's
            // onRequestPermissionsResult with code REQUEST.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST)
        } else {
            callback(false)
        }
    }
}
