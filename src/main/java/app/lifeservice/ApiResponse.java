/*
 * Gson-mapped response envelope: the JSON keys error_code and result fill an error code string and
 * a list of ResultItem entries.
 */
package app.lifeservice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {
    @SerializedName("error_code")
    private String errorCode;

    @SerializedName("result")
    private List<ResultItem> results;

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the list as parsed; it is null when the JSON has no result key.
     */
    public List<ResultItem> getResult() {
        return results;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setResult(List<ResultItem> results) {
        this.results = results;
    }
}
