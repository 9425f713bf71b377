/*
 * Constructs a v3.d_2 with the given context and keeps no reference to it.
 */
package com.ixvetix.weather.utils;

import android.content.Context;

public class StatusBarUtils {
    public static void init(Context context){
        new v3.d_2(context);
    }
}
