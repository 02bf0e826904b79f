/*
 * Turns the current time, or the same time a number of days back, into "yyyy-MM-dd HH:mm:ss" text.
 * Both public methods use one shared formatter.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {
    private static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }

    /** The moment the days ago. */
    public static String getPastDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the month and year, so days 1 on January 1 gives December 31 of the year
        // before; a negative count goes forward.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return format(calendar);
    }

    public static String getNowTime() {
        return format(Calendar.getInstance());
    }
}
