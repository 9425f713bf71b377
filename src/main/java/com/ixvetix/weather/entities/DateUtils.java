package com.ixvetix.weather.entities;

import android.content.Context;

import java.util.Calendar;

/**
 * Date texts: two-digit fields, weekday names and the week of the year. The day arithmetic lives
 * in com.ixvetix.weather.utils.DateUtils, which extends this class.
 */
public class DateUtils {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 5 gives "05"; 12 gives "12".
     */
    public static String formatTwoDigits(int value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Pads a minute text to two digits: "5" gives "05", "05" stays.
     */
    public static String formatTime(String minute) {
        return minute.length() < 2 ? "0" + minute : minute;
    }

    /**
     * Calendar.DAY_OF_WEEK to its short name: Calendar.MONDAY gives "周一".
     */
    public static String getWeekName(Context context, int dayOfWeek) {
        return WEEK_NAMES[dayOfWeek - 1];
    }

    /**
     * ISO week number: weeks start on Monday, and week 1 holds the year's first Thursday.
     */
    public static int getWeekOfYear(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        return c.get(Calendar.WEEK_OF_YEAR);
    }
}
