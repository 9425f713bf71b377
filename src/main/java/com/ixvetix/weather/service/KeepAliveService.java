/*
 * Keeps the app's weather work alive in the background. Each start posts a notification refresh,
 * schedules one WeatherUpdateTask ten minutes out on a Timer, and arms a repeating alarm that
 * starts this service again. It may also ask WeatherReceiver for an overdue update. The task runs
 * on the timer thread with its own looper, loads the current city's weather and broadcasts the
 * result. A receiver registered in onCreate turns time, screen, unlock and boot events into
 * rescheduling or widget pings. The static stopRequested and keepAliveDisposable are shared by all
 * instances; stopWork sets the flag that shouldStopService reports.
 */
package com.ixvetix.weather.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;

import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.entities.WeatherUpdateScheduler;
import com.ixvetix.weather.keepalive.AbsWorkService;
import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.settings.WeatherPrefs;
import weather.notify.WidgetUpdater;

public class KeepAliveService extends AbsWorkService {

    //是否 任务完成, 不再需要服务运行?
    public static boolean stopRequested = false;
    /**
     * Holds the three-second timer from the most recent startWork; isWorkRunning treats the work
     * as running while it is not disposed, and shutdown disposes it.
     */
    private static Disposable keepAliveDisposable;
    /**
     * Registered in onCreate and unregistered by whichever of shutdown, onServiceStopped or
     * onDestroy runs first; receiverRegistered stops a second unregister, which would throw
     * IllegalArgumentException.
     */
    public SystemEventReceiver receiver = new SystemEventReceiver();
    /**
     * Replaced on each startWork and on time-change broadcasts, with the old Timer cancelled
     * first, so this instance keeps at most one pending WeatherUpdateTask.
     */
    private Timer timer;
    private PendingIntent pendingIntent;
    /**
     * Bound to the timer thread's looper; it is created fresh inside each WeatherUpdateTask.run.
     */
    private Handler workHandler;
    private AlarmManager alarmManager;
    /**
     * Rebuilt on each startWork, because a TimerTask can be scheduled only once.
     */
    private WeatherUpdateTask timerTask = new WeatherUpdateTask();
    /**
     * Created on the thread that constructs the service, which for an Android service is the main
     * thread, so the notification refresh runs there.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // 0 is the only value sent, from startWork; returning false lets Handler.handleMessage
            // run as well, which does nothing for a plain Handler.
            if(message.what == 0) {
                WidgetUpdater.showNotification(getApplicationContext());
            }
            return false;
        }
    });

    /**
     * Stops for good: the flag is set first so shouldStopService reports true, then the pending
     * three-second stop is cancelled, the base class stop is called, and the receiver is dropped
     * at most once.
     */
    private void shutdown(){
        stopRequested = true;
        if (keepAliveDisposable != null) {
            keepAliveDisposable.dispose();
        }
        stopService();
        if(receiverRegistered) {
            receiverRegistered = false;
            if(receiver != null) {
                unregisterReceiver(receiver);
            }
        }
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return keepAliveDisposable != null && !keepAliveDisposable.isDisposed();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void startWork(Intent intent, int flags, int startId) {
        // Cancelling discards the previous pending task so repeated starts, such as each alarm
        // firing, do not stack updates; a cancelled Timer cannot take new tasks, hence the new
        // one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new WeatherUpdateTask();
        // 10*60*1000 = 600,000 ms; schedule without a period runs the task once, ten minutes from
        // now.
        timer.schedule(timerTask, 10*60*1000);

        // The notification refresh is handed to messageHandler's thread instead of running on the
        // caller's thread.
        Message message = Message.obtain();
        message.what = 0;
        messageHandler.sendMessage(message);
        //3秒后调用 stopService
        keepAliveDisposable = Completable.timer(3, TimeUnit.SECONDS)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        stopService();
                    }
                })
                .subscribe();
        AppUtils.setContext(getApplicationContext());
        // Request code 0 with FLAG_CANCEL_CURRENT means each startWork cancels the earlier
        // PendingIntent for this service intent and issues a new one for the alarm below.
        pendingIntent = PendingIntent.getService(this, 0, new Intent(getApplicationContext(), KeepAliveService.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long nowTime = System.currentTimeMillis();
        // Schedule the alarm!
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // First trigger is now, then roughly every 600,000 ms; RTC_WAKEUP wakes the device, the
        // inexact form lets the system batch deliveries, and each firing starts this service
        // again.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                nowTime, 10*60*1000,
                pendingIntent);
        WeatherPrefs adSettings = new WeatherPrefs(getApplicationContext());
        // The stale-update check runs only when the saved non-location city id string is
        // non-empty.
        if (!StringHelper.isEmpty(adSettings.getAllCityIdExceptLocation())) {
            requestStaleUpdate();
        }
        AppUtils.start();
    }

    class WeatherUpdateTask extends TimerTask {
        @Override
        public void run() {
            // Timer threads have no looper. This one gets its own looper, and Looper.loop() at the
            // end blocks the thread so the posted runnable can run. A quit is posted after it, so
            // the loop ends once that runnable has run.
            Looper.prepare();

            // new Handler() binds to the looper just prepared on this timer thread, so both posted
            // runnables run here, in posting order, once Looper.loop starts.
            workHandler = new Handler();
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Without a network nothing is loaded or rescheduled, and the saved update
                    // time stays as it was.
                    if(NetworkUtils.isNetworkAvailable(KeepAliveService.this)) {
                        if (!WeatherUpdateScheduler.isUpdateDue(KeepAliveService.this)) {
                            return;
                        }
                        // The update time is saved before the load, whether or not the load then
                        // returns data.
                        WeatherUpdateScheduler.saveUpdateTime(KeepAliveService.this, System.currentTimeMillis());
                        WeatherUpdateScheduler.scheduleUpdateAlarm(KeepAliveService.this);
                        WeatherData2 locateInfo = WeatherManager.getInstance(KeepAliveService.this).getCurrentCity();
                        if (locateInfo != null) {
                            List<String> cityIds = new ArrayList<>();
                            cityIds.add(locateInfo.getCityId());

                            // getLoaded picks loadLocationWeather, otherwise loadWeatherForCities;
                            // both take the one-element cityIds list and the current time, and a
                            // non-null result leads to the same three broadcasts.
                            if (locateInfo.getLoaded()) {
                                WeatherData2 weatherInfo = WeatherManager.getInstance(KeepAliveService.this).loadLocationWeather(cityIds, System.currentTimeMillis());
                                if (weatherInfo != null) {
                                    // One intent is sent three times: first implicitly, then
                                    // explicitly to WidgetReceiver and to WeatherReceiver, as
                                    // setComponent changes it between sends.
                                    Intent in = new Intent("com.ixvetix.weather.action.weather.update");
                                    in.putExtra("cityid", weatherInfo.getCityId());
                                    sendBroadcast(in);
                                    in.setComponent(new ComponentName(KeepAliveService.this, "com.ixvetix.weather.receiver.WidgetReceiver"));
                                    sendBroadcast(in);
                                    in.setComponent(new ComponentName(KeepAliveService.this, "com.ixvetix.weather.receiver.WeatherReceiver"));
                                    sendBroadcast(in);
                                }
                            } else {
                                WeatherData2 weatherInfo = WeatherManager.getInstance(KeepAliveService.this).loadWeatherForCities(cityIds, System.currentTimeMillis());
                                if (weatherInfo != null) {
                                    Intent in = new Intent("com.ixvetix.weather.action.weather.update");
                                    in.putExtra("cityid", weatherInfo.getCityId());
                                    sendBroadcast(in);
                                    in.setComponent(new ComponentName(KeepAliveService.this, "com.ixvetix.weather.receiver.WidgetReceiver"));
                                    sendBroadcast(in);
                                    in.setComponent(new ComponentName(KeepAliveService.this, "com.ixvetix.weather.receiver.WeatherReceiver"));
                                    sendBroadcast(in);
                                }
                            }
                        }
                    }
                }
            });
            // Sent on every run, whatever the network or schedule, and before the update runnable
            // above, which only executes once Looper.loop starts below.
            Intent in = new Intent("com.ixvetix.weather.widget.time.update");
            in.setComponent(new ComponentName(KeepAliveService.this, "com.ixvetix.weather.receiver.WidgetReceiver"));
            sendBroadcast(in);
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    Looper.myLooper().quit();
                }
            });
            Looper.loop();
        }
    }

    @Override
    public void onServiceStopped(Intent intent) {
        if(receiverRegistered) {
            receiverRegistered = false;
            if(receiver != null) {
                unregisterReceiver(receiver);
            }
        }
    }

    /**
     * Set when onCreate registers and cleared by the first unregister, so this instance never
     * registers or unregisters twice.
     */
    boolean receiverRegistered = false;

    @Override
    public void onCreate() {
        super.onCreate();

        if(!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Registered on the service context, so it stays active until one of the three
            // unregister paths runs.
            registerReceiver(receiver, filter);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling discards the pending WeatherUpdateTask; the repeating alarm from startWork is
        // left in place and can start the service again.
        if (timer != null) {
            timer.cancel();
        }
        if(receiverRegistered) {
            receiverRegistered = false;
            if(receiver != null) {
                unregisterReceiver(receiver);
            }
        }
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        // shutdown sets stopRequested, so later shouldStopService calls return true.
        shutdown();
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        // Reads the static flag, so the answer is the same for every instance in the process.
        return stopRequested;
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        // Always null, so clients cannot bind to this service.
        return null;
    }

    class SystemEventReceiver extends BroadcastReceiver {
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {

            // Because of precedence (&& binds tighter than ||), this reads TIME_CHANGED ||
            // (TIMEZONE_CHANGED && timerTask == null). A time change therefore always schedules a
            // fresh task, while a timezone change only does so if there is no task yet.
            if(intent.getAction().equals(Intent.ACTION_TIME_CHANGED) || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED) && timerTask == null) {
                timerTask = new WeatherUpdateTask();
                if(timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // Delay is 10 min. Each new task needs a fresh TimerTask, because TimerTask
                // instances cannot be reused, and a fresh Timer, because a task leaves its looper
                // on the timer thread.
                timer.schedule(timerTask, 10*60*1000);

                // After rescheduling, asks ServiceReceiver, limited to this package, to restart
                // the service.
                Intent i = new Intent("com.ixvetix.weather.action.Restart_Service");
                i.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.ServiceReceiver"));
                i.setPackage(getPackageName());
                context.sendBroadcast(i);
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)
                    || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                    || intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
                    || intent.getAction().equals(Intent.ACTION_SCREEN_ON)
                    || intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // Unlock, boot, screen and tick events only send the widget4x1 update action to
                // WidgetReceiver; the timer is left alone.
                Intent widgetIntent = new Intent("com.ixvetix.weather.widget4x1.update");
                widgetIntent.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.WidgetReceiver"));
                sendBroadcast(widgetIntent);
            }
            // Checked apart from the chain above, so unlock, screen-on and boot send both the
            // widget update and this auto-location request to WeatherReceiver.
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)
                    || intent.getAction().equals(Intent.ACTION_SCREEN_ON)
                    || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
                Intent widgetIntent = new Intent("com.ixvetix.weather.widget.auto.location");
                widgetIntent.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.WeatherReceiver"));
                context.sendBroadcast(widgetIntent);
            }
        }
    }

    /**
     * Asks WeatherReceiver for an update when the last saved update time plus the configured
     * interval, rounded down to its minute, is already past.
     */
    private void requestStaleUpdate() {
        ProviderPreferences.init(this);
        long lastUpdateTime = getSharedPreferences("weather_update", MODE_PRIVATE).getLong("lasttime", 0L);
        // Default 4*3600*1000 = 14,400,000 ms, four hours; an interval of 0 skips the check so
        // nothing is sent.
        long timerInterval = ProviderPreferences.getInt("auto_udpate_time", 4*3600*1000);
        if (timerInterval == 0) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Example: lasttime 0, never saved, with the four-hour default gives a due time 14,400,000
        // ms after the epoch, long past, so a first run always requests an update.
        calendar.setTimeInMillis(lastUpdateTime + timerInterval);
        // Zeroing seconds and milliseconds rounds the due time down to its minute, e.g.
        // 10:07:45.300 becomes 10:07:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if(calendar.getTimeInMillis() < System.currentTimeMillis()) {
            Intent i = new Intent("com.ixvetix.weather.weather.update");
            i.setComponent(new ComponentName(this, "com.ixvetix.weather.receiver.WeatherReceiver"));
            sendBroadcast(i);
        }
    }
}
