/*
 * Checks whether the current local time of day falls strictly between two times, comparing only
 * hours and minutes. If either bound is blank or DateUtils.parseDateTime cannot parse it, the
 * check is skipped and the result is true.
 */
package com.ixvetix.weather.utils;

import java.util.Calendar;

public class TimeWindowUtils {

    public static boolean isInTimeRange(String startTime, String endTime) {
        Calendar now = Calendar.getInstance();
        return isInTimeRangeAt(startTime, endTime, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /**
     * Both bounds are exclusive. For 08:00 to 22:00, the times 08:00 and 22:00 give false, while
     * 08:01 and 21:59 give true. A window across midnight, such as 22:00 to 06:00, gives false at
     * every minute, because no time is both before the end and after the start.
     */
    private static boolean isInTimeRangeAt(String startMinute, String endMinute, int hour, int minute) {
        if (!StringHelper.isBlank(startMinute)
                && !StringHelper.isBlank(endMinute)
                && DateUtils.parseDateTime(endMinute) != null
                && DateUtils.parseDateTime(startMinute) != null) {
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(DateUtils.parseDateTime(endMinute));
            int endHour = endTime.get(Calendar.HOUR_OF_DAY);
            int endMin = endTime.get(Calendar.MINUTE);
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(DateUtils.parseDateTime(startMinute));
            int startHour = startTime.get(Calendar.HOUR_OF_DAY);
            int startMin = startTime.get(Calendar.MINUTE);
            if (hour > endHour || hour == endHour && minute >= endMin) {
                return false;
            }
            if (hour < startHour || hour == startHour && minute <= startMin) {
                return false;
            }
        }
        return true;
    }
}
