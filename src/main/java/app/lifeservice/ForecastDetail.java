/*
 * Mutable record for one forecast day: date, weekday, high and low, wind, weather, air quality,
 * UV, pressure and humidity, all stored as Strings through setters and read back through getters.
 * ForecastItem is a nested entry for one time of day, with icon, description, time and
 * temperature. The list passed to ignore is not kept, so this class gives no way to attach
 * ForecastItem lists to a ForecastDetail.
 */
package app.lifeservice;

import java.util.List;

public class ForecastDetail {
	
	String date;
    String weekday;
    /**
     * High and low are text, so units or symbols pass through unchanged, and any numeric
     * comparison needs the caller to parse them first.
     */
    String high;
    String low;
    String wind;
    String weather;
    String aqi;
    String uv;
    String pressure;
    String humidity;

    public String getAqi() { return aqi; }

    public String getHumidity() { return humidity; }

    public String getDate() {
        return date;
    }

    public String getWeekday() { return weekday; }

    public String getWind() {
        return wind;
    }

    public String getUv() {
        return uv;
    }

    public String getWeather() { return weather; }

	public String getPressure() { return pressure; }

	public String getHigh() {
		return high;
	}

    public String getLow() {
        return low;
    }

    public void setAqi(String aqi) { this.aqi = aqi; }

    public void setHumidity(String humidity) { this.humidity = humidity; }

	public void setDate(String date) {
		this.date = date;
	}

    /**
     * The parameter is named date, but the method writes weekday; the date field is left
     * untouched.
     */
    public void setWeekday(String date) { this.weekday = date; }

	public void setWind(String wind) {
		this.wind = wind;
	}

    public void setUv(String v) {
        this.uv = v;
    }

    public void ignore(List<ForecastItem> forecastItems) {

    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setPressure(String pressure) { this.pressure = pressure; }

	public void setHigh(String high) {
		this.high = high;
	}

    public void setLow(String low) {
        this.low = low;
    }

    /**
     * Static nested class, so items are built independently of any ForecastDetail.
     */
    public static class ForecastItem {

        String weatherIcon;
        String description;
        String time;
        String temperature;

        public String getWeatherIcon() { return weatherIcon; }

        public String getTime() { return time; }

        public String getTemperature() {
            return temperature;
        }

        public String getDescription() {
            return description;
        }

        public void setWeatherIcon(String weatherIcon) { this.weatherIcon = weatherIcon; }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

}
