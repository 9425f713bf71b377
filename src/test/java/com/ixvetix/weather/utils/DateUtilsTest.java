package com.ixvetix.weather.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

    private static Calendar at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c;
    }

    @Test
    public void daysBetweenCountsCalendarDays() {
        // Late evening to early morning is still a day.
        assertEquals(1, DateUtils.daysBetween(at(2024, 1, 31, 23), at(2024, 2, 1, 0)));
        assertEquals(-1, DateUtils.daysBetween(at(2024, 2, 1, 0), at(2024, 1, 31, 23)));
        assertEquals(0, DateUtils.daysBetween(at(2024, 5, 1, 0), at(2024, 5, 1, 23)));
        assertEquals(2, DateUtils.daysBetween(at(2024, 2, 28, 12), at(2024, 3, 1, 12)));
        assertEquals(1, DateUtils.daysBetween(at(2023, 2, 28, 12), at(2023, 3, 1, 12)));
        assertEquals(1, DateUtils.daysBetween(at(2023, 12, 31, 22), at(2024, 1, 1, 1)));
        assertEquals(366, DateUtils.daysBetween(at(2024, 1, 1, 0), at(2025, 1, 1, 0)));
    }

    @Test
    public void monthGrid() {
        // March 2024 starts on a Friday: six rows from Sunday, five from Monday.
        assertEquals(6, DateUtils.getWeekInMonth(at(2024, 3, 15, 0), Calendar.SUNDAY));
        assertEquals(5, DateUtils.getWeekInMonth(at(2024, 3, 15, 0), Calendar.MONDAY));
        // February 2015 fills exactly four Sunday-first rows.
        assertEquals(4, DateUtils.getWeekInMonth(at(2015, 2, 1, 0), Calendar.SUNDAY));
    }
}
