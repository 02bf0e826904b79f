package com.fenralia.app.cloud.ijkplayersdk.untils;

import java.util.Locale;

public class Tools {
    /** A time as mm:ss, or hh:mm:ss when it is an hour or more (or when asked for hours). */
    public static String convertTimeFormat(int timeMs, boolean withHours) {
        // Negative times show as 00:00. For example, 3723000 ms is 01:02:03 and 83000 ms is 01:23.
        int seconds = Math.max(0, timeMs / 1000);
        int hours = seconds / 3600;
        if (hours > 0 || withHours) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
