package com.ixvetix.weather.voice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stores the voice weather alarms through AlarmProvider and sets the next enabled one with
 * AlarmManager, as an ALARM_ALERT broadcast to AlarmReceiver carrying the parcelled alarm under
 * "intent.extra.alarm_raw". A repeating alarm is stored with time 0 and its next time is worked
 * out when the next alert is set; a one-time alarm stores its time and is disabled once passed.
 */
public class AlarmScheduler {

    public static List<Alarm> getAlarms(Context context) {
        List<Alarm> alarms = new ArrayList<>();
        Cursor c = context.getContentResolver().query(Alarm.AlarmColumns.CONTENT_URI,
                Alarm.AlarmColumns.FULL_PROJECTION, null, null, "hour, minutes");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    alarms.add(new Alarm(c));
                }
            } finally {
                c.close();
            }
        }
        return alarms;
    }

    private static Alarm getAlarm(Context context, int alarmId) {
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, alarmId),
                Alarm.AlarmColumns.FULL_PROJECTION, null, null, null);
        Alarm alarm = null;
        if (c != null) {
            if (c.moveToFirst()) {
                alarm = new Alarm(c);
            }
            c.close();
        }
        return alarm;
    }

    public static void addAlarm(Context context, Alarm alarm) {
        ContentValues values = createContentValues(alarm);
        alarm.id = (int) ContentUris.parseId(context.getContentResolver().insert(Alarm.AlarmColumns.CONTENT_URI, values));
        setNextAlert(context);
    }

    public static void updateAlarm(Context context, Alarm alarm) {
        if (alarm.id == -1) {
            return;
        }
        ContentValues values = createContentValues(alarm);
        context.getContentResolver().update(ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, alarm.id), values, null, null);
        setNextAlert(context);
    }

    public static void deleteAlarm(Context context, int alarmId) {
        if (alarmId == -1) {
            return;
        }
        context.getContentResolver().delete(ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, alarmId), null, null);
        setNextAlert(context);
    }

    public static void enableAlarm(Context context, int alarmId, boolean enabled) {
        enableAlarmInternal(context, getAlarm(context, alarmId), enabled);
        setNextAlert(context);
    }

    /**
     * An alarm is refused when another stored alarm already rings at the same hour and minute.
     */
    public static boolean isInvalidAlarm(Context context, Alarm alarm) {
        for (Alarm other : getAlarms(context)) {
            if (other.id != alarm.id && other.hour == alarm.hour && other.minutes == alarm.minutes) {
                return true;
            }
        }
        return false;
    }

    public static void updateNextAlarmAsync(final Context context) {
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                setNextAlert(context);
            }
        });
    }

    private static void enableAlarmInternal(Context context, Alarm alarm, boolean enabled) {
        if (alarm == null) {
            return;
        }
        alarm.enabled = enabled;
        context.getContentResolver().update(ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, alarm.id),
                createContentValues(alarm), null, null);
    }

    private static ContentValues createContentValues(Alarm alarm) {
        // A repeating alarm keeps time 0; its next time is calculated in setNextAlert.
        alarm.time = alarm.enabled && !alarm.daysOfWeek.isRepeating() ? calculateAlarm(alarm) : 0;
        ContentValues values = new ContentValues(7);
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minutes);
        values.put("alarmtime", alarm.time);
        values.put("daysofweek", alarm.daysOfWeek.getBits());
        values.put("vibrate", alarm.vibrate ? 1 : 0);
        values.put("message", alarm.message);
        return values;
    }

    /**
     * The next time at hour:minutes after now, moved on to the first day the alarm repeats on.
     */
    static long calculateAlarm(Alarm alarm) {
        Calendar c = Calendar.getInstance();
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        if (alarm.hour < nowHour || alarm.hour == nowHour && alarm.minutes <= nowMinute) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, alarm.hour);
        c.set(Calendar.MINUTE, alarm.minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int addDays = alarm.daysOfWeek.daysUntilNext(c);
        if (addDays > 0) {
            c.add(Calendar.DAY_OF_WEEK, addDays);
        }
        return c.getTimeInMillis();
    }

    /**
     * Disables one-time alarms whose time has passed and sets the earliest enabled alarm, or
     * cancels the pending alert when none is left.
     */
    private static void setNextAlert(Context context) {
        Alarm next = null;
        long now = System.currentTimeMillis();
        for (Alarm alarm : getAlarms(context)) {
            if (!alarm.enabled) {
                continue;
            }
            if (alarm.time == 0) {
                alarm.time = calculateAlarm(alarm);
            } else if (alarm.time < now) {
                enableAlarmInternal(context, alarm, false);
                continue;
            }
            if (next == null || alarm.time < next.time) {
                next = alarm;
            }
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.ixvetix.weather.ALARM_ALERT");
        intent.setClassName(context, "com.ixvetix.weather.voice.AlarmReceiver");
        if (next == null) {
            am.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return;
        }
        // The alarm travels as raw parcel bytes, which AlarmReceiver unmarshalls.
        Parcel out = Parcel.obtain();
        next.writeToParcel(out, 0);
        out.setDataPosition(0);
        intent.putExtra("intent.extra.alarm_raw", out.marshall());
        out.recycle();
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.time, sender);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, next.time, sender);
        }
    }
}
