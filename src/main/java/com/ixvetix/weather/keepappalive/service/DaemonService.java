/*
 * Keeps a started service alive behind a foreground notification, plus a helper service that shows
 * and then removes the same notification. onCreate goes foreground, asks for a weather refresh if
 * saved cities exist and the last refresh is older than the configured gap, then registers
 * MyReceiver. On the app's own broadcasts the receiver posts the widget notification again. If
 * none can be built, it leaves the foreground and stops the service after setting stopRequested,
 * which onDestroy reads to decide whether to restart. Weather work itself is handed to
 * WeatherReceiver through explicit broadcasts.
 */
package com.ixvetix.weather.keepappalive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.R;

import java.util.Calendar;

import app.settings.WeatherPrefs;
import weather.notify.WidgetUpdater;

/**
 * Service that keeps itself in the foreground with notification id 2131231150, checks whether a
 * weather refresh is due and relays screen and unlock broadcasts. When destroyed without having
 * stopped itself, and while the service setting is on, it tries to start itself again.
 */
public class DaemonService extends Service {

    /**
     * Created and registered in onCreate and unregistered in onDestroy; null until onCreate
     * reaches registration.
     */
    MyReceiver receiver;

    /**
     * Set only by the receiver's delayed teardown, just before stopSelf, so onDestroy can tell a
     * stop the service asked for from being killed; it is never cleared for this instance.
     */
    private boolean stopRequested;

