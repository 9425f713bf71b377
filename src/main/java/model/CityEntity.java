package model;

/**
 * One saved city row: the city id, whether it is the located city, and its WeatherData2 as Gson
 * JSON.
 */
public class CityEntity {
    private String cityId;
    private boolean located;
    private String jsonData;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public boolean isLocated() {
        return located;
    }

    public void setLocated(boolean located) {
        this.located = located;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
