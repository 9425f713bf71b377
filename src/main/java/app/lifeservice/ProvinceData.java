/*
 * Gson model for one province: its id and the list of cities under the city key, each of which
 * holds its own districts in turn.
 */
package app.lifeservice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceData {
    @SerializedName("id")
    private String provinceId;

    @SerializedName("city")
    private List<CityData> cities;

    public List<CityData> getCities() {
        return cities;
    }

    public String getProvinceId() {
        return provinceId;
    }
}
