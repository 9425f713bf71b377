package com.ixvetix.weather.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Altitude in metres of the cities the app ships in its city database, for the day-detail page
 * before a live location fix gives one.
 */
public class CityAltitudeLookup {
    private static final Map<String, String> ALTITUDES = new HashMap<>();

    static {
        ALTITUDES.put("北京", "44");
        ALTITUDES.put("上海", "4");
        ALTITUDES.put("乌鲁木齐", "935");
        ALTITUDES.put("武汉", "23");
        ALTITUDES.put("杭州", "42");
        ALTITUDES.put("成都", "506");
        ALTITUDES.put("广州", "7");
        ALTITUDES.put("深圳", "18");
    }

    /**
     * Returns the altitude as text, or "" for a city not in the table. The city may carry its 市
     * suffix; the province names where it lies.
     */
    public static String getAltitude(String province, String city) {
        String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        String value = ALTITUDES.get(name);
        return value == null ? "" : value;
    }
}
