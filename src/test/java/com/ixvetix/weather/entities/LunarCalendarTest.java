package com.ixvetix.weather.entities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class LunarCalendarTest {

    private static String lunar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 23, 59);
        LunarCalendar l = new LunarCalendar(c);
        return l.getYear() + " " + l.getLunarDate();
    }

    @Test
    public void solarToLunar() {
        assertEquals("1900 正月初一", lunar(1900, 1, 31));
        assertEquals("2023 闰二月初一", lunar(2023, 3, 22));
        assertEquals("2023 闰二月廿九", lunar(2023, 4, 19));
        assertEquals("2023 三月初一", lunar(2023, 4, 20));
        assertEquals("2033 闰冬月初一", lunar(2033, 12, 22));
        // The last days of lunar years, with a 30-day and a 29-day 腊月.
        assertEquals("2023 腊月三十", lunar(2024, 2, 9));
        assertEquals("2024 正月初一", lunar(2024, 2, 10));
        assertEquals("2024 腊月廿九", lunar(2025, 1, 28));
        assertEquals("2025 正月初一", lunar(2025, 1, 29));
        assertEquals("2100 腊月初一", lunar(2100, 12, 31));
    }

    @Test
    public void lunarToSolar() {
        assertArrayEquals(new int[]{2023, 3, 22}, LunarCalendar.lunarToSolar(2023, 2 + 12, 1));
        assertArrayEquals(new int[]{2023, 4, 20}, LunarCalendar.lunarToSolar(2023, 3, 1));
        assertArrayEquals(new int[]{2020, 5, 23}, LunarCalendar.lunarToSolar(2020, 4 + 12, 1));
        assertArrayEquals(new int[]{2024, 2, 9}, LunarCalendar.lunarToSolar(2023, 12, 30));
        // 腊月三十 of a year whose 腊月 has 29 days runs on to 正月初一.
        assertArrayEquals(new int[]{2025, 1, 29}, LunarCalendar.lunarToSolar(2024, 12, 30));
    }

    @Test
    public void monthLengthsAndNames() {
        assertEquals(2, LunarCalendar.getLeapMonth(2023));
        assertEquals(29, LunarCalendar.getLeapMonthDays(2023));
        assertEquals(0, LunarCalendar.getLeapMonth(2024));
        assertEquals(29, LunarCalendar.getMonthDays(2024, 12));
        assertEquals(30, LunarCalendar.getMonthDays(2023, 12));
        assertEquals("初十", LunarCalendar.getDayName(10));
        assertEquals("二十", LunarCalendar.getDayName(20));
        assertEquals("廿一", LunarCalendar.getDayName(21));
    }
}
