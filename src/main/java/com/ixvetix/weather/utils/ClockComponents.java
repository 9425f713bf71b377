/*
 * Finds an installed activity to launch for the device's clock app or its date and time settings
 * screen. It probes fixed tables of package and class names against the PackageManager. Each
 * lookup walks its table in order, returns the first pair that resolves, and stores it in a static
 * field so later calls skip the probing. When no entry resolves, both lookups return null and
 * cache nothing, so the full probe repeats on every later call.
 */
package com.ixvetix.weather.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统闹钟/时钟类工具
 */
public class ClockComponents {

    /**
     * Filled by the first successful lookup and shared by all callers for the life of the process;
     * nothing in this class clears them.
     */
    private static ComponentName cachedClockComponent;
    private static ComponentName cachedSettingsComponent;

    /**
     * 获取支持的闹钟应用
     */
    private static final String[][] CLOCK_APPS = new String[][]{
            {"Froyo Nexus Alarm Clock", "com.google.android.deskclock", "com.android.deskclock.AlarmClock"},
            {"Nexus", "com.android.alarmclock", "com.android.alarmclock.AlarmClock"},
            {"", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"},
            {"SAMSUNG", "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"},
            {"Sharp", "jp.co.sharp.android.timerapps", "jp.co.sharp.android.timerapps.TimerAppsActivity"},
            {"", "", ""},
            {"None1", "com.android.deskclock", "com.android.deskclock.AlarmClock"},
            {"None2", "com.android.alarmclock", "com.android.alarmclock.AlarmClock"},
            {"None3", "com.google.android.deskclock", "com.google.android.deskclock.AlarmClock"},
            {"None4", "com.android.clock", "com.android.clock.Clock"},
            {"Moto Blur Alarm Clock", "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"},
            {"Lenovo", "com.lenovomobile.deskclock", "com.lenovomobile.clock.Clock"},
            {"UMEOX A603", "org.outsource.alarmtable", "org.outsource.alarmtable.AlarmTable"},
            {"KTouch W606", "com.pekall.clockset", "com.pekall.clockset.ClockSet"},
            {"KTouch W808", "", "com.ty.clock.MainActivity"},
            {"", "", ""},
            {"", "com.sonyericsson.organizer", "com.sonyericsson.organizer.Organizer"},
            {"T-smart D58X", "com.ontim.clock", "com.ontim.clock.alarmclock.AlarmClock"},
            {"Nexus 4.4", "com.google.android.deskclock", "com.android.deskclock.DeskClock"},
            {"Lenovo A850", "com.lenovo.deskclock", "com.lenovo.clock.Clock"},
            {"android 4.4.2", "com.android.deskclock", "com.android.deskclock.DeskClock"},
            {"android 4.3", "com.zoonapp.deskclock", "com.android.deskclock.DeskClock"},
            {"zte nubia", "com.android.timemanager", "com.android.timemanager.TimeManager"},
            {"Coolpad 7298A", "com.yulong.android.xtime", "yulong.xtime.ui.main.XTimeActivity"},
            {"", "cn.nubia.deskclock.preset", "cn.nubia.deskclock.DeskClock"},
            {"vivi x3t", "com.android.BBKClock", "com.android.BBKClock.Timer"},
            {"1+", "com.oppo.alarmclock", "com.oppo.alarmclock.AlarmClock"},
            {"", "com.android.deskclock", "com.android.deskclock.AlarmsMainActivity"},
            {"OPPO R9", "com.coloros.alarmclock", "com.coloros.alarmclock.AlarmClock"},
            {"360", "com.qiku.android.xtime", "qiku.xtime.ui.main.XTimeActivity"}
    };

    /**
     * 获取支持的时间设置
     */
    private static final String[][] SETTINGS_ACTIVITIES = new String[][]{
            {"Android common", "com.android.settings", "com.android.settings.DateTimeSettings"},
            {"Android ICS", "com.android.settings", "com.android.settings.Settings$DateTimeSettingsActivity"},
    };

    /**
     * Returns the cached component if an earlier call found one; otherwise probes the CLOCK_APPS
     * rows from top to bottom. The context is used only for its PackageManager.
     */
    public static ComponentName getClockComponent(Context context) {
        if (cachedClockComponent != null) {
            return cachedClockComponent;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName clock;
        // Row order sets priority: if two listed clock apps are installed, the earlier row is the
        // one returned and cached. Only column 1 (package) and column 2 (activity class) are read;
        // column 0 is just a label.
        for (int i = 0; i < CLOCK_APPS.length; i++) {
            String pkg = CLOCK_APPS[i][1];
            String cls = CLOCK_APPS[i][2];
            try {
                clock = new ComponentName(pkg, cls);
                // Called only for its exception. NameNotFoundException means the package or
                // activity is not installed, and the empty catch moves on to the next row. The
                // returned ActivityInfo is discarded, so the GET_META_DATA flag has no effect on
                // the result.
                packageManager.getActivityInfo(clock, PackageManager.GET_META_DATA);
                cachedClockComponent = clock;
                return clock;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // No row resolved. Callers must handle null, and because nothing was cached, the next call
        // probes the whole table again.
        return null;
    }

    /**
     * Uses the same probe-and-cache scheme as getClockComponent over the two SETTINGS_ACTIVITIES
     * rows, so the first row wins whenever both resolve.
     */
    public static ComponentName getSettingsComponent(Context context) {
        if (cachedSettingsComponent != null) {
            return cachedSettingsComponent;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName settings;
        for (int i = 0; i < SETTINGS_ACTIVITIES.length; i++) {
            String pkg = SETTINGS_ACTIVITIES[i][1];
            String cls = SETTINGS_ACTIVITIES[i][2];
            try {
                settings = new ComponentName(pkg, cls);
                packageManager.getActivityInfo(settings, PackageManager.GET_META_DATA);
                cachedSettingsComponent = settings;
                return settings;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }
}
