package com.ixvetix.weather.utils;

import android.content.Context;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;

import java.util.Date;

/**
 * Weather texts and pictures: the air-quality (AQI) bands, page backgrounds by weather icon code,
 * alert colours by level, the wind scale and the text the voice broadcast reads.
 */
public class WeatherUtils {

    /** Highest AQI of 优, 良, 轻度, 中度 and 重度污染; anything above is 严重污染. */
    private static final int[] AQI_BOUNDS = {50, 100, 150, 200, 300};
    private static final int[] AQI_TEXTS = {R.string.pollution1, R.string.pollution2, R.string.pollution3,
            R.string.pollution4, R.string.pollution5, R.string.pollution6};
    private static final int[] AQI_BACKGROUNDS = {R.drawable.weather_bg_color_aqi_level1,
            R.drawable.weather_bg_color_aqi_level2, R.drawable.weather_bg_color_aqi_level3,
            R.drawable.weather_bg_color_aqi_level4, R.drawable.weather_bg_color_aqi_level5,
            R.drawable.weather_bg_color_aqi_level6};
    private static final int[] AQI_COLORS = {android.R.color.holo_green_light, android.R.color.holo_orange_light,
            android.R.color.holo_orange_dark, android.R.color.holo_red_light, android.R.color.holo_purple,
            android.R.color.holo_red_dark};
    /** Lowest wind speed, in m/s, of Beaufort levels 1 to 12. */
    private static final float[] WIND_SCALE = {0.3F, 1.6F, 3.4F, 5.5F, 8.0F, 10.8F, 13.9F, 17.2F, 20.8F, 24.5F,
            28.5F, 32.7F};

    private static int getAqiBand(int aqi) {
        int band = 0;
        while (band < AQI_BOUNDS.length && aqi > AQI_BOUNDS[band]) {
            band++;
        }
        return band;
    }

    public static String getAirQualityText(Context context, int aqi) {
        return context.getString(AQI_TEXTS[getAqiBand(aqi)]);
    }

    /**
     * A day's AQI value as a number; a value that is not a number gives -1, which the callers
     * treat as no AQI.
     */
    public static int parseAqiValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The band's badge background.
     */
    public static int getAqiBgRes(int aqi) {
        return AQI_BACKGROUNDS[getAqiBand(aqi)];
    }

    public static int getAqiColorRes(int aqi) {
        return AQI_COLORS[getAqiBand(aqi)];
    }

    /**
     * Page background for a weather icon code ("0" to "46"), in its day or night form where it
     * has one.
     */
    public static int getWeatherIconByCode(String code, boolean day) {
        switch (code) {
            case "1":
            case "31":
                return day ? R.drawable.bg_clear_day : R.drawable.bg_clear_night;
            case "18":
            case "32":
                return day ? R.drawable.bg_less_cloudy_day : R.drawable.bg_less_cloudy_night;
            case "45":
            case "46":
                return day ? R.drawable.bg_overcast_day : R.drawable.bg_overcast_night;
            case "2":
                return day ? R.drawable.bg_cloudy_day : R.drawable.bg_cloudy_night;
            case "3":
            case "5":
            case "7":
            case "8":
            case "9":
            case "10":
            case "33":
                return day ? R.drawable.bg_light_rain_day : R.drawable.bg_light_rain_night;
            case "6":
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "34":
                return day ? R.drawable.bg_rainy_day : R.drawable.bg_rainy_night;
            case "20":
            case "36":
                return R.drawable.bg_fog;
            case "29":
                return R.drawable.bg_haze;
            case "4":
                return R.drawable.bg_hail;
            case "35":
                return day ? R.drawable.bg_windy_day : R.drawable.bg_windy_night;
            default:
                return day ? R.drawable.bg_default : R.drawable.bg_default_night;
        }
    }

    /**
     * Background of an alert's label, by the colour its level names (蓝, 黄, 橙, 红).
     */
    public static int getAlertBackground(WeatherData2.AlertInfo alert) {
        String level = alert.getLevel();
        if (level.contains("蓝")) {
            return android.R.color.holo_blue_dark;
        } else if (level.contains("黄")) {
            return android.R.color.holo_orange_light;
        } else if (level.contains("橙")) {
            return android.R.color.holo_orange_dark;
        }
        return android.R.color.holo_red_dark;
    }

    /**
     * Every kind of alert shows the app's warning icon.
     */
    public static int getWeatherIconRes(WeatherData2.AlertInfo alert) {
        return R.drawable.warning_icon;
    }

    /**
     * Beaufort level ("0" to "12") of a wind speed in m/s.
     */
    public static String getWindScaleLevel(float speed) {
        int level = 0;
        while (level < WIND_SCALE.length && speed >= WIND_SCALE[level]) {
            level++;
        }
        return String.valueOf(level);
    }

    public static int maxOf(int[] values) {
        int max = values[0];
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    public static int minOf(int[] values) {
        int min = values[0];
        for (int value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

    /**
     * What the voice broadcast reads: the city, the weather now, today's forecast and the air.
     */
    public static String buildBroadcastText(Context context, WeatherData2 weather) {
        StringBuilder text = new StringBuilder(weather.getCityName()).append("，");
        WeatherData now = weather.getCurrentConditions();
        if (now != null) {
            text.append("现在").append(now.getWeather()).append("，").append(now.getTemp()).append("度，")
                    .append(now.getWindDirect()).append(now.getWindPower()).append("。");
        }
        if (weather.getForecastConditions() != null) {
            for (DailyForecast day : weather.getForecastConditions()) {
                Date date = DateUtils.parseDate(day.getDate());
                if (date != null && DateUtils.isToday(date)) {
                    text.append("今天").append(day.getConditionDay());
                    if (!day.getConditionDay().equals(day.getConditionNight())) {
                        text.append("转").append(day.getConditionNight());
                    }
                    text.append("，").append(day.getTempNight()).append("到").append(day.getTempDay()).append("度。");
                }
            }
        }
        if (now != null && !StringHelper.isBlank(now.getValue())) {
            text.append("空气").append(getAirQualityText(context, Integer.parseInt(now.getValue()))).append("。");
        }
        return text.toString();
    }
}
