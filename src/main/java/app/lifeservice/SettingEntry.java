/*
 * Mutable key-value entry with an integer count, set and read through plain accessors.
 */
package app.lifeservice;

public class SettingEntry {

    String key;
    String value;
    /**
     * count is a primitive int, so it is 0 until setCount is called.
     */
    int count;

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Accepts a value and discards it; no field changes.
     */
    public void ignore(String el) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
