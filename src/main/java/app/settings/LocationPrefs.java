/*
 * Caches the last located place in the private SharedPreferences file named location, one key per
 * value. Setters write through apply(), which updates the in-memory copy at once and saves to disk
 * in the background. Absent keys read as null for cityCN, city and province, an empty string for
 * district, "0" for cityId and 0 for both coordinates. clearAll removes every key in the file at
 * once.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存定位信息
 *
 */
public class LocationPrefs {

    private SharedPreferences prefs = null;

    public LocationPrefs(Context context) {
        prefs = context.getSharedPreferences("location", Context.MODE_PRIVATE);
    }


    /** 清空所有location数据 */
    public void clearAll() {
        prefs.edit().clear().apply();
    }

    /**
     * 城市名字
     */
    public String getCityCn() {
        return prefs.getString("cityCN", null);
    }
    public void setCityCn(String cityCn) {
        prefs.edit().putString("cityCN", cityCn).apply();
    }

    /**
     * 当前的城市 id，默认为 "0"
     */
    public String getCityId() {
        if (prefs != null) {
            return prefs.getString("cityId", "0");
        } else {
            return "0";
        }
    }
    public void setCityId(String cityId) {
        prefs.edit().putString("cityId", cityId).apply();
    }

    /**
     * 定位的城市
     */
    public String getCity() {
        return prefs.getString("city", null);
    }
    public void setCity(String city) {
        prefs.edit().putString("city", city).apply();
    }

    /**
     * 纬度
     */
    public float getLatitude() {
        // Stored as a float, so only about seven significant digits survive; a coordinate near 116
        // keeps about five decimal places. 0 also means never stored.
        return prefs.getFloat("latitude", 0);
    }
    public void setLatitude(float latitude) {
        prefs.edit().putFloat("latitude", latitude).apply();
    }

    /**
     * 定位的区县
     */
    public String getDistrict() {
        return prefs.getString("district", "");
    }
    public void setDistrict(String district) {
        prefs.edit().putString("district", district).apply();
    }

    /**
     * 经度
     */
    public float getLongitude() {
        return prefs.getFloat("longitude", 0);
    }
    public void setLongitude(float longitude) {
        prefs.edit().putFloat("longitude", longitude).apply();
    }

    /**
     * 定位的省份
     */
    public String getProvince() {
        return prefs.getString("province", null);
    }
    public void setProvince(String province) {
        prefs.edit().putString("province", province).apply();
    }

}
