/*
 * Mutable holder pairing a city ID and city name with an integer count, exposed both as public
 * fields and through getters and setters that read and write them directly.
 */
package com.ixvetix.weather.entities;

public class CityEntry {
    public String cityId;
    public String cityName;
    public int count;

    public int getCount() {
        return count;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
