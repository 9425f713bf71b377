package com.ixvetix.weather.utils;

import android.content.Context;

import com.ixvetix.weather.R;

import org.joda.time.LocalDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Day arithmetic, date parsing and date texts (two-digit fields, weekday names, the week of the year).
 */
public class DateUtils {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** The years the calendar screens can show. */
    private static final int MIN_YEAR = 1901, MAX_YEAR = 2048;

    private static final String[] DATE_TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "HH:mm"};

    /**
     * Whole calendar days from from to to, times of day ignored: yesterday to today gives 1.
     */
    public static int daysBetween(Calendar from, Calendar to) {
        return (int) (epochDay(to) - epochDay(from));
    }

    public static int daysBetweenDates(Date from, Date to) {
        return daysBetween(toCalendar(from), toCalendar(to));
    }

    public static long minutesBetween(long fromMillis, long toMillis) {
        return (toMillis - fromMillis) / 60000L;
    }

    private static long epochDay(Calendar c) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / 86400000L;
    }

    public static Calendar toCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "HH:mm"; null when none fits.
     */
    public static Date parseDateTime(String text) {
        for (String pattern : DATE_TIME_PATTERNS) {
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * Reads "yyyy-MM-dd"; null when it doesn't fit.
     */
    public static Date parseDate(String text) {
        return parse(text, "yyyy-MM-dd");
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * "2024-05-01 06:12:00" gives "06:12"; text that can't be read comes back unchanged.
     */
    public static String formatTimeHourMinute(String dateTime) {
        Date date = parseDateTime(dateTime);
        return date == null ? dateTime : formatDate(date.getTime(), "HH:mm");
    }

    /**
     * One number of an "HH:mm" text: index 0 is the hour, 1 the minute.
     */
    public static int parseTimePart(String time, int index) {
        return Integer.parseInt(time.split(":")[index].trim());
    }

    /**
     * Today at the given "HH:mm", in milliseconds.
     */
    public static long parseTimeToMillis(String time) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, parseTimePart(time, 0));
        c.set(Calendar.MINUTE, parseTimePart(time, 1));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isToday(Date date) {
        return daysBetween(Calendar.getInstance(), toCalendar(date)) == 0;
    }

    public static boolean isTomorrow(Date date) {
        return daysBetween(Calendar.getInstance(), toCalendar(date)) == 1;
    }

    /**
     * Today as "5月1日".
     */
    public static String getTodayMonthDay() {
        return formatDate(System.currentTimeMillis(), "M月d日");
    }

    public static String getTodayWeekdayName() {
        return getWeekName(null, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 今天, 明天, or the distance as "3天后" / "3天前".
     */
    public static String getRelativeDayText(Context context, Calendar calendar) {
        int days = daysBetween(Calendar.getInstance(), calendar);
        if (days == 0) {
            return context.getString(R.string.alarm_today);
        } else if (days == 1) {
            return context.getString(R.string.tomorrow);
        }
        return Math.abs(days) + context.getString(R.string.day) + (days > 0 ? "后" : "前");
    }

    public static boolean isSameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /**
     * Rows a month grid needs (4 to 6) when weeks start on firstDayOfWeek (a Calendar weekday).
     */
    public static int getWeekInMonth(Calendar month, int firstDayOfWeek) {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int leading = (first.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        return (leading + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
    }

    /**
     * True when a move in direction dx lands on a month outside MIN_YEAR..MAX_YEAR.
     */
    public static boolean isYearOutOfRange(int dx, Calendar month) {
        int year = month.get(Calendar.YEAR);
        return dx > 0 ? year > MAX_YEAR : year < MIN_YEAR;
    }

    /**
     * The days of date's month in whole weeks, leading and trailing days of the neighbouring months
     * included; weekStart 301 starts the weeks on Monday, any other value on Sunday. sixRows
     * always gives 42 days.
     */
    public static List<LocalDate> getMonthDays(LocalDate date, int weekStart, boolean sixRows) {
        LocalDate first = date.withDayOfMonth(1);
        // Joda numbers Monday 1 through Sunday 7.
        int leading = weekStart == 301 ? first.getDayOfWeek() - 1 : first.getDayOfWeek() % 7;
        int rows = sixRows ? 6 : (leading + first.dayOfMonth().getMaximumValue() + 6) / 7;
        List<LocalDate> days = new ArrayList<>();
        for (int i = 0; i < rows * 7; i++) {
            days.add(first.plusDays(i - leading));
        }
        return days;
    }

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
