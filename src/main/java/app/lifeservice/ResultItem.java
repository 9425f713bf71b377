/*
 * Gson model whose one string comes from the JSON result key; getRate reads it and setRate writes
 * it.
 */
package app.lifeservice;

import com.google.gson.annotations.SerializedName;

public class ResultItem {
    @SerializedName("result")
    private String value;

    public String getRate() {
        return value;
    }

    /**
     * Accepts a value and changes nothing.
     */
    public void setAmount(String value){
    }

    public void setRate(String value) {
        this.value = value;
    }
}
