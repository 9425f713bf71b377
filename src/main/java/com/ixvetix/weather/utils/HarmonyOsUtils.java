/*
 * Detects one particular OS from the device manufacturer and a brand string read through
 * reflection.
 */
package com.ixvetix.weather.utils;

import android.os.Build;

public class HarmonyOsUtils {

    public static String osBrand = "harmony";

    public static boolean isHarmonyOs() {
        // The reflective lookup runs only when the manufacturer matches, ignoring case.
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") && isHarmonyOsBuild();
    }

    public static boolean isHarmonyOsBuild() {
        boolean isHarmony;
        try {
            // Any failure is caught as Throwable and yields false, including an absent class or
            // getOsBrand returning null.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            isHarmony = osBrand.equalsIgnoreCase(brand.toString());
        } catch (Throwable e) {
            isHarmony = false;
        }
        return isHarmony;
    }
}
