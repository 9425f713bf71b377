/*
 * Turns alarm broadcasts into a spoken-weather alert, a notification and an alert screen.
 * onReceive holds a wake lock while handleIntent runs on BackgroundHandler, and handleIntent picks
 * a path by action: "alarm_hide" only reposts the notification, ALARM_DONE stops the alert and
 * cancels the notification, and ALARM_ALERT unpacks the alarm, reschedules through AlarmScheduler
 * and shows the alert unless it is stale. Weather older than an hour is reloaded on a separate
 * thread before showAlarmNotification runs; otherwise the cached current-city data is used. Both
 * the notification id and the PendingIntent request code are the alarm id, which ties the three
 * notification paths to one notification.
 */
package com.ixvetix.weather.voice;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles alarm broadcasts: shows the voice weather alert and its notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * If the alarm is older than STALE_WINDOW, ignore.
     */
    private final static int STALE_WINDOW = 30 * 60 * 1000;

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void handleIntent(Context context, Intent intent) {
        // This path reads the Parcelable alarm extra, not the raw bytes used below, and returns
        // before the alert path.
        if ("alarm_hide".equals(intent.getAction())) {
            WeatherData2 currentWeather = WeatherManager.getInstance(context).getCurrentCity();
            updateNotification(context, intent.getParcelableExtra("intent.extra.alarm"), currentWeather);
            return;
        } else if ("com.ixvetix.weather.ALARM_DONE".equals(intent.getAction())) {
            // Check if we still have reference to the notification and cancel
            // it if possible.
            int notificationId = intent.getIntExtra("alarm_id", -1);

            // Tells a listening alert screen to close and stops the alert-action service before
            // touching the notification.
            context.sendBroadcast(new Intent("finish_voice_alert"));
            Intent intent1 = new Intent("com.ixvetix.weather.ALARM_ALERT");
            intent1.setPackage(context.getPackageName());
            context.stopService(intent1);

            // -1 is the default when the intent has no "alarm_id", and then nothing is cancelled.
            if (notificationId == -1) {
                return;
            }
            // After the cancel, control leaves the if chain and continues into the raw-alarm
            // handling below, as for an ALARM_ALERT intent.
            getNotificationManager(context).cancel(notificationId);
        } else if (!"com.ixvetix.weather.ALARM_ALERT".equals(intent.getAction())) {
            return;
        }

        Alarm alarm = null;
        // Grab the alarm from the intent's raw parcel data.
        byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
        if (data != null) {
            Parcel in = Parcel.obtain();
            in.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data; rewinding to 0 lets
            // createFromParcel start at the first field.
            in.setDataPosition(0);
            alarm = Alarm.CREATOR.createFromParcel(in);
        }

        if (alarm == null) {
            Log.w("AlarmReceiver", "Failed to parse the alarm from the intent");
            // Make sure we set the next alarms.
            AlarmScheduler.updateNextAlarmAsync(context);
            return;
        }

        // Scheduling is updated before the stale check, so a late alarm still moves a repeating
        // schedule on or disables a one-shot alarm.
        if (alarm.daysOfWeek.isRepeating()) {
            // Enable the next week's alarm if it is a repeating alarm
            AlarmScheduler.updateNextAlarmAsync(context);
        } else {
            // Disable non-repeating alarms.
            AlarmScheduler.enableAlarm(context, alarm.id, false);
        }

        // Check to see if we're late. If so, ignore the alarm.
        if (System.currentTimeMillis() > alarm.time + STALE_WINDOW) {
            // STALE_WINDOW is 30 × 60 × 1000 = 1,800,000 ms; an alarm set for 08:00 and received
            // at 08:31 ends up here.
            Log.v("AlarmReceiver", "Ignoring stale alarm");
        } else {
            WeatherData2 currentWeather = WeatherManager.getInstance(context).getCurrentCity();
            // With no current city nothing is shown, though the schedule above was already
            // updated.
            if (currentWeather != null) {
                String savedTime = currentWeather.getCurrentConditions().getUpdateTime();
                // savedTime is parsed as epoch seconds; a blank value counts as age 0, so the
                // cached data is shown as is.
                long currentTime = !StringHelper.isBlank(savedTime) ? System.currentTimeMillis() / 1000 - Long.parseLong(savedTime) : 0;
                // The age is in seconds, so a refresh happens when the data is more than an hour
                // (3,600 s) old.
                if (currentTime > 3600) {
                    // Example: data saved 4,000 s ago gives 4,000 > 3,600, so it is reloaded
                    // first.
                    refreshWeatherAndAlert(context, alarm, currentWeather);
                } else {
                    showAlarmNotification(context, alarm, currentWeather);
                }
            }
        }

    }

    private void showAlarmNotification(Context context, Alarm alarm,
                                       WeatherData2 currentWeather) {

        // The call state is read here but checked only after the notification is posted, so during
        // a call the notification still appears.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = tm.getCallState();
        Log.v("wzt", "AlarmReceiver-----call state:" + state);

        // The wake lock and the request to close system dialogs both come before the alert service
        // and screen start.
        AlarmWakeLock.acquireWakeLock(context);
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        // The alarm travels under "intent.extra.alarm", the key AlarmService.onStartCommand reads.
        Intent intent1 = new Intent("com.ixvetix.weather.ALARM_ALERT");
        intent1.putExtra("intent.extra.alarm", alarm);
        intent1.setPackage(context.getPackageName());
        context.startService(intent1);
        Class c = VoiceAlertActivity.class;
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // if the screen is keyguard protected
        // then show the alarm alert in a full-screen activity

        if (km.inKeyguardRestrictedInputMode())
            c = VoiceAlertFullScreen.class;

        Intent intent = new Intent(context, c);
        intent.putExtra("intent.extra.alarm", alarm);
        Bundle bundle = new Bundle();
        // The weather goes into the Bundle as a Serializable, so WeatherData2 has to implement
        // Serializable.
        bundle.putSerializable("voice_weather", currentWeather);
        intent.putExtras(bundle);
        // Request code alarm.id gives each alarm its own PendingIntent, and FLAG_UPDATE_CURRENT
        // replaces its extras with this alarm and weather.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        CharSequence labelSeq = alarm.getLabel(context);
        String label = labelSeq == null ? null : labelSeq.toString();

        // Channels exist only from API 26; creating a channel whose id already exists does not
        // reset it, so this can run on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId1 = "channel_id_1";
            String channelName1 = "天气通知栏";
            NotificationChannel notificationChannel1 = new NotificationChannel(channelId1, channelName1, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel1);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"channel_id_1");
        builder.setTicker(label);
        builder.setContentTitle(label);
        builder.setContentText(context.getString(2131558902));
        builder.setContentIntent(pendingIntent);
        builder.setWhen(alarm.time);
        builder.setSmallIcon(2131165862);
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL removes the notification when it is tapped; the lights flag and default
        // ask for an LED blink where the device has one.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // Using alarm.id as the notification id lets ALARM_DONE and updateNotification cancel or
        // replace this one.
        getNotificationManager(context).notify(alarm.id, notification);

        int m = alarm.id;

        // During a ringing or active call only the notification is shown and the alert screen is
        // not started.
        if (state != TelephonyManager.CALL_STATE_IDLE){
            return;
        }

        // From API 29 on, starting an activity from the background is restricted, so there the
        // notification's content intent is the way into the alert screen.
        if (Build.VERSION.SDK_INT < 29) {
            //for devices lower than android Q, we can start  activity from background/
            //screen off
            Intent alarmAlert = new Intent(context, c);
            alarmAlert.putExtra("intent.extra.alarm", alarm);
            bundle = new Bundle();
            bundle.putSerializable("voice_weather", currentWeather);
            alarmAlert.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity Context.
            alarmAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(alarmAlert);
        }
    }


    /**
     * Reposts the alert notification without starting the service or the screen; unlike
     * showAlarmNotification, it always opens VoiceAlertActivity and posts on "channel_id_2".
     */
    private void updateNotification(Context context, Alarm alarm,
                                    WeatherData2 currentWeather) {
        Log.e("wzt", "AlarmReceiver-----updateNotification");
        NotificationManager nm = getNotificationManager(context);

        // If either argument is null, no notification is built.
        if (alarm == null || currentWeather == null) {
            Log.v("AlarmReceiver", "Cannot update notification for killer callback");
            return;
        }

        // Open the voice alert when clicked.
        Intent intent = new Intent(context, VoiceAlertActivity.class);
        intent.putExtra("intent.extra.alarm", alarm);
        Bundle bundle = new Bundle();
        bundle.putSerializable("voice_weather", currentWeather);
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        CharSequence labelSeq = alarm.getLabel(context);
        String label = labelSeq == null ? null : labelSeq.toString();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId1 = "channel_id_2";
            String channelName1 = "天气通知栏";
            NotificationChannel notificationChannel1 = new NotificationChannel(channelId1, channelName1, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel1);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"channel_id_2");
        builder.setTicker(label);
        builder.setContentTitle(label);
        builder.setContentText(context.getString(2131558902));
        builder.setContentIntent(pendingIntent);
        builder.setWhen(alarm.time);
        builder.setSmallIcon(2131165862);
        Notification notification = builder.build();

        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        // Cancel then notify replaces any notification already posted under this id.
        nm.cancel(alarm.id);
        nm.notify(alarm.id, notification
        );
        int m = alarm.id;
    }

    /**
     * Loads fresh weather on a new thread and then shows the alert, using the cached data when the
     * load returns null.
     */
    private void refreshWeatherAndAlert(final Context context, final Alarm alarm, final WeatherData2 currentWeather) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Looper.prepare gives this thread a message queue for code that needs one;
                    // Looper.loop at the end blocks, so the thread keeps running after the work.
                    Looper.prepare();
                    WeatherData2 weather = null;
                    if (currentWeather != null) {
                        List<String> cityIds = new ArrayList<>();
                        cityIds.add(currentWeather.getCityId());

                        // getLoaded() chooses loadLocationWeather, otherwise loadWeatherForCities;
                        // both get the single city id and the current time.
                        if (currentWeather.getLoaded()) {
                            weather = WeatherManager.getInstance(context).loadLocationWeather(cityIds, System.currentTimeMillis());
                        } else {
                            weather = WeatherManager.getInstance(context).loadWeatherForCities(cityIds, System.currentTimeMillis());
                        }

                        if (weather != null) {
                            showAlarmNotification(context, alarm, weather);

                            // The update is broadcast three times, first by action alone and then
                            // addressed by component to WidgetReceiver and WeatherReceiver,
                            // because setComponent changes the same intent in place.
                            Intent intent1 = new Intent("com.ixvetix.weather.action.weather.update");
                            intent1.putExtra("cityid", weather.getCityId());
                            context.sendBroadcast(intent1);
                            intent1.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.WidgetReceiver"));
                            context.sendBroadcast(intent1);
                            intent1.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.WeatherReceiver"));
                            context.sendBroadcast(intent1);
                        } else {
                            showAlarmNotification(context, alarm, currentWeather);
                        }
                    }
                    Looper.loop();
                }
            }).start();
        } catch (Exception e) {
            // Only exceptions thrown while creating or starting the thread are caught here, not
            // those inside run().
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The wake lock keeps the CPU on from onReceive until handleIntent finishes on
        // BackgroundHandler, since the device could sleep once onReceive returns.
        final PowerManager.WakeLock wl = AlarmWakeLock.createWakeLock(context);
        wl.acquire();
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                handleIntent(context, intent);
                wl.release();
            }
        });
    }
}
