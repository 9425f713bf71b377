package com.ixvetix.weather.calendar.view;

import android.view.View;

/**
 * Sets scroll and translation offsets directly on the View (every supported API has the setters).
 */
public final class ViewCompatHelper {

    private static final class ViewOffsetSetter {

        static void setScrollY(View view, int scrollY) {
            view.setScrollY(scrollY);
        }

        static void setTranslationY(View view, float translationY) {
            view.setTranslationY(translationY);
        }

    }

    public static void setScrollYCompat(View view, int scrollY) {
        ViewOffsetSetter.setScrollY(view, scrollY);
    }

    public static void setTranslationYCompat(View view, float translationY) {
        ViewOffsetSetter.setTranslationY(view, translationY);
    }
}
