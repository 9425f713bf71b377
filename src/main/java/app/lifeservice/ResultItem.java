package app.lifeservice;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills value from the JSON key "result".
 */
public class ResultItem {
    @SerializedName("result")
    private String value;

    public String getValue() {
        return value;
    }

    /**
     * Takes a value and does nothing with it.
     */
    public void ignore(String value){
    }

    public void setValue(String value) {
        this.value = value;
    }
}
