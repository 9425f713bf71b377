package com.ixvetix.weather.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Text sizes in pixels; dp sizes come from AppUtils.dpToPx.
 */
public class DensityUtils {

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
