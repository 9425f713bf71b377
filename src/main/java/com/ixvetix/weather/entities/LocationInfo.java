/*
 * Holds a place's location name, province, city ID, district and city name through plain getters
 * and setters. LocationFetcher receives a list of these from CityLookup.findCities and reads only
 * the first entry's getCityName, which it stores as the city ID it saves.
 */
package com.ixvetix.weather.entities;

public class LocationInfo {

    private String locationName;
    private String provinceName;
    private String cityId;
    private String districtName;
    private String cityName;

    /**
     * Read and written directly; a getter returns whatever its setter last stored, or null if that
     * setter was never called.
     */
    public String getLocationName() {
        return locationName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setAddress(String address) {
    }

    public void setUpdateTime(String updateTime) {
    }

    public void setStatus(int status) {
    }

    public void setIcon(String icon) {
    }

    public void setSummary(String summary) {
    }

    public void setTemperature(String temperature) {
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
