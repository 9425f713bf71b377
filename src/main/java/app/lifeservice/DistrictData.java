/*
 * Gson model for one district, holding only the id from the JSON id key; it is the innermost level
 * of the province, city and district nesting.
 */
package app.lifeservice;

import com.google.gson.annotations.SerializedName;

public class DistrictData {
    @SerializedName("id")
    private String districtId;

    public String getDistrictId() {
        return districtId;
    }
}
