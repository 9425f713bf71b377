package com.ixvetix.weather.entities;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The Chinese lunar (农历) date of a solar day, and back, for the lunar years 1900 to 2100.
 * Months are numbered 1 to 12 in the static methods; getMonth() is 0-based.
 */
public class LunarCalendar {

    /**
     * One entry a lunar year from 1900. Bits 15 down to 4 are 正月 to 腊月, set for a 30-day month
     * and clear for a 29-day one; the low four bits give the leap month (0 for none), and bit 16
     * is set when that leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520 // 2100
    };

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int year;
    private final int month;
    private final int day;
    private final boolean leapMonth;
    private final int dayOffset;

    /**
     * Converts the calendar's date (its time of day is ignored). 正月初一 of 1900 fell on
     * 1900-01-31, which the day count starts from.
     */
    public LunarCalendar(Calendar calendar) {
        long millis = utcDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).getTimeInMillis();
        int offset = (int) ((millis - utcDay(1900, Calendar.JANUARY, 31).getTimeInMillis()) / 86400000L);
        int y = 1900;
        while (offset >= getYearDays(y)) {
            offset -= getYearDays(y);
            y++;
        }
        year = y;
        dayOffset = offset;
        int leap = getLeapMonth(y);
        boolean isLeap = false;
        int m = 1;
        while (offset >= getMonthDays(y, m)) {
            offset -= getMonthDays(y, m);
            if (m == leap) {
                if (offset < getLeapMonthDays(y)) {
                    isLeap = true;
                    break;
                }
                offset -= getLeapMonthDays(y);
            }
            m++;
        }
        month = m - 1;
        day = offset + 1;
        leapMonth = isLeap;
    }

    private static Calendar utcDay(int year, int month, int day) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month, day);
        return c;
    }

    /**
     * The solar date {year, month 1-12, day} of a lunar date. A leap month is passed as its
     * month + 12. Days past the month's end run on into the next month, so 腊月三十 of a year whose
     * 腊月 has 29 days gives the next 正月初一.
     */
    public static int[] lunarToSolar(int year, int month, int day) {
        boolean leap = month > 12;
        if (leap) {
            month -= 12;
        }
        int offset = 0;
        for (int y = 1900; y < year; y++) {
            offset += getYearDays(y);
        }
        for (int m = 1; m < month; m++) {
            offset += getMonthDays(year, m);
            if (m == getLeapMonth(year)) {
                offset += getLeapMonthDays(year);
            }
        }
        if (leap) {
            offset += getMonthDays(year, month);
        }
        Calendar c = utcDay(1900, Calendar.JANUARY, 31 + offset + day - 1);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private static int getYearDays(int year) {
        int days = 12 * 29 + getLeapMonthDays(year);
        for (int m = 1; m <= 12; m++) {
            days += getMonthDays(year, m) - 29;
        }
        return days;
    }

    /**
     * The month that repeats in the year, 1-12, or 0 when none does.
     */
    public static int getLeapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    public static int getLeapMonthDays(int year) {
        if (getLeapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * Length of the ordinary month (1-12): 29 or 30.
     */
    public static int getMonthDays(int year, int month) {
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /**
     * 1 gives "初一", 10 "初十", 20 "二十", 21 "廿一", 30 "三十".
     */
    public static String getDayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿"};
        return tens[day / 10] + NUMBERS[day % 10 - 1];
    }

    /**
     * 1 gives "正月", 11 "冬月", 12 "腊月"; a leap month gets "闰" in front.
     */
    public static String getMonthName(int month, boolean leap) {
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1];
    }

    /**
     * 1 to 10 as "一" to "十".
     */
    public static String toChineseNumber(int n) {
        return NUMBERS[n - 1];
    }

    public int getYear() {
        return year;
    }

    /**
     * The lunar month, 0-based: 0 is 正月.
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isLeapMonth() {
        return leapMonth;
    }

    /**
     * Days since 正月初一 of the lunar year.
     */
    public int getDayOffset() {
        return dayOffset;
    }

    /**
     * Kept for the month widget, which calls it after reading the offsets. The date is converted
     * whole in the constructor, so nothing is left to fill.
     */
    public void fillRange() {
    }

    /**
     * Month and day, e.g. "四月初五" or "闰四月初五".
     */
    public String getLunarDate() {
        return getMonthName(month + 1, leapMonth) + getDayName(day);
    }

    /**
     * The month's name without a leap mark, e.g. "四月".
     */
    @Override
    public String toString() {
        return MONTH_NAMES[month];
    }
}
