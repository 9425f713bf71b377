package com.ixvetix.weather.entities;

import java.io.Serializable;

/**
 * One day of "forecast_conditions" or "season", filled by WeatherManager and stored inside
 * WeatherData2 with Gson.
 */
public class DailyForecast implements Serializable {

    private String date = "";
    private String message = "";
    private String sunrise = "";
    private String sunset = "";
    private String conditionDay = "";
    private String imgDay = "";
    private String tempDay = "";
    private String windDirectDay = "";
    private String windPowerDay = "";
    private String windSpeedDay = "";
    private String conditionNight = "";
    private String imgNight = "";
    private String tip = "";
    private String moonrise = "";
    private String moonset = "";
    private double tempMax;
    private String title = "";
    private int humidity;
    private double speed;
    private int rating;
    private double distance;
    private int count;
    private String moonTime = "";
    private int level;
    private String tempNight = "";
    private String windDirectNight = "";
    private String windPowerNight = "";
    private String label = "";
    private String summary = "";
    private String note = "";
    private String pm25 = "";
    private String visibility = "";
    private String precipitation = "";
    private String dswrf = "";
    private String cloudRate = "";
    private String value = "";
    private Comfort comfort;
    private CarWash carWash;
    private UvIndex uvIndex;
    private ColdRisk coldRisk;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getConditionDay() {
        return conditionDay;
    }

    public void setConditionDay(String conditionDay) {
        this.conditionDay = conditionDay;
    }

    public String getImgDay() {
        return imgDay;
    }

    public void setImgDay(String imgDay) {
        this.imgDay = imgDay;
    }

    public String getTempDay() {
        return tempDay;
    }

    public void setTempDay(String tempDay) {
        this.tempDay = tempDay;
    }

    public String getWindDirectDay() {
        return windDirectDay;
    }

    public void setWindDirectDay(String windDirectDay) {
        this.windDirectDay = windDirectDay;
    }

    public String getWindPowerDay() {
        return windPowerDay;
    }

    public void setWindPowerDay(String windPowerDay) {
        this.windPowerDay = windPowerDay;
    }

    public String getWindSpeedDay() {
        return windSpeedDay;
    }

    public void setWindSpeedDay(String windSpeedDay) {
        this.windSpeedDay = windSpeedDay;
    }

    public String getConditionNight() {
        return conditionNight;
    }

    public void setConditionNight(String conditionNight) {
        this.conditionNight = conditionNight;
    }

    public String getImgNight() {
        return imgNight;
    }

    public void setImgNight(String imgNight) {
        this.imgNight = imgNight;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMoonTime(String moonTime) {
        this.moonTime = moonTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTempNight() {
        return tempNight;
    }

    public void setTempNight(String tempNight) {
        this.tempNight = tempNight;
    }

    public String getWindDirectNight() {
        return windDirectNight;
    }

    public void setWindDirectNight(String windDirectNight) {
        this.windDirectNight = windDirectNight;
    }

    public String getWindPowerNight() {
        return windPowerNight;
    }

    public void setWindPowerNight(String windPowerNight) {
        this.windPowerNight = windPowerNight;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public String getDswrf() {
        return dswrf;
    }

    public void setDswrf(String dswrf) {
        this.dswrf = dswrf;
    }

    public String getCloudRate() {
        return cloudRate;
    }

    public void setCloudRate(String cloudRate) {
        this.cloudRate = cloudRate;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Comfort getComfort() {
        return comfort;
    }

    public void setComfort(Comfort comfort) {
        this.comfort = comfort;
    }

    public CarWash getCarWash() {
        return carWash;
    }

    public void setCarWash(CarWash carWash) {
        this.carWash = carWash;
    }

    public UvIndex getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(UvIndex uvIndex) {
        this.uvIndex = uvIndex;
    }

    public ColdRisk getColdRisk() {
        return coldRisk;
    }

    public void setColdRisk(ColdRisk coldRisk) {
        this.coldRisk = coldRisk;
    }

    /**
     * One index of the day: its description and note.
     */
    public static class Index implements Serializable {
        private String description = "";
        private String note = "";

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }

    /**
     * The comfort index of the day ("cycomfort").
     */
    public static class Comfort extends Index {
    }

    /**
     * The car-washing index of the day ("cycarWashing").
     */
    public static class CarWash extends Index {
    }

    /**
     * The ultraviolet index of the day.
     */
    public static class UvIndex extends Index {
    }

    /**
     * The cold-risk index of the day ("cycoldRisk").
     */
    public static class ColdRisk extends Index {
    }
}
