package com.ixvetix.weather.utils;

/**
 * Null-safe string checks and small edits shared by the whole app.
 */
public class StringHelper {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * Cuts the first open..close span, both marks included: "朝阳(北京)" with "(" and ")" gives "朝阳".
     * The text comes back unchanged when either mark is missing.
     */
    public static String removeBetween(String s, String open, String close) {
        int start = s.indexOf(open);
        int end = s.indexOf(close, start + open.length());
        if (start < 0 || end < 0) {
            return s;
        }
        return s.substring(0, start) + s.substring(end + close.length());
    }

    /**
     * Drops every whitespace character; null stays null.
     */
    public static String removeWhitespace(String s) {
        return s == null ? null : s.replaceAll("\\s", "");
    }
}
