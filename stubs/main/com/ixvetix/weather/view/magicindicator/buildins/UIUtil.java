// Stand-in for MagicIndicator's UIUtil (carried in the app's own package, not served): dp to pixels.
package com.ixvetix.weather.view.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
