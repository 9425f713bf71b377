/*
 * Maps a theme name to a CityEntry holding two color strings and a number. Each listed name sets
 * setCityId, setCityName and setCount, and two of the branches accept two spellings. Any other
 * name falls back to white, white and 0.
 */
package com.ixvetix.weather.utils;

import com.ixvetix.weather.entities.CityEntry;

public class CityLookup {


    /**
     * name must be non-null, since name.equals is called on it; matching is exact and
     * case-sensitive.
     */
    public static CityEntry createTheme(String name) {

        CityEntry entry = new CityEntry();


        if (name.equals("\u9ed1\u8272\u900f\u660e/\u767d\u5b57") || name
                .equals("\u9ed1\u8272\u900f\u660e\u5e95")) {
            // 黑色透明 白字
            entry.setCityId("#ffffff");

            entry.setCityName("#000000");
            // The count is 40 in this branch and in the last else-if, 80 in the second else-if,
            // and 0 in the others.
            entry.setCount(40);

        } else if (name.equals("\u767d\u8272\u900f\u660e/\u767d\u5b57")) {
            // 白色透明 白字
            entry.setCityId("#ffffff");

            entry.setCityName("#ffffff");
            entry.setCount(40);

        } else if (name.equals("\u9ed1\u8272\u4e3b\u9898/\u767d\u5b57")) {
            // 黑色主题 白字
            entry.setCityId("#ffffff");

            entry.setCityName("#000000");
            entry.setCount(80);

        } else if (name.equals("\u900f\u660e\u4e3b\u9898/\u767d\u5b57")) {
            // 透明主题 白字
            entry.setCityId("#ffffff");


            entry.setCityName("#ffffff");
            entry.setCount(0);

        } else if (name.equals("\u900f\u660e\u4e3b\u9898/\u9ed1\u5b57")) {
            // 透明主题 黑字
            entry.setCityId("#000000");

            entry.setCityName("#ffffff");
            entry.setCount(0);

        } else if (name.equals("\u767d\u8272\u900f\u660e/\u9ed1\u5b57") || name
                .equals("\u767d\u8272\u900f\u660e\u5e95")) {
            // 白色透明 黑字
            entry.setCityId("#000000");

            entry.setCityName("#ffffff");
            entry.setCount(40);

        } else {
            // Unmatched names get the same three values as the third else-if branch.
            entry.setCityId("#ffffff");

            entry.setCityName("#ffffff");
            entry.setCount(0);

        }


        return entry;
    }
}
