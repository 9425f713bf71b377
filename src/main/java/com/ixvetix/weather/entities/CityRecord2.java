package com.ixvetix.weather.entities;

/**
 * One row of the city-management list: the city id (cityName), the shown name (provinceName), the
 * weather text (extra), the temperature range (pinyin), the current temperature (areaCode), the
 * AQI (selectedIndex), the icon resource (rank, -1 for none), whether it is the located city
 * (selected) and its order (timestamp).
 */
public class CityRecord2 {
    private String cityName = "";
    private String provinceName = "";
    private String extra = "";
    private String pinyin = "";
    private String areaCode = "";
    private int selectedIndex;
    private int rank = -1;
    private boolean selected;
    private long timestamp;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
