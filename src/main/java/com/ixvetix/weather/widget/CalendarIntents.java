/*
 * Builds an Intent that opens a calendar app, trying several options in a fixed order.
 * resolveCalendarIntent first asks for the launch intent of one specific package. Next it probes
 * the CALENDAR_APPS table for an installed activity, and on SDK levels other than 9 and 10 it
 * falls back to a VIEW intent on a calendar time URI. Each step yields null when nothing matches,
 * so callers must handle a null result; no state is kept between calls.
 */
package com.ixvetix.weather.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.Calendar;
import java.util.List;

public class CalendarIntents {

    /**
     * 已知日历应用的包名与打开界面的activity类名
     */
    private static final String[][] CALENDAR_APPS = new String[][] {
                                                       // 通用
                                                       new String[]{
                                                           "com.android.calendar",
                                                           "com.android.calendar.LaunchActivity"
                                                       }, 
                                                       // Google日历
                                                       new String[]{
                                                           "com.google.android.calendar",
                                                           "com.android.calendar.LaunchActivity"
                                                       },
                                                       // HTC日历
                                                       new String[]{
                                                           "com.htc.calendar",
                                                           "com.htc.calendar.MonthActivity"
                                                       },
                                                       // 联想自带日历
                                                       new String[]{
                                                           "com.lenovo.app.Calendar",
                                                           "com.lenovo.app.Calendar.MonthActivityNew"
                                                        }
                                                   };
    /**
     * 
     * 360日历挂件支持
     * 
     * @param context
     *            - 上下文
     * 
     * @return Intent | null - 360日历挂件的启动Intent，获取不到则返回null
     */
    public static Intent getQihooCalendarIntent(Context context) {
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // entry, and any exception is also turned into null, so callers see only an Intent or
        // null.
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getLaunchIntentForPackage("net.qihoo.launcher.widget.calendar");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 
     * 
     * @param context
     *            - 上下文
     * 
     * @return Intent | null - 获取到的日历Intent
     */
    public static Intent resolveCalendarIntent(Context context) {
        Intent intent = null;
        // A launch intent for this package, when one exists, wins over every other calendar
        // option.
        Intent qihooIntent = getQihooCalendarIntent(context);
        if (qihooIntent != null) {
            return qihooIntent;
        }
        // SDK 9 and 10 get only the component lookup; later levels also try the time URI when no
        // listed activity is installed.
        switch (Build.VERSION.SDK_INT) {
        case 9:
        case 10:
            // 2.3无法使用Uri做纯日历打开应用操作
            intent = getCalendarActivityIntent(context);
            break;
        default:
            intent = getCalendarActivityIntent(context);
            if (intent == null) {
                intent = getCalendarTimeIntent(context);
            }
            break;
        }
        return intent;
    }

    /**
     * 获取系统日历打开应用，以Uri的方式打开
     * 
     * @param context
     *            - 上下文
     * 
     * @return Intent | null -
     *         如果有应用能处理该Uri则返回Intent否则返回null
     */
    private static Intent getCalendarTimeIntent(Context context) {
        Intent calendarIntent = null;
        // The URI ends with the current time in milliseconds, so the viewer opens at the present
        // moment.
        Uri calendarUri = Uri.parse("content://com.android.calendar/time/"
                + Calendar.getInstance().getTimeInMillis());
        calendarIntent = new Intent(Intent.ACTION_VIEW, calendarUri);
        @SuppressWarnings("rawtypes")
        List resolveInfos = context.getPackageManager().queryIntentActivities(
                calendarIntent, 0);
        // queryIntentActivities with flags 0 lists the matching activities; an empty list means
        // nothing could handle the intent, so null is returned instead.
        if (resolveInfos.size() == 0) {
            calendarIntent = null;
        }
        return calendarIntent;
    }

    /**
     * 按列表顺序查找已安装的日历Activity，返回第一个找到的
     * 
     * @param context
     *            - 上下文
     * 
     * @return Intent| null -
     *         能找到可以打开的应用则返回不为空的intent，否则返回null
     */
    private static Intent getCalendarActivityIntent(Context context) {
        Intent intent = null;
        for (final String[] calanderApp : CALENDAR_APPS) {
            try {
                // getActivityInfo serves only as an existence check: it throws
                // NameNotFoundException when the package or activity is absent, which moves the
                // loop to the next row.
                context.getPackageManager().getActivityInfo(
                        new ComponentName(calanderApp[0], calanderApp[1]), 0);
                intent = new Intent();
                intent.setClassName(calanderApp[0], calanderApp[1]);
                break;
            } catch (PackageManager.NameNotFoundException e) {
                intent = null;
                continue;
            }
        }
        // Null when no row matched, because each failed row resets intent.
        return intent;
    }


}
