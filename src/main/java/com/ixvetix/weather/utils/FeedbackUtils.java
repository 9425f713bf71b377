package com.ixvetix.weather.utils;

import android.content.Context;

/**
 * Feedback settings fetched at start. The code names no feedback server and nothing reads such
 * settings (FeedBackActivity works without them), so there is nothing to fetch.
 */
public class FeedbackUtils {
    public static void fetchFeedbackConfig(Context context) {
    }
}