    /**
     * Inner, not static, so it can call startForeground, stopForeground and stopSelf on the
     * enclosing service.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // These three app actions mean the notification content may have changed, so it is
            // rebuilt and posted again under the same id, replacing the one shown.
            if (action.equals("com.ixvetix.weather.action.delete.sequence") || action.equals("com.ixvetix.weather.action.weather.update") || action.equals("com.ixvetix.weather.show.weather.notify")) {

                // buildNotification is called twice, once to test for null and once to post; only
                // the second result is shown.
                if (WidgetUpdater.buildNotification(context) != null) {
                    startForeground(2131231150, WidgetUpdater.buildNotification(context));
                } else {
                    // When no notification can be built, the one channel value checked here keeps
                    // the current foreground notification and the service running; any other
                    // channel, including a blank one, tears down after 100 ms.
                    String channel = AppUtils.getAdChannel(context);
                    if (!StringHelper.isBlank(channel) && channel.equals("xiaodu")) {

                    } else {
                        // new Handler() binds to the looper of the thread calling onReceive, so
                        // the teardown runs on that thread after the delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopForeground(true);
                                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                if (manager != null)
                                    manager.cancel(2131231150);
                                //stop服务
                                stopRequested = true;
                                // stopRequested is set first so that onDestroy, which follows the
                                // stop, sees it and skips the restart.
                                stopSelf();
                            }
                        }, 100);
                    }
                }
            } else if (action.equals("android.intent.action.SCREEN_ON") || action.equals("android.intent.action.USER_PRESENT")) {

            } else if (action.equals("android.intent.action.SCREEN_OFF")) {

            }
            // Runs after the branches above for every action; screen-on and unlock each send an
            // explicit location broadcast. Time, timezone and boot actions are registered but
            // match no test here, so they cause no work.
            if (intent.getAction().equals("android.intent.action.USER_PRESENT") || intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                Intent _intent = new Intent("com.ixvetix.weather.widget.auto.location");
                // Setting the component by class name makes the intent explicit, so only that
                // receiver in this package gets it.
                _intent.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.WeatherReceiver"));
                context.sendBroadcast(_intent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //让该Service成为前台Service
        if (WidgetUpdater.buildNotification(this) != null) {
            // The widget notification is preferred; every fallback below posts under the same id,
            // so later posts and cancels address one notification.
            startForeground(2131231150, WidgetUpdater.buildNotification(this));
        } else {
            // Below API 18 an empty Notification is posted; from API 18 a titled one is built on
            // the low-importance channel.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(2131231150, new Notification());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    NotificationChannel channel = new NotificationChannel("daemonservice", "服务通知栏", NotificationManager.IMPORTANCE_LOW);
                    manager.createNotificationChannel(channel);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "daemonservice");
                builder.setSmallIcon(2131492869);
                builder.setContentTitle(getResources().getString(R.string.app_name));
                builder.setWhen(System.currentTimeMillis());
                builder.setContentText("该通知为服务通知，您可以在通知设置隐藏该条通知");
                Notification notification = builder.build();
                //让该Service前台运行
                startForeground(2131231150, notification);
            }
        }


        Calendar curDate = Calendar.getInstance();
        curDate.set(Calendar.MILLISECOND, 0);
        curDate.set(Calendar.SECOND, 0);
        // A refresh is considered only when the saved list of cities other than the located one is
        // non-blank.
        if (!StringHelper.isBlank(new WeatherPrefs(getApplicationContext()).getAllCityIdExceptLocation())) {
            requestWeatherUpdateIfDue();
        }

        // Registration comes last, after the service is already in the foreground.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.ixvetix.weather.action.weather.update");
        filter.addAction("com.ixvetix.weather.action.delete.sequence");
        filter.addAction("com.ixvetix.weather.show.weather.notify");
        AppUtils.registerReceiverNotExported(this, receiver, filter);
    }

    //定点刷新天气
    private void requestWeatherUpdateIfDue() {
        // Takes the last refresh time plus the configured gap, rounds it down to the minute and
        // broadcasts a refresh to WeatherReceiver if that time is already past; a gap of 0 turns
        // the check off. Example: lasttime 10:00:30 with the default gap of 14400000 ms (4 hours)
        // gives 14:00:00, so a call at 14:00:05 sends the broadcast and one at 13:59 does not.
        ProviderPreferences.init(this);
        // A missing lasttime reads as 0, so on first run the due time lies near the epoch and a
        // refresh is requested whenever the gap is non-zero.
        long lasttime = getSharedPreferences("weather_update", MODE_PRIVATE).getLong("lasttime", 0l);
        // The gap is an int count of milliseconds from ProviderPreferences, defaulting to 14400000
        // when unset.
        long updateGap = ProviderPreferences.getInt("auto_udpate_time", 14400000);
        if (updateGap == 0L)
            return;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(lasttime + updateGap);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long alarmNextTime = c.getTimeInMillis();
        long now = System.currentTimeMillis();
        //超过刷新间隔没有更新将会重新触发天气的更新
        if (alarmNextTime < now) {
            // Reached only when the due time is strictly before now; a due time equal to now does
            // not trigger.
            Intent updateIntent = new Intent("com.ixvetix.weather.weather.update");
            updateIntent.setComponent(new ComponentName(this, "com.ixvetix.weather.receiver.WeatherReceiver"));
            sendBroadcast(updateIntent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards against onDestroy running before onCreate has registered the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        //服务被杀死后主动使通知栏消失掉
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The id cancelled here is 133, the one CancelNoticeService posts; this service's own
            // notification uses a different id.
            manager.cancel(133);
        }
        // Starts this service again when it is destroyed, unless it stopped itself or the user
        // turned the service off. On O and later it must call startForeground soon after, which
        // onCreate does.
        if (!stopRequested && new WeatherPrefs(getApplicationContext()).isOpenReceptionService()) {
            Intent intent = new Intent(getApplicationContext(), DaemonService.class);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } catch (IllegalStateException e) {
                // Starting from the background is not allowed here; START_STICKY may still apply.
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after killing it; the start intent
        // is not read.
        return START_STICKY;
    }


    /**
     * Helper service that goes foreground with the same channel and id as DaemonService. Except
     * for the special-cased channel, after 200 ms it leaves the foreground, cancels that id and
     * stops itself. Because the id is shared within the app, the cancel removes whichever
     * notification currently holds it.
     */
    public static class GrayInnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {

            super.onCreate();
            //android 8.0以上使用startForeground做前台service需新建channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("daemonservice", "服务通知栏", NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "daemonservice");
            builder.setSmallIcon(2131492869);
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setWhen(System.currentTimeMillis());
            builder.setContentText("该通知为服务通知，您可以在通知设置隐藏该条通知");
            Notification notification = builder.build();
            startForeground(2131231150, notification);
            //小度渠道的设备不要取消前台通知栏
            String channel = AppUtils.getAdChannel(this);
            if (!StringHelper.isBlank(channel) && channel.equals("xiaodu")) {

            } else {
                // stopRequested plays no part here: this static class cannot reach DaemonService's
                // instance field, and its own onDestroy is the inherited one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopForeground(true);
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(2131231150);
                        //stop服务
                        stopSelf();
                    }
                }, 200);
            }

        }
    }


}
