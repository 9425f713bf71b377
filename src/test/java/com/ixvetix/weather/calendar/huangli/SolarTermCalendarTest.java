package com.ixvetix.weather.calendar.huangli;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolarTermCalendarTest {

    @Test
    public void termsFallOnTheirDaysIncludingTheCorrectedOnes() {
        SolarTermCalendar.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("立春", SolarTermCalendar.getSolarTermOrFestival(2025, 2, 3));
        assertEquals("冬至", SolarTermCalendar.getSolarTermOrFestival(2025, 12, 21));
        assertEquals("小寒", SolarTermCalendar.getSolarTermOrFestival(2026, 1, 5));
        // Days the mean-year computation misses by one, mended by the correction table.
        assertEquals("处暑", SolarTermCalendar.getSolarTermOrFestival(2024, 8, 22));
        assertEquals("芒种", SolarTermCalendar.getSolarTermOrFestival(2026, 6, 5));
        assertEquals("芒种", SolarTermCalendar.getSolarTermOrFestival(2030, 6, 5));
        // 数九 counts nines from 冬至; 三伏 starts on the third 庚 day from 夏至.
        assertEquals("二九", SolarTermCalendar.getSolarTermOrFestival(2025, 12, 30));
        assertEquals("初伏", SolarTermCalendar.getSolarTermOrFestival(2025, 7, 20));
    }
}
