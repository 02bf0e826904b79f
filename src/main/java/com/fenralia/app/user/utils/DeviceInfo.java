package com.fenralia.app.user.utils;

import android.content.Context;
import android.os.Build;

/** The device, as the server is told of it with a comment. */
public class DeviceInfo {
    private final String model;
    private final String system;

    private DeviceInfo(String model, String system) {
        this.model = model;
        this.system = system;
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo(Build.MANUFACTURER + " " + Build.MODEL, "Android " + Build.VERSION.RELEASE);
    }

    public String getDeviceInfo4Server() {
        // Gives "MANUFACTURER MODEL,Android RELEASE"; a comma inside the model name is not
        // escaped.
        return model + "," + system;
    }
}
