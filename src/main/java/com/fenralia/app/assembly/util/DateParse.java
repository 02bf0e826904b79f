package com.fenralia.app.assembly.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The server's date-time format. */
public class DateParse {
    /**
     * Locale.CHINA keeps the digits and names the same whatever the device's locale.
     */
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /** Now, in the format (the server's when null). */
    public static String getNowDate(String format) {
        // A custom pattern gets a new formatter each call; an invalid pattern throws
        // IllegalArgumentException.
        return (format == null ? mDateFormat : new SimpleDateFormat(format, Locale.CHINA)).format(new java.util.Date());
    }
}
