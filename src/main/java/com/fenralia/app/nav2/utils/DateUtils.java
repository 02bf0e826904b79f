package com.fenralia.app.nav2.utils;

import android.icu.util.ChineseCalendar;

/** Today in the Chinese lunar calendar. */
public class DateUtils {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** Today as the programme guide dates its days: yyyy-MM-dd. */
    public static String getDateFormatProgram() {
        // A fixed locale keeps the digits and pattern the same whatever the device language.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** The lunar month, e.g. "冬月" (a leap month starts with 闰). */
    public static String getLunarMonth() {
        ChineseCalendar calendar = new ChineseCalendar();
        // MONTH counts from 0, so 0 is "正" and 11 "腊"; IS_LEAP_MONTH is 1 in a leap month.
        return (calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[calendar.get(ChineseCalendar.MONTH)] + "月";
    }

    /** The lunar day, e.g. "初八", "十五", "廿三". */
    public static String getLunarDay() {
        int day = new ChineseCalendar().get(ChineseCalendar.DAY_OF_MONTH);
        // Days 10, 20 and 30 can't use the rule below: day 10 would come out as "十十".
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        // Day 23: TENS[2] and DIGITS[2] give "廿三"; day 8: TENS[0] and DIGITS[7] give "初八".
        return TENS[day / 10] + DIGITS[(day - 1) % 10];
    }
}
