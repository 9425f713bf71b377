package com.ixvetix.weather.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Tells which maker's system the phone runs, from the maker's own system property.
 */
public class VendorUtils {

    /**
     * 0 for a system without a maker layer, 1 for Xiaomi's MIUI, 2 for vivo's system.
     */
    public static int getPlatformType(Context context) {
        if (!StringHelper.isBlank(getSystemProperty("ro.miui.ui.version.name"))) {
            return 1;
        }
        if (!StringHelper.isBlank(getSystemProperty("ro.vivo.os.version"))) {
            return 2;
        }
        return 0;
    }

    private static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
