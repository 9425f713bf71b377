// Stand-in for Baidu Mobile Statistics (mobstat) StatService, which no registry serves: the app's
// page, event and consent calls are accepted and nothing is recorded or sent anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }

    public static void onEventStart(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void enableAppList(Context context, boolean enabled) {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void browseMode(boolean browseOnly) {
    }
}
