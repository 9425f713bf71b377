package com.ixvetix.weather.utils;

import static org.junit.Assert.assertEquals;

import com.ixvetix.weather.R;

import org.junit.Test;

public class WeatherUtilsTest {

    @Test
    public void aqiBandsChangeAfterEachBound() {
        int[][] cases = {
                {0, R.drawable.weather_bg_color_aqi_level1}, {50, R.drawable.weather_bg_color_aqi_level1},
                {51, R.drawable.weather_bg_color_aqi_level2}, {100, R.drawable.weather_bg_color_aqi_level2},
                {101, R.drawable.weather_bg_color_aqi_level3}, {150, R.drawable.weather_bg_color_aqi_level3},
                {151, R.drawable.weather_bg_color_aqi_level4}, {200, R.drawable.weather_bg_color_aqi_level4},
                {201, R.drawable.weather_bg_color_aqi_level5}, {300, R.drawable.weather_bg_color_aqi_level5},
                {301, R.drawable.weather_bg_color_aqi_level6}, {500, R.drawable.weather_bg_color_aqi_level6},
        };
        for (int[] c : cases) {
            assertEquals("AQI " + c[0], c[1], WeatherUtils.getAqiBgRes(c[0]));
        }
    }
}
