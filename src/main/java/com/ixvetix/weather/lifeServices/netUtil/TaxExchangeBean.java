/*
 * Gson model of a reply whose error_code string and result object map onto the two fields. result
 * holds the list wrapper, and the setters let either field be filled by hand.
 */
package com.ixvetix.weather.lifeServices.netUtil;

import com.google.gson.annotations.SerializedName;

public class TaxExchangeBean {
    @SerializedName("error_code")
    private String error_code;

    @SerializedName("result")
    private TaxExchangeList result;


    public String getError_code() {
        return error_code;
    }

    public TaxExchangeList getResult() {
        return result;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setResult(TaxExchangeList result) {
        this.result = result;
    }
}
