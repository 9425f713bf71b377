/*
 * Drives automatic weather refresh from one stored timestamp, the "lasttime" long in the
 * "weather_update" preferences, plus the interval from WeatherPrefs. saveUpdateTime writes that
 * timestamp and isUpdateDue and isNeverUpdated read it. scheduleUpdateAlarm sets a single alarm at
 * lasttime plus interval that broadcasts to WeatherReceiver. cancelUpdateAlarm and
 * scheduleUpdateAlarm build the same PendingIntent, so one can remove what the other set.
 */
package com.ixvetix.weather.entities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.settings.WeatherPrefs;
import com.ixvetix.weather.receiver.WeatherReceiver;

import java.util.Calendar;

public class WeatherUpdateScheduler {

    /**
     * 描述：检查距上次更新是否已超过设定间隔
     * 参数：@param context 用于获取SharedPreferences和WeatherPrefs
     * 返回：@return true 表示需要立即触发更新，false 表示未到时间
     */
    public static boolean isUpdateDue(Context context) {
        WeatherPrefs prefs = new WeatherPrefs(context);
        int intervalMs = prefs.getAutoUpdateTime();
        long lasttime = context.getSharedPreferences("weather_update", Context.MODE_PRIVATE)
                .getLong("lasttime", 0L);
        // For example, with interval 3600000, lasttime 1000000 and now 4545000, 3545000 + 60000 =
        // 3605000 exceeds the interval, so an update is due; a missing timestamp reads as 0 and is
        // always due, and an interval of 0 always counts as due.
        long now = System.currentTimeMillis();
        // 误差容限：距应更新时间不足60秒时，也视为已到时间
        // A clock set back before the last update also counts as due.
        return now < lasttime || (now - lasttime + 60000L) > intervalMs;
    }

    /**
     * 描述：取消已有的天气更新定时器
     * 参数：@param context 用于获取AlarmManager和PendingIntent
     * 返回：无
     */
    public static void cancelUpdateAlarm(Context context) {
        Intent intent = new Intent(context, WeatherReceiver.class);
        intent.setAction("com.ixvetix.weather.weather.update");
        // Action, receiver class and request code must match those in scheduleUpdateAlarm, because
        // a PendingIntent is matched on them and not on extras; a mismatch would leave the old
        // alarm in place.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 2131232444, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            alarm.cancel(pendingIntent);
        }
    }

    /**
     * 描述：根据 WeatherPrefs 中设置的自动更新间隔，注册天气更新定时器
     * 参数：@param context 用于获取AlarmManager、WeatherPrefs、WeatherReceiver
     * 返回：无
     */
    public static void scheduleUpdateAlarm(Context context) {
        // Cancelling first leaves at most one pending alarm and also clears it when the interval
        // turns out to be 0.
        cancelUpdateAlarm(context);

        long lasttime = context.getSharedPreferences("weather_update", Context.MODE_PRIVATE)
                .getLong("lasttime", 0L);
        WeatherPrefs prefs = new WeatherPrefs(context);
        int intervalMs = prefs.getAutoUpdateTime();

        if (intervalMs == 0) {
            return;
        }

        Calendar instance = Calendar.getInstance();
        // Fires once at lasttime plus interval; a time already past, as when lasttime is 0, is
        // delivered at once. This is not a repeating alarm, so the next one needs another call.
        instance.setTimeInMillis(lasttime + intervalMs);

        Intent intent = new Intent(context, WeatherReceiver.class);
        intent.setAction("com.ixvetix.weather.weather.update");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 2131232444, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarm != null) {
            // Uses the most exact API the platform level offers; a thrown exception is printed and
            // leaves no alarm set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            instance.getTimeInMillis(), pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    alarm.setExact(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    alarm.set(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 描述：判断是否从未记录过天气更新时间
     * 参数：@param context 用于读取SharedPreferences
     * 返回：@return true 表示从未更新过
     */
    public static boolean isNeverUpdated(Context context) {
        long lasttime = context.getSharedPreferences("weather_update", Context.MODE_PRIVATE)
                .getLong("lasttime", 0L);
        // A stored 0 looks the same as no stored value.
        return lasttime == 0L;
    }

    /**
     * 描述：保存天气更新时间戳到 SharedPreferences
     * 参数：@param context 用于访问SharedPreferences
     *       @param time 更新时间戳
     * 返回：无
     */
    public static void saveUpdateTime(Context context, long time) {
        // apply writes to disk asynchronously, but the new value is readable at once by the
        // readers above.
        context.getSharedPreferences("weather_update", Context.MODE_PRIVATE)
                .edit()
                .putLong("lasttime", time)
                .apply();
    }
}
