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
        return server("https://www.service.example/ddn_app/doWhat");
    }

    public static String getMainHost() {
        return server("https://www.service.example");
    }

    public static String getWeatherHost() {
        return server("https://weather.service.example");
    }

    /**
     * The one server setting: the system property "weather.server" (such as http://127.0.0.1:8080)
     * stands in for the scheme and host of each fixed server URL; unset, the URL stays as given.
     */
    public static String server(String url) {
        String base = System.getProperty("weather.server");
        return base == null || url == null ? url : url.replaceFirst("^https?://[^/?#]+", base);
    }
}
