/*
 * Immutable holder of three strings set once by the constructor; any of them may be null, and
 * nothing is checked.
 */
package app.account;

/**
 * key-value-extra
 *
 */
public class KeyValueTriple {
    private String key;
    private String value;
    private String extra = null;


    public KeyValueTriple(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public String getExtra() {
        return extra;
    }
}
