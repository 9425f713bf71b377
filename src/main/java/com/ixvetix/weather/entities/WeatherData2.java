/*
 * Gson-mapped snapshot of one city's weather: current conditions, daily and seasonal forecasts,
 * hourly rows, limits, alerts, earthquakes, movies and temperature statistics, with nested static
 * classes for most list element types. Each SerializedName key fixes the JSON name, so a Java
 * field can be renamed freely but a key cannot without breaking existing JSON. Every list starts
 * empty rather than null, and since each class has a no-argument constructor, Gson keeps those
 * initial values for keys absent from the input, while an explicit JSON null replaces them.
 * Getters return the live lists and list setters store the caller's list as-is.
 */
package com.ixvetix.weather.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherData2 implements Serializable {

    /**
     * Fixes the Java serialization identity; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2806664543770279559L;

    /**
     * Starts null and stays so until set or present in the JSON, so callers must null-check it.
     */
    @SerializedName("current_conditions")
    private WeatherData currentConditions = null;

    /**
     * 4 is only the initial capacity; the list starts empty and grows as needed.
     */
    @SerializedName("forecast_conditions")
    private ArrayList<DailyForecast> forecastConditions = new ArrayList<>(4);

    /**
     * Uses the same DailyForecast element type as forecastConditions but its own JSON key.
     */
    @SerializedName("season")
    private ArrayList<DailyForecast> season = new ArrayList<>();

    /**
     * Starts as an empty string; WeatherLoadTask sets it from its first task argument.
     */
    @SerializedName("city_name")
    private String cityName = "";

    /**
     * The JSON key is lowercase "cityid"; WeatherLoadTask fills this from its third task argument,
     * the same value it puts in the id list.
     */
    @SerializedName("cityid")
    private String cityId;

    /**
     * A millisecond timestamp when WeatherLoadTask sets it from System.currentTimeMillis; 0 until
     * set.
     */
    @SerializedName("current_date_time")
    private long currentDateTime;

    /**
     * Holds HourlyForecast rows in the order they arrive; nothing here sorts them.
     */
    @SerializedName("hourly")
    private ArrayList<HourlyForecast> hourly = new ArrayList<>();

    /**
     * These field names differ from their keys (limits from "limit", alerts from "alert",
     * earthquakes from "earthquake_conditions"), so JSON must use the key.
     */
    @SerializedName("limit")
    private ArrayList<LimitInfo> limits = new ArrayList<>();

    @SerializedName("alert")
    private ArrayList<AlertInfo> alerts = new ArrayList<>();

    @SerializedName("earthquake_conditions")
    private ArrayList<EarthquakeInfo> earthquakes = new ArrayList<>();

    @SerializedName("movies")
    private ArrayList<MovieInfo> movies = new ArrayList<>();

    /**
     * The four statistics objects start null, unlike the lists, and their setters replace them
     * wholesale.
     */
    @SerializedName("highTemp")
    private TemperatureStats highTemp;

    @SerializedName("precip")
    private TemperatureStats precip;

    @SerializedName("tempLower")
    private TemperatureStats tempLower;

    @SerializedName("tempRise")
    private TemperatureStats tempRise;

    /**
     * tempTrend, maxTempDay and minTempDay are free strings; no format is enforced here.
     */
    @SerializedName("tempTrend")
    private String tempTrend;

    @SerializedName("maxTempDay")
    private String maxTempDay;

    @SerializedName("minTempDay")
    private String minTempDay;

    /**
     * Defaults to 0.0 when the key is absent, which cannot be told apart from a real zero.
     */
    @SerializedName("avgTemp")
    private float avgTemp;

    /**
     * Has no SerializedName, so Gson still writes and reads it under its field name "loaded";
     * being a boxed Boolean, setLoaded(null) makes getLoaded return null, and unboxing that throws
     * NullPointerException.
     */
    private Boolean loaded = false;

    /**
     * Setters for the statistics objects store the given reference and accept null.
     */
    public void setHighTemp(TemperatureStats stats) {
        highTemp = stats;
    }

    public void setMaxTempDay(String day) {
        maxTempDay = day;
    }

    public void setMinTempDay(String day) {
        minTempDay = day;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through this
     * object.
     */
    public void setMovies(ArrayList<MovieInfo> list) {
        movies = list;
    }

    public void setPrecip(TemperatureStats stats) {
        precip = stats;
    }

    public void setTempLower(TemperatureStats stats) {
        tempLower = stats;
    }

    public void setTempRise(TemperatureStats stats) {
        tempRise = stats;
    }

    public void setTempTrend(String trend) {
        tempTrend = trend;
    }

    public void setCurrentConditions(WeatherData data) {
        currentConditions = data;
    }

    /**
     * Like setMovies, keeps the passed reference and accepts null.
     */
    public void setSeason(ArrayList<DailyForecast> list) {
        season = list;
    }

    /**
     * Returns the internal list itself, so adding or removing entries here changes this object.
     */
    public ArrayList<AlertInfo> getAlerts() {
        return alerts;
    }

    public float getAvgTemp() {
        return avgTemp;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public long getCurrentDateTime() {
        return currentDateTime;
    }

    public ArrayList<EarthquakeInfo> getEarthquakes() {
        return earthquakes;
    }

    public TemperatureStats getHighTemp() {
        return highTemp;
    }

    public ArrayList<HourlyForecast> getHourly() {
        return hourly;
    }

    public ArrayList<LimitInfo> getLimits() {
        return limits;
    }

    public String getMaxTempDay() {
        return maxTempDay;
    }

    public String getMinTempDay() {
        return minTempDay;
    }

    public ArrayList<MovieInfo> getMovies() {
        return movies;
    }

    public TemperatureStats getPrecip() {
        return precip;
    }

    public TemperatureStats getTempLower() {
        return tempLower;
    }

    public TemperatureStats getTempRise() {
        return tempRise;
    }

    public String getTempTrend() {
        return tempTrend;
    }

    public WeatherData getCurrentConditions() {
        return currentConditions;
    }

    /**
     * No setter exists for this list; it is filled by mutating the returned list or through Gson.
     */
    public ArrayList<DailyForecast> getForecastConditions() {
        return forecastConditions;
    }

    public ArrayList<DailyForecast> getSeason() {
        return season;
    }

    public Boolean getLoaded() {
        return loaded;
    }

    /**
     * WeatherLoadTask passes its isLocation flag here.
     */
    public void setLoaded(Boolean bool) {
        loaded = bool;
    }

    public void setAvgTemp(float f) {
        avgTemp = f;
    }

    public void setCityName(String str) {
        cityName = str;
    }

    public void setCityId(String str) {
        cityId = str;
    }

    public void setCurrentDateTime(long l) {
        currentDateTime = l;
    }

    public void setTimeZone(String str) {
    }

    public void setTempStats(TemperatureStats stats) {
    }

    public void setUpdateTime(long l) {
    }

    /**
     * One alert entry; all five strings start null, unlike HourlyForecast's empty defaults, and
     * the key pub_time maps to pubTime.
     */
    public static class AlertInfo implements Serializable {
        @SerializedName("content")
        private String content;
        @SerializedName("level")
        private String level;
        @SerializedName("name")
        private String name;
        @SerializedName("pub_time")
        private String pubTime;
        @SerializedName("type")
        private String type;

        public void setUnusedText(String unusedText) {
        }

        public void setUnusedValue(String unusedValue) {
        }

        public String getContent() {
            return content;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getPubTime() {
            return pubTime;
        }

        public String getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Serializes only title and desc, both defaulting to an empty string.
     */
    public static class EarthquakeInfo implements Serializable {

        @SerializedName("title")
        private String title = "";

        @SerializedName("desc")
        private String desc = "";

        public void setSource(String str) {
        }

        public void setTime(String s) {
        }

        public void setMagnitude(String magnitude) {
        }

        public void setLocation(String location) {
        }

        public void setDepth(String depth) {
        }

        public void setLevel(String level) {
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One hourly row in which every value, numbers included, is a string defaulting to empty, so
     * callers parse and handle blank text themselves.
     */
    public static class HourlyForecast implements Serializable {
        @SerializedName("condition")
        private String condition = "";
        @SerializedName("hour")
        private String hour = "";
        @SerializedName("humidity")
        private String humidity = "";
        @SerializedName("iconDay")
        private String iconDay = "";
        @SerializedName("iconNight")
        private String iconNight = "";
        @SerializedName("pressure")
        private String pressure = "";
        @SerializedName("temp")
        private String temp = "";
        @SerializedName("windDir")
        private String windDir = "";
        @SerializedName("windSpeed")
        private String windSpeed = "";
        @SerializedName("pm25")
        private String pm25 = "";
        @SerializedName("visibility")
        private String visibility = "";
        @SerializedName("aqi")
        private String aqi = "";
        /**
         * The key is all-lowercase "cloudrate" while the accessors are getCloudRate and
         * setCloudRate.
         */
        @SerializedName("cloudrate")
        private String cloudrate = "";
        @SerializedName("fullTime")
        private String fullTime = "";
        @SerializedName("precipitation")
        private String precipitation = "";
        @SerializedName("dswrf")
        private String dswrf = "";
        @SerializedName("description")
        private String description = "";

        public void setUnusedText(String unusedText) {
        }


        public void setUnusedValue(String unusedValue) {
        }

        public void setIconNight(String icon) {
            iconNight = icon;
        }

        public void setPm25(String str) {
            pm25 = str;
        }

        public void setPrecipitation(String str) {
            precipitation = str;
        }

        public void setPressure(String str) {
            pressure = str;
        }

        public void setTemp(String str) {
            temp = str;
        }

        public void setVisibility(String str) {
            visibility = str;
        }

        public void setWindDir(String str) {
            windDir = str;
        }

        public void setWindSpeed(String str) {
            windSpeed = str;
        }

        public String getAqi() {
            return aqi;
        }

        public String getCloudRate() {
            return cloudrate;
        }

        public String getCondition() {
            return condition;
        }

        public String getDescription() {
            return description;
        }

        public String getDswrf() {
            return dswrf;
        }

        public String getFullTime() {
            return fullTime;
        }

        public String getHour() {
            return hour;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getIconDay() {
            return iconDay;
        }

        public String getIconNight() {
            return iconNight;
        }

        public String getPm25() {
            return pm25;
        }

        public String getPrecipitation() {
            return precipitation;
        }

        public String getPressure() {
            return pressure;
        }

        public String getTemp() {
            return temp;
        }

        public String getVisibility() {
            return visibility;
        }

        public String getWindDir() {
            return windDir;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setAqi(String str) {
            aqi = str;
        }

        public void setCloudRate(String str) {
            cloudrate = str;
        }

        public void setCondition(String str) {
            condition = str;
        }

        public void setDescription(String str) {
            description = str;
        }

        public void setDswrf(String str) {
            dswrf = str;
        }

        public void setFullTime(String str) {
            fullTime = str;
        }

        public void setHour(String str) {
            hour = str;
        }

        public void setHumidity(String str) {
            humidity = str;
        }

        public void setIconDay(String str) {
            iconDay = str;
        }

    }

    /**
     * date and prompt are set to null and limitIconUrl is null by default, so all three need null
     * checks.
     */
    public static class LimitInfo implements Serializable {
        @SerializedName("date")
        private String date = null;

        @SerializedName("limitIconUrl")
        private String limitIconUrl;

        @SerializedName("prompt")
        private String prompt = null;

        public String getDate() {
            return date;
        }

        public String getLimitIconUrl() {
            return limitIconUrl;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setDate(String str) {
            date = str;
        }

        public void setLimitIconUrl(String str) {
            limitIconUrl = str;
        }

        public void setPrompt(String str) {
            prompt = str;
        }

    }

    /**
     * Six string fields, all null until set or deserialized; nothing here parses or validates
     * them.
     */
    public static class MovieInfo implements Serializable {
        @SerializedName("headerContent")
        private String headerContent;
        @SerializedName("headerType")
        private String headerType;
        @SerializedName("mediaType")
        private String mediaType;
        @SerializedName("name")
        private String name;
        @SerializedName("postJs")
        private String postJs;
        @SerializedName("value")
        private String value;

        public void setReserved(String reserved) {
        }

        public String getHeaderContent() {
            return headerContent;
        }

        public String getHeaderType() {
            return headerType;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getName() {
            return name;
        }

        public String getPostJs() {
            return postJs;
        }

        public String getValue() {
            return value;
        }

        public void setHeaderContent(String headerContent) {
            this.headerContent = headerContent;
        }

        public void setHeaderType(String headerType) {
            this.headerType = headerType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPostJs(String postJs) {
            this.postJs = postJs;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * Both ints default to 0 and dates starts empty.
     */
    public static class TemperatureStats implements Serializable {
        @SerializedName("cmpVal")
        private int cmpVal = 0;
        @SerializedName("count")
        private int count = 0;
        @SerializedName("dates")
        private ArrayList<String> dates = new ArrayList<>();

        public int getCmpVal() {
            return cmpVal;
        }

        public int getCount() {
            return count;
        }

        /**
         * Returns the live list; setDates swaps the reference instead of copying into it.
         */
        public ArrayList<String> getDates() {
            return dates;
        }

        public void setCmpVal(int cmpVal) {
            this.cmpVal = cmpVal;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDates(ArrayList<String> dates) {
            this.dates = dates;
        }
    }
}
