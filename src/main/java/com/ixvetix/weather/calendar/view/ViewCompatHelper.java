/*
 * Sets a view's vertical scroll offset or translation, going through the ViewAnimationCompat
 * wrapper when its NEEDS_PROXY flag is true and otherwise calling the View setters directly.
 */
package com.ixvetix.weather.calendar.view;

import android.view.View;

import animation.ViewAnimationCompat;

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
        // The flag is checked on each call, and both paths receive the same value unchanged.
        if (ViewAnimationCompat.NEEDS_PROXY) {
            ViewAnimationCompat.wrap(view).setScrollY(scrollY);
        } else {
            ViewOffsetSetter.setScrollY(view, scrollY);
        }
    }

    public static void setTranslationYCompat(View view, float translationY) {
        if (ViewAnimationCompat.NEEDS_PROXY) {
            ViewAnimationCompat.wrap(view).setTranslationY(translationY);
        } else {
            ViewOffsetSetter.setTranslationY(view, translationY);
        }
    }
}
