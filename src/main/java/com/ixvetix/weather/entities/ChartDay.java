package com.ixvetix.weather.entities;

/**
 * One day tab of the detail pagers: the day as "MM/dd" and the weekday text under it.
 */
public class ChartDay {
    private String dayText = "";
    private String weekText = "";

    public String getDayText() {
        return dayText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    public String getWeekText() {
        return weekText;
    }

    public void setWeekText(String weekText) {
        this.weekText = weekText;
    }
}
