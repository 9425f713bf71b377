/*
 * Gson model for one city: its id and the list under the district key, sitting between
 * ProvinceData and DistrictData in the nesting.
 */
package app.lifeservice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityData {
    @SerializedName("id")
    private String cityId;

    @SerializedName("district")
    private List<DistrictData> districts;

    public List<DistrictData> getDistricts() {
        return districts;
    }

    public String getCityId() {
        return cityId;
    }
}
