package com.fenralia.app.assembly.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The server's date-time format. */
public class DateParse {
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}
