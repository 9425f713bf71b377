package com.ixvetix.weather.entities;

/**
 * The three weather endpoints are fixed once at class load from getWeatherHost().
 */
public class ApiUrls {

    public static final String apiBase = app.account.ApiUrls.defaultBaseUrl();
    public static final String weatherUrl = getWeatherHost() + "/maya_https/weather/getMoJiWeather";

    public static final String hotCitiesUrl = getWeatherHost() + "/maya_https/weather/MoJiHotCitys";
    /**
     * Ends in "?" so a query string can be appended directly.
     */
    public static final String cityIdUrl = getWeatherHost() + "/maya_https/weather/getMoJiCityId?";

    public static String getDoWhatUrl() {
        return "https://www.service.example/ddn_app/doWhat";
    }

    public static String getMainHost() {
        return "https://www.service.example";
    }

    public static String getWeatherHost() {
        return "https://weather.service.example";
    }
}
