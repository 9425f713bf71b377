/*
 * Drives weather refresh and notifications from broadcasts: onReceive tests the action against six
 * if blocks whose action lists do not overlap. System time and screen events reload the current
 * city on a background thread when WeatherUpdateScheduler reports an update due; the two-city
 * widget's city is loaded too when such a widget exists. The app's weather-update action is then
 * broadcast, and that action makes this receiver refresh the widget notification and show the
 * daily notification. The auto-location action starts LocationHelper with a LocationHandler. The
 * handler answers with another broadcast, which this receiver handles by loading the located city.
 */
package com.ixvetix.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvetix.weather.WidgetManagerActivity;
import com.ixvetix.weather.entities.LocationHelper;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.entities.WeatherUpdateScheduler;
import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.NetworkUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.widget.WeatherBigClockWidget4x2;
import com.ixvetix.weather.widget.WeatherClockDayWidget4x2;
import com.ixvetix.weather.widget.WeatherClockHourlyWidget4x2;
import com.ixvetix.weather.widget.WeatherClockWidget4x1;
import com.ixvetix.weather.widget.WeatherClockWidget4x2;
import com.ixvetix.weather.widget.WeatherTwoCityWidget4x2;
import com.ixvetix.weather.widget.WeatherWidget2x2;
import com.ixvetix.weather.widget.WeatherWidget4x1;
import com.ixvetix.weather.widget.WeatherWidget4x2;
import com.ixvetix.weather.widget.WeatherWidget4x3;
import com.ixvetix.weather.widget.WidgetMonth4x2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import weather.notify.WeatherNotifier;
import weather.notify.WidgetUpdater;

import app.settings.WeatherPrefs;

/**
 * 更新天气的广播接收
 *
 */
public class WeatherReceiver extends BroadcastReceiver {

    /**
     * Recreated from the context on every onReceive. The worker threads started below read
     * getTwoCityWeather from it.
     */
    private WeatherPrefs settings;
    /**
     * Keeps the handler referenced by the receiver after startLocation. A new one is made for each
     * auto-location broadcast.
     */
    LocationHandler locationHandler;

    /**
     * Static so the static nested LocationHandler can read and set them. canUpdateWeather records
     * whether an update was due when location started; currentCityId holds the last city id the
     * handler received.
     */
    static boolean canUpdateWeather;
    static String currentCityId;
    /**
     * Loaded from WeatherPrefs before the interval check and written back after it, so the
     * persisted value, not this field, carries state across broadcasts.
     */
    long lastLocationTime = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {

        final String action = intent.getAction();
        settings = new WeatherPrefs(context);

        // Time-zone, clock and date changes trigger a reload only when a network is available and
        // the scheduler reports an update due.
        if(action != null &&
                (
                    action.equals("android.intent.action.TIMEZONE_CHANGED") ||
                            action.equals("android.intent.action.TIME_SET") ||
                            action.equals("android.intent.action.DATE_CHANGED")
        ) && NetworkUtils.isNetworkAvailable(context)){

            if(!WeatherUpdateScheduler.isUpdateDue(context))
                return ;

            // The update time is recorded and the alarm re-armed on the receiving thread, before
            // the delayed background load begins.
            WeatherUpdateScheduler.saveUpdateTime(context, System.currentTimeMillis());
            WeatherUpdateScheduler.scheduleUpdateAlarm(context);

            // Whole minutes from 0 to 29: Math.random() is below 1, so the product stays below 30
            // and the cast truncates. Example: 0.57 gives 17, and the thread sleeps 17 × 60 × 1000
            // = 1,020,000 ms.
            final int delayMinutes = (int) (Math.random() * 30);
            try {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // An interrupt is only logged, and the load then proceeds at once.
                            Thread.sleep(delayMinutes * 60 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        WeatherData2 defaultCity = WeatherManager.getInstance(context).getCurrentCity();
                        if(defaultCity != null) {
                            List<String> cityIds = new ArrayList<>();
                            cityIds.add(defaultCity.getCityId());
                            WeatherData2 data = null;
                            // The city's loaded flag picks the loader: loadLocationWeather when it
                            // is set, loadWeatherForCities otherwise. LocationHandler sets that
                            // flag from the message's isLocation value.
                            if(defaultCity.getLoaded()){
                                data = WeatherManager.getInstance(context).loadLocationWeather(cityIds, System.currentTimeMillis());
                            }else{
                                data = WeatherManager.getInstance(context).loadWeatherForCities(cityIds, System.currentTimeMillis());
                            }

                            // The two-city widget's city is loaded as well, but its result is not
                            // broadcast; only the default city's id goes out.
                            if (WidgetManagerActivity.hasWidgetInstance(context, WeatherTwoCityWidget4x2.class)) {
                                String twoCity = settings.getTwoCityWeather();
                                if (!StringHelper.isBlank(twoCity)) {
                                    cityIds = new ArrayList<String>();
                                    cityIds.add(twoCity);
                                    WeatherManager.getInstance(context).loadWeatherForCities(cityIds, System.currentTimeMillis());
                                }
                            }
                            // The intent is limited to this app's package and carries the id under
                            // "cityid". The same action string is handled by the notification
                            // block further down in onReceive.
                            if(data != null){
                                Intent intent = new Intent("com.ixvetix.weather.action.weather.update");
                                intent.putExtra("cityid", data.getCityId());
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                }).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // Screen-on, unlock, boot and the "weather.weather.update" action share the due check and
        // reload of the block above, without the random delay. That action string differs from
        // "action.weather.update", which the notification block handles.
        if (action != null &&
                (   action.equals("com.ixvetix.weather.weather.update") ||
                        action.equals(Intent.ACTION_SCREEN_ON) ||
                        action.equals(Intent.ACTION_USER_PRESENT) ||
                        action.equals(Intent.ACTION_BOOT_COMPLETED)) && NetworkUtils.isNetworkAvailable(context)) {

            if(!WeatherUpdateScheduler.isUpdateDue(context))
                return ;

            WeatherUpdateScheduler.saveUpdateTime(context, System.currentTimeMillis());
            WeatherUpdateScheduler.scheduleUpdateAlarm(context);

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            double random = Math.random();
            try {
                new Thread(new Runnable() {
                    public void run() {
                        // Prepares a looper for this thread so code that builds a Handler during
                        // the load can run; the looper is quit before Looper.loop, so the thread ends.
                        Looper.prepare();
                        WeatherData2 defaultCity = WeatherManager.getInstance(context).getCurrentCity();
                        if(defaultCity != null){
                            WeatherData2 data = null;
                            action.equals("com.ixvetix.weather.weather.update");

                            List<String> cityIds = new ArrayList<>();
                            cityIds.add(defaultCity.getCityId());

                            if(defaultCity.getLoaded()){
                                data = WeatherManager.getInstance(context).loadLocationWeather(cityIds, System.currentTimeMillis());
                            }else{
                                data = WeatherManager.getInstance(context).loadWeatherForCities(cityIds, System.currentTimeMillis());
                            }

                            if (WidgetManagerActivity.hasWidgetInstance(context, WeatherTwoCityWidget4x2.class)) {
                                String twoCity = settings.getTwoCityWeather();
                                if (!StringHelper.isBlank(twoCity)) {
                                    cityIds = new ArrayList<String>();
                                    cityIds.add(twoCity);
                                    WeatherManager.getInstance(context).loadWeatherForCities(cityIds, System.currentTimeMillis());
                                }
                            }
                            if(data != null){
                                Intent intent = new Intent("com.ixvetix.weather.action.weather.update");
                                intent.putExtra("cityid", data.getCityId());
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                            }
                        }
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                }).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Each of these actions refreshes the widget notification first. The daily weather
        // notification follows only from 5 a.m. onward.
        if (action != null &&
                (action.equals("com.ixvetix.weather.action.weather.update") ||
                        action.equals("com.ixvetix.weather.action.all.weather.update") ||
                        action.equals("com.ixvetix.weather.action.delete.sequence")
                )) {
            WidgetUpdater.showNotification(context);
            if (settings == null) {
                return;
            }
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if (hour < 5) {   //凌晨5点前不显示通知
                return;
            }

            // A stored time of 0 means no notification has been shown yet, so it is shown at once.
            // Otherwise it is shown only when DateUtils.daysBetween reports a positive count from
            // the saved time to now. Each time it is shown, the saved time is reset to now.
            long showtime = settings.getShowNotifyTime();
            if (showtime == 0) {
                WeatherNotifier.showNotification(context);
                settings.setShowNotifyTime(System.currentTimeMillis());
            } else {
                Calendar localSave = Calendar.getInstance();
                localSave.setTimeInMillis(showtime);
                int days = DateUtils.daysBetween(localSave, Calendar.getInstance());
                if (days > 0) {
                    WeatherNotifier.showNotification(context);
                    settings.setShowNotifyTime(System.currentTimeMillis());
                }
            }
        }

        // The explicit show action always shows the notification and resets the timestamp,
        // regardless of the days elapsed, then sets the alarm for the next push time.
        if (action != null && ((action.equals("com.ixvetix.weather.show.notify")))) {
            WeatherNotifier.scheduleAlarm(context);
            long showtime = settings.getShowNotifyTime();
            if (showtime == 0) {
                WeatherNotifier.showNotification(context);
                settings.setShowNotifyTime(System.currentTimeMillis());
            } else {
                Calendar localSave = Calendar.getInstance();
                localSave.setTimeInMillis(showtime);
                int dayw = DateUtils.daysBetween(localSave, Calendar.getInstance());
                WeatherNotifier.showNotification(context);
                settings.setShowNotifyTime(System.currentTimeMillis());
            }
        }

        // Auto-location proceeds only with a network available, at least one of the listed widget
        // types placed, and the configured interval elapsed.
        if (action != null && (action.equals("com.ixvetix.weather.widget.auto.location")) && NetworkUtils.isNetworkAvailable(context)) {

            ProviderPreferences.init(context);
            // The interval is in milliseconds and defaults to 3,600,000 (one hour). init comes
            // first because getInt reads through ProviderPreferences.appContext.
            int intervel = ProviderPreferences.getInt("widget_auto_loc_rate", 3600000);

            lastLocationTime = settings.getUpdateLocationTime();
            // With none of these widget types placed, no location is requested.
            if (!(WidgetManagerActivity.hasWidgetInstance(context, WeatherClockWidget4x1.class) ||
                    WidgetManagerActivity.hasWidgetInstance(context, WeatherClockWidget4x2.class) ||
                    WidgetManagerActivity.hasWidgetInstance(context, WeatherTwoCityWidget4x2.class) ||
                    WidgetManagerActivity.hasWidgetInstance(context, WeatherWidget2x2.class) ||
                    WidgetManagerActivity.hasWidgetInstance(context, WeatherWidget4x1.class) ||
                    WidgetManagerActivity.hasWidgetInstance(context, WeatherWidget4x2.class) ||
                    WidgetManagerActivity.hasWidgetInstance(context, WeatherWidget4x3.class) ||
                    WidgetManagerActivity.hasWidgetInstance(context, WidgetMonth4x2.class) ||
                    WidgetManagerActivity.hasWidgetInstance(context, WeatherClockDayWidget4x2.class) ||
                    WidgetManagerActivity.hasWidgetInstance(context, WeatherClockHourlyWidget4x2.class) ||
                    WidgetManagerActivity.hasWidgetInstance(context, WeatherBigClockWidget4x2.class))) {
                return;
            }

            // A stored 0 means location has never run, so no wait applies. Example: with an
            // interval of 3,600,000 and the last fix 1,200,000 ms ago, the method returns; at
            // 4,000,000 ms it proceeds. A negative or zero difference, as after the clock is set
            // back, also proceeds.
            if(lastLocationTime != 0){
                long res = Calendar.getInstance().getTimeInMillis() - lastLocationTime;
                if(res > 0 && res < intervel){
                    return;
                }
            }

            // The time is saved before location starts, so even a failed fix waits a full interval
            // before the next try.
            lastLocationTime = Calendar.getInstance().getTimeInMillis();
            settings.setUpdateLocationTime(lastLocationTime);


            // The due state is captured in the static flag that LocationHandler forwards in its
            // broadcast. The handler forces the flag true when it adds a new city.
            if(WeatherUpdateScheduler.isUpdateDue(context))
                canUpdateWeather = true;
            else
                canUpdateWeather = false;

            // The handler is built without a looper argument, so it binds to the looper of the
            // thread running onReceive, and handleMessage runs there.
            locationHandler = new LocationHandler(context);
            LocationHelper locationHelper = new LocationHelper(context, locationHandler);
            locationHelper.startLocation(context);

            // Only the two-city widget's city is loaded here. The located city is loaded later,
            // when the handler's broadcast returns to this receiver.
            if (canUpdateWeather && WidgetManagerActivity.hasWidgetInstance(context, WeatherTwoCityWidget4x2.class)) {
                try {
                    new Thread(new Runnable() {
                        public void run() {
                            String twoCity = settings.getTwoCityWeather();
                            if (!StringHelper.isBlank(twoCity)) {
                                List<String> cityIds = new ArrayList<String>();
                                cityIds.add(twoCity);
                                WeatherData2 data = WeatherManager.getInstance(context).loadWeatherForCities(cityIds, System.currentTimeMillis());

                                if(data != null){
                                    Intent intent = new Intent("com.ixvetix.weather.action.weather.update");
                                    intent.putExtra("cityid", data.getCityId());
                                    intent.setPackage(context.getPackageName());
                                    context.sendBroadcast(intent);
                                }
                            }


                        }
                    }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        // Follow-up broadcast sent by LocationHandler. The widget notification is refreshed even
        // when a blank cityId then stops the handling.
        if (action != null && (action.equals("com.ixvetix.weather.auto.location.update.weather"))) {

            WidgetUpdater.showNotification(context);
            final String cityId = intent.getStringExtra("cityId");
            if(StringHelper.isBlank(cityId))
                return ;

            // When the flag is true, the located city gets loadLocationWeather, and the two-city
            // widget's city is loaded too. Otherwise only updateLocationCity runs for it. Both
            // paths broadcast the app's weather-update action when data comes back.
            if(intent.getBooleanExtra("canUpdateWeather", false)){

                try {
                    new Thread(new Runnable() {
                        public void run() {
                            List<String> cityIds = new ArrayList<String>();
                            cityIds.add(cityId);
                            WeatherData2 data = WeatherManager.getInstance(context).loadLocationWeather(cityIds, System.currentTimeMillis());

                            if (WidgetManagerActivity.hasWidgetInstance(context, WeatherTwoCityWidget4x2.class)) {
                                String twoCity = settings.getTwoCityWeather();
                                if (!StringHelper.isBlank(twoCity)) {
                                    cityIds = new ArrayList<String>();
                                    cityIds.add(twoCity);
                                    WeatherManager.getInstance(context).loadWeatherForCities(cityIds, System.currentTimeMillis());
                                }
                            }

                            if(data != null){
                                Intent intent = new Intent("com.ixvetix.weather.action.weather.update");
                                intent.putExtra("cityid", data.getCityId());
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                            }
                        }
                    }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }else{
                new Thread(new Runnable() {
                    public void run() {
                        WeatherData2 data = WeatherManager.getInstance(context).updateLocationCity(cityId);
                        if(data != null){
                            Intent intent = new Intent("com.ixvetix.weather.action.weather.update");
                            intent.putExtra("cityid", data.getCityId());
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
                    }
                }).start();
            }
        }

    }

    /**
     * Receives location results on the looper it was created on. It holds the context through a
     * WeakReference, so a pending message does not keep the context alive. It reads and writes
     * WeatherReceiver's static fields to pass state on to the follow-up broadcast.
     */
    public static class LocationHandler extends Handler {
        private WeakReference<Context> contextRef;
        /**
         * Accumulates the city ids delivered by messages 1 and 3 for the life of this handler.
         */
        final List<String> pendingCities = new ArrayList<>();

        public LocationHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();

            if (context == null) {
                return;
            }
            switch (msg.what) {
                // Message 3 carries only a city id. A blank id still replaces currentCityId, but
                // it is not queued.
                case 3:
                    currentCityId = msg.getData().getString("cityid");
                    if(!StringHelper.isBlank(currentCityId)) {
                        pendingCities.add(currentCityId);
                    }
                    break;
                // Message 1 carries a resolved city. It is added to WeatherManager with the
                // current time, marked loaded when isLocation is true, and canUpdateWeather is
                // forced true so the follow-up does a full load.
                case 1: {
                    String cityName = msg.getData().getString("city");
                    currentCityId = msg.getData().getString("cityid");
                    boolean isLocation = msg.getData().getBoolean("isLocation", false);

                    WeatherData2 city = new WeatherData2();
                    city.setCityName(cityName);
                    city.setCityId(currentCityId);
                    city.setCurrentDateTime(System.currentTimeMillis());
                    city.setLoaded(isLocation);
                    WeatherManager.getInstance(context).addCity(city);

                    pendingCities.add(currentCityId);
                    canUpdateWeather = true;
                    break;
                }
                default:
                    break;
            }

            //通知接收器更新定位城市的天气
            Intent intent1 = new Intent("com.ixvetix.weather.auto.location.update.weather");
            // The follow-up is sent after every message, including unknown what values and blank
            // ids; onReceive drops the blank-id case.
            intent1.putExtra("canUpdateWeather", canUpdateWeather);
            intent1.putExtra("cityId", currentCityId);
            intent1.setPackage(contextRef.get().getPackageName());
            contextRef.get().sendBroadcast(intent1);
        }
    }
}
