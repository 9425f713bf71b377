/*
 * Draws a 4x1 home-screen widget that combines a clock, a date line with a lunar date, and current
 * weather for the city that WeatherManager reports as current. Every redraw goes from onReceive or
 * onUpdate through buildViews, which applies any pending theme and then refreshViews: the
 * background is drawn first because it loads the colours the clock and weather parts use, and then
 * either the refreshing state or the weather and time are drawn. The refresh tap comes back as a
 * broadcast that sets refreshPending, so the next redraw shows a spinner and starts
 * loadCurrentCity. That call either locates the device through UpdateHandler or fetches weather
 * directly. Both routes end in fetchWeather, whose callbacks store the result in currentCity and
 * redraw every instance.
 */
package com.ixvetix.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixvetix.weather.R;

import com.ixvetix.weather.AlertActivity;
import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.CityEntry;
import com.ixvetix.weather.entities.LocationHelper;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.entities.WeatherUpdateTask;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.BlurUtils;
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ClockComponents;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import app.settings.WidgetPreferences;
import com.ixvetix.weather.utils.DateUtils;


public class WeatherClockWidget4x1 extends AppWidgetProvider {

    /**
     * Receives location results from LocationHelper and turns them into a weather fetch on the
     * same widget instance that created it.
     */
    public class UpdateHandler extends Handler {

        /**
         * For message 3 only the city id from the bundle is used. Message 1 also registers a new
         * city with WeatherManager, stamped with the current time and marked loaded. For any other
         * code, or when the bundle id is blank, the id falls back to currentCity. The fetch is
         * always forced, so onSuccess replaces currentCity and every instance is redrawn.
         */
        @Override
        public void handleMessage(Message message) {
            // The context is held weakly, so once it has been collected the message is dropped and
            // nothing is fetched.
            if (context.get() != null) {
                String cityid = "";
                if (message.what == 3) {
                    Bundle bundle1 = message.getData();
                    cityid = bundle1.getString("cityid");
                } else
                if (message.what == 1) {
                    Bundle bundle = message.getData();
                    String name = bundle.getString("city");
                    cityid = bundle.getString("cityid");
                    WeatherData2 cc = new WeatherData2();
                    cc.setCityName(name);
                    cc.setCityId(cityid);
                    cc.setCurrentDateTime(System.currentTimeMillis());
                    cc.setLoaded(Boolean.valueOf(true));
                    WeatherManager.getInstance(context.get()).addCity(cc);
                }
                if (StringHelper.isBlank(cityid) && currentCity != null)
                    cityid = currentCity.getCityId();
                fetchWeather(context.get(), cityid, true);
            }
        }

        private WeakReference <Context> context;


        public UpdateHandler(Context ctx) {
            context = new WeakReference <Context>(ctx);
        }
    }

    /**
     * Reads the colours, alpha and image path from WidgetPreferences into fields that updateTime,
     * updateWeather and the refresh icons use afterwards, so it must run before them. The stored
     * alpha is a percentage mapped onto 0 to 255; for example 40 becomes 0.4 × 255 = 102.
     */
    private void updateBackground(RemoteViews views, Context context) {
        settings = new WidgetPreferences(context);
        textColorHex = settings.getWidgetClock4x1TextColor();
        backgroundColor = settings.getWidgetClock4x1BgColor();
        alpha = settings.getWidgetClock4x1BgColorAlpha();
        backgroundImagePath = settings.getWidgetClock4x1BgImg();
        textColor = Color.parseColor(textColorHex);
        // A custom image is used only while the background colour is exactly "#111111" and an
        // image path is stored; any other colour draws a plain rounded rectangle.
        if (backgroundColor.equals("#111111") && !StringHelper.isBlank(backgroundImagePath)) {
            Bitmap file = ImageUtils.loadBitmap(context, backgroundImagePath);
            // The image gets rounded corners of radius 20 and is then blurred. It is copied onto a
            // fresh ARGB bitmap of the same size so the alpha paint can fade it.
            Bitmap blur = BlurUtils.blur(new RoundRectBitmapDrawable(file, 20));
            Bitmap newb = Bitmap.createBitmap(blur.getWidth(), blur.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newb);
            Paint paint = new Paint();
            paint.setAlpha((int)(((float)alpha / 100F) * 255F));
            cv.drawBitmap(blur, 0.0F, 0.0F, paint);
            views.setImageViewBitmap(R.id.widget_background_img, newb);
        } else {
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setShape(0);
            bgShape.setColor(Color.parseColor(backgroundColor));
            bgShape.setCornerRadius(30F);
            bgShape.setAlpha((int)(((float)alpha / 100F) * 255F));
            // The shape is rendered into a fixed 300 × 110 dp bitmap with corner radius 30,
            // because a RemoteViews image view takes a bitmap rather than a drawable.
            Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPxRounded(context, 300F), AppUtils.dpToPxRounded(context, 110F), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            bgShape.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            bgShape.draw(canvas);
            views.setImageViewBitmap(R.id.widget_background_img, bitmap);
        }
    }

    /**
     * Writes the time, the AM/PM view and the date line, then tints all three with the colour
     * loaded by updateBackground.
     */
    private void updateTime(Context context, RemoteViews views) {
        long when = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(when);
        int hour = now.get(11);
        String minute = DateUtils.formatTwoDigits(now.get(12));
        // The time text is set here only below API 17; on newer platforms this method leaves it to
        // the layout.
        if (android.os.Build.VERSION.SDK_INT < 17)
            if (DateFormat.is24HourFormat(context)) {
                views.setTextViewText(R.id.time, (new StringBuilder()).append(DateUtils.formatTwoDigits(hour)).append(":").append(DateUtils.formatTime(minute)).toString());
            } else {
                // In 12-hour mode a field value of 0 is shown as 12, so the hour always reads 1 to
                // 12.
                hour = now.get(10);
                if (hour == 0)
                    hour = 12;
                views.setTextViewText(R.id.time, (new StringBuilder()).append(DateUtils.formatTwoDigits(hour)).append(":").append(DateUtils.formatTime(minute)).toString());
            }
        // The AM/PM view is hidden in 24-hour mode. Otherwise it is shown with one of two fixed
        // labels, chosen by comparing the field with Calendar.AM and Calendar.PM.
        if (DateFormat.is24HourFormat(context)) {
            views.setViewVisibility(R.id.am_pm, 4);
        } else {
            views.setViewVisibility(R.id.am_pm, 0);
            int flag = now.get(9);
            if (flag == Calendar.AM)
                views.setTextViewText(R.id.am_pm, "\u4E0A\u5348");
            else
            if (flag == Calendar.PM)
                views.setTextViewText(R.id.am_pm, "\u4E0B\u5348");
        }
        LunarCalendar lc = new LunarCalendar(now);
        // MONTH is zero-based, hence the +1, so with MONTH = 2 the line shows 3. The weekday name
        // comes first and the lunar date from LunarCalendar last.
        String date = (new StringBuilder()).append(DateUtils.getTodayWeekdayName()).append(" ").append(now.get(Calendar.MONTH) + 1).append("/").append(now.get(5)).append(" ").append(lc.getLunarDate()).toString();
        views.setTextViewText(R.id.date, date);
        views.setTextColor(R.id.time, textColor);
        views.setTextColor(R.id.date, textColor);
        views.setTextColor(R.id.am_pm, textColor);
    }

    /**
     * With no current city, only the loading view is shown and nothing else is touched. Otherwise
     * the weather text is tinted, filled from current conditions, hourly and daily forecasts, and
     * the weather view is made visible.
     */
    private void updateWeather(RemoteViews views, Context context) {
        currentCity = WeatherManager.getInstance(context).getCurrentCity();
        if (currentCity == null) {
            views.setViewVisibility(R.id.loading_view, View.VISIBLE);
            views.setViewVisibility(R.id.weather_view, View.GONE);
            views.setViewVisibility(R.id.click_refresh, View.GONE);
            return;
        }
        views.setTextColor(R.id.clock_widget_day_temp, textColor);
        views.setTextColor(R.id.tiptop, textColor);
        views.setTextColor(R.id.clock_widget_weather, textColor);
        views.setTextColor(R.id.clock_widget_weather_humidity, textColor);
        views.setTextColor(R.id.clock_widget_wind, textColor);
        views.setTextColor(R.id.clock_widget_weather_rain, textColor);
        views.setTextColor(R.id.clock_widget_weather_conditions, textColor);
        views.setTextColor(R.id.cityname, textColor);
        views.setTextColor(R.id.night_or_day_temp, textColor);
        views.setInt(R.id.divider, "setBackgroundColor", textColor);
        if (currentCity != null && !StringHelper.isBlank(currentCity.getCityName())) {
            WeatherData weather = currentCity.getCurrentConditions();
            List list = currentCity.getForecastConditions();
            int iconId = 1;
            if (weather != null) {
                views.setTextViewText(R.id.clock_widget_day_temp, weather.getTemp());
                views.setTextViewText(R.id.clock_widget_weather, weather.getWeather());
                views.setTextViewText(R.id.clock_widget_weather_humidity, (new StringBuilder()).append(context.getResources().getString(R.string.humidity)).append(weather.getHumidity()).append("%").toString());
                views.setTextViewText(R.id.clock_widget_wind, (new StringBuilder()).append(weather.getWindDirect()).append(weather.getWindPower()).append(context.getResources().getString(R.string.level)).toString());
                // If the tips contain one marker text, they are replaced by one of two fixed
                // messages depending on two further markers. If neither of those matches, the view
                // keeps its earlier text. Tips without the first marker are shown as they are.
                if (!StringHelper.isBlank(weather.getTips())) {
                    if (weather.getTips().contains("\u5F69\u4E91")) {
                        if (weather.getTips().contains("\u96EA"))
                            views.setTextViewText(R.id.clock_widget_weather_rain, "\u672A\u6765\u4E24\u4E2A\u5C0F\u65F6\u4E0D\u4F1A\u4E0B\u96EA\uFF0C\u653E\u5FC3\u51FA\u95E8\u5427");
                        else
                        if (weather.getTips().contains("\u96E8"))
                            views.setTextViewText(R.id.clock_widget_weather_rain, "\u672A\u6765\u4E24\u4E2A\u5C0F\u65F6\u4E0D\u4F1A\u4E0B\u96E8\uFF0C\u653E\u5FC3\u51FA\u95E8\u5427");
                    } else {
                        views.setTextViewText(R.id.clock_widget_weather_rain, weather.getTips());
                    }
                }
                // When tips are blank or contain either of two marker texts, the description of
                // the first hourly forecast takes the line instead, as long as one exists and is
                // not blank.
                if ((StringHelper.isBlank(weather.getTips()) || weather.getTips().contains("\u672A\u6765\u4E24\u5C0F\u65F6\u4E0D\u4F1A") || weather.getTips().contains("\u5F69\u4E91")) && currentCity.getHourly() != null && currentCity.getHourly().size() > 0) {
                    com.ixvetix.weather.entities.WeatherData2.HourlyForecast hf = (com.ixvetix.weather.entities.WeatherData2.HourlyForecast)currentCity.getHourly().get(0);
                    if (hf != null && !StringHelper.isBlank(hf.getDescription()))
                        views.setTextViewText(R.id.clock_widget_weather_rain, hf.getDescription());
                }
                // The icon defaults to 1. A non-numeric icon string makes parseInt throw, which
                // ends this redraw in the catch of updateAllWidgets.
                if (!StringHelper.isBlank(weather.getIcon()))
                    iconId = Integer.parseInt(weather.getIcon());
                String dt = weather.getUpdateTime();
                if (!StringHelper.isBlank(dt)) {
                    Calendar cal = Calendar.getInstance();
                    // The update time is stored in epoch seconds, hence the ×1000; for example
                    // "3600" becomes 3,600,000 ms. It is then shown as two-digit hour:minute after
                    // a fixed prefix.
                    cal.setTimeInMillis(Long.valueOf(dt) * 1000L);
                    String date = (new StringBuilder()).append("\u66F4\u65B0 ").append(DateUtils.formatTwoDigits(cal.get(11))).append(":").append(DateUtils.formatTwoDigits(cal.get(12))).toString();
                    views.setTextViewText(R.id.clock_widget_weather_conditions, date);
                }
            }
            // Whatever the time of day, the icon is looked up through getNightIconRes.
            views.setInt(R.id.weather_icon, "setBackgroundResource", WeatherIconIds.getNightIconRes(iconId));
            views.setTextViewText(R.id.cityname, currentCity.getCityName());
            if (weather != null && !StringHelper.isBlank(weather.getValue())) {
                int value = Integer.parseInt(weather.getValue());
                // An AQI value of 0 clears both the badge text and its background. Any other value
                // gets text and a background resource picked by WeatherUtils.
                if (value == 0) {
                    views.setTextViewText(R.id.clock_widget_weather_aqi, "");
                    views.setInt(R.id.clock_widget_weather_aqi, "setBackgroundColor", 0);
                } else {
                    views.setTextViewText(R.id.clock_widget_weather_aqi, WeatherUtils.getAirQualityText(context, value));
                    views.setInt(R.id.clock_widget_weather_aqi, "setBackgroundResource", WeatherUtils.getAqiBgRes(value));
                }
            }
            // The refresh button shows only for a city marked loaded, the same flag that makes
            // loadCurrentCity locate the device rather than fetch directly.
            if (currentCity.getLoaded())
                views.setViewVisibility(R.id.refresh_button, View.VISIBLE);
            else
                views.setViewVisibility(R.id.refresh_button, View.GONE);
            if (list != null) {
                // Forecast dates are split on "-" into year, month and day, and the month is made
                // zero-based; a part of "7" becomes 6. Only the entry that DateUtils.daysBetween
                // puts at 0 days from today writes night/day temperatures. A list with no such
                // entry leaves the previous text, and a null list clears it.
                for (int i = 0; i < list.size(); i++) {
                    DailyForecast forecast = (DailyForecast)list.get(i);
                    String date = forecast.getDate();
                    if (!StringHelper.isBlank(date) && date.contains("-")) {
                        String[] parts = date.split("-");
                        if (parts.length > 2) {
                            Calendar day = Calendar.getInstance();
                            day.set(1, Integer.parseInt(parts[0]));
                            day.set(2, Integer.parseInt(parts[1]) - 1);
                            day.set(5, Integer.parseInt(parts[2]));
                            Calendar today = Calendar.getInstance();
                            int days = DateUtils.daysBetween(today, day);
                            if (days == 0)
                                views.setTextViewText(R.id.night_or_day_temp, (new StringBuilder()).append(forecast.getTempNight()).append("/").append(forecast.getTempDay()).append("\u2103").toString());
                        }
                    }
                }

            } else {
                views.setTextViewText(R.id.night_or_day_temp, "");
            }
            // The refresh icon is tinted with the same text colour so it matches the theme.
            views.setImageViewBitmap(R.id.refresh_button, ImageUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_replay_white_24dp), Color.parseColor(textColorHex)));
            views.setViewVisibility(R.id.weather_view, View.VISIBLE);
            views.setViewVisibility(R.id.click_refresh, View.VISIBLE);
            views.setViewVisibility(R.id.loading_view, View.GONE);
            return;
        }
    }

    /**
     * Builds the full view tree for one instance; it runs for each widget on every redraw. It
     * records that the widget exists, applies any pending theme, draws, binds taps, and asks
     * ServiceReceiver to restart its service.
     */
    private RemoteViews buildViews(Context context) {
        WidgetPreferences sp = new WidgetPreferences(context);
        sp.setHasClockWidget4x1(true);
        int bgIndex = sp.getClockWidget4x1Bg();
        // A theme index is consumed once: the stored value is reset to -1 before use, so it is
        // applied on one redraw only. An index outside colorSchemes is cleared and not applied.
        if (bgIndex != -1) {
            sp.setClockWidget4x1Bg(-1);
            if (bgIndex >= 0 && bgIndex < WeatherClockWidget4x1Configure.colorSchemes.length) {
                // The CityEntry from createTheme carries the theme in its fields: the name holds
                // the background colour, the count the alpha, and the id the text colour.
                CityEntry scheme = CityLookup.createTheme(WeatherClockWidget4x1Configure.colorSchemes[bgIndex]);
                sp.setWidgetClock4x1BgColor(scheme.getCityName());
                sp.setWidgetClock4x1BgColorAlpha(scheme.getCount());
                sp.setWidgetClock4x1TextColor(scheme.getCityId());
            }
        }
        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.weather_clock_widget_4x1);
        primaryPackage = AppUtils.getClockPackage(context);
        secondaryPackage = AppUtils.getEmptyValue(context);
        refreshViews(v, context);
        bindClickActions(v, context);
        // An explicit component and package are set so the broadcast reaches ServiceReceiver in
        // this app alone.
        Intent intent = new Intent("com.ixvetix.weather.action.Restart_Service");
        intent.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.ServiceReceiver"));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        return v;
    }

    /**
     * Binds an activity launch to one view and at once pushes the views to every instance of
     * class1. Each of the many calls in bindClickActions therefore triggers its own widget update.
     * All these PendingIntents use request code 0.
     */
    private void setClickIntent(Context context, Class<?> class1, Intent intent, RemoteViews remoteViews, int id) {
        ComponentName componentName = new ComponentName(context, class1);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(id, pendingIntent);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Taps on viewId send the action straight back to this provider class, where onReceive sorts
     * them out.
     */
    private static void setBroadcastClick(Context context, Class<?> widand, String action, RemoteViews remoteViews, int viewId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, widand));
        intent.setAction(action);
        remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Runs WeatherUpdateTask for the given city id; withOrNot is passed on as its second argument.
     * In each outcome all instances are redrawn; when no update came back, only a network toast is
     * shown. refreshPending is already false by then, so the redraw shows weather rather than the
     * spinner.
     */
    private void fetchWeather(Context context, String name, boolean withOrNot) {
        WeatherUpdateTask wut = new WeatherUpdateTask(context, new com.ixvetix.weather.entities.WeatherUpdateTask.LoadListener() {

            @Override
            public void onFailure() {
                updateAllWidgets(context);
                Toast.makeText(context, context.getResources().getString(R.string.please_check_network), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Boolean whetherOrNotUpdate, WeatherData2 data) {
                // currentCity is replaced only when the task reports an update; otherwise the old
                // data stays and a toast explains it.
                if (whetherOrNotUpdate) {
                    currentCity = data;
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.please_check_network), Toast.LENGTH_LONG).show();
                }
                updateAllWidgets(context);
            }

        });
        wut.execute(name, Boolean.valueOf(withOrNot));
    }

    /**
     * Taps on the time, the date, the weather areas and the AQI badge open activities; the refresh
     * area and the city name send broadcasts. One intent variable is reused from binding to
     * binding.
     */
    private void bindClickActions(RemoteViews views, Context context) {
        Intent intent = new Intent();
        // A blank primary package falls back to the alarms action. A package with no launch intent
        // falls back to the component that ClockComponents gives.
        if (!StringHelper.isBlank(primaryPackage)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(primaryPackage);
            if (intent != null) {
                intent.setFlags(0x10200000);
                setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, intent, views, R.id.time);
            } else {
                intent = new Intent();
                intent.setComponent(ClockComponents.getClockComponent(context));
                setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, intent, views, R.id.time);
            }
        } else {
            intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, intent, views, R.id.time);
        }
        // If the secondary package is set but has no launch intent, the date gets no new binding.
        // A blank package uses the widget intent from AppUtils.
        if (!StringHelper.isBlank(secondaryPackage)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(secondaryPackage);
            if (intent != null) {
                intent.setFlags(0x10200000);
                setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, intent, views, R.id.date);
            }
        } else {
            Intent snapIntent = AppUtils.getWidgetIntent(context);
            setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, snapIntent, views, R.id.date);
        }
        // The same MainActivity intent is bound to five views. When a city is known, its id is
        // passed so the app can open on it.
        intent = new Intent(context, MainActivity.class);
        intent.setAction("widget.main");
        intent.putExtra("from_widget_in", true);
        if (currentCity != null)
            intent.putExtra("cityid", currentCity.getCityId());
        intent.setFlags(0x10200000);
        setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, intent, views, R.id.weather_icon);
        setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, intent, views, R.id.loading_view);
        setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, intent, views, R.id.clock_widget_temp_layout);
        setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, intent, views, R.id.weather_info_layout);
        setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, intent, views, R.id.clock_widget_weather_rain);
        intent = new Intent(context, AlertActivity.class);
        intent.setAction("widget.main");
        if (currentCity != null)
            intent.putExtra("cityid", currentCity.getCityId());
        intent.setFlags(0x10200000);
        setClickIntent(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, intent, views, R.id.weather_aqi_layout);
        // These two actions are the exact strings that onReceive compares against.
        setBroadcastClick(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, "com.ixvetix.weather.widget.WeatherClockWidget4x1.refresh", views, R.id.click_refresh);
        setBroadcastClick(context, com.ixvetix.weather.widget.WeatherClockWidget4x1.class, "com.ixvetix.weather.WeatherClockWidget4x1.update.default.city", views, R.id.cityname_layout);
    }

    /**
     * Swaps the children of the refresh area for the refreshing layout with a tinted icon, shows a
     * fixed toast, and starts loading.
     */
    private void showRefreshing(RemoteViews views, Context context) {
        RemoteViews innerViews = new RemoteViews(context.getPackageName(), R.layout.weather_clock_widget_4x1_refresh);
        views.removeAllViews(R.id.click_refresh);
        innerViews.setImageViewBitmap(R.id.pregressbar, ImageUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.refresh_high), Color.parseColor(textColorHex)));
        views.addView(R.id.click_refresh, innerViews);
        Toast.makeText(context, "\u6B63\u5728\u66F4\u65B0\u5929\u6C14\u6570\u636E", Toast.LENGTH_LONG).show();
        loadCurrentCity(context);
    }

    /**
     * The background runs first because it sets textColor and textColorHex for the steps after it.
     * refreshPending is cleared on first use, so in a pass over several widgets only the first one
     * rebuilt shows the spinner and starts a load.
     */
    private void refreshViews(RemoteViews views, Context context) {
        updateBackground(views, context);
        if (refreshPending) {
            refreshPending = false;
            showRefreshing(views, context);
        } else
        if (!refreshPending) {
            updateWeather(views, context);
            updateTime(context, views);
            // On the normal path the refresh area gets the auto-refresh layout, tinted with the
            // text colour.
            RemoteViews innerView = new RemoteViews(context.getPackageName(), R.layout.weather_clock_widget_4x1_auto_refresh);
            views.removeAllViews(R.id.click_refresh);
            innerView.setImageViewBitmap(R.id.pregressbar, ImageUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.refresh_high), Color.parseColor(textColorHex)));
            views.addView(R.id.click_refresh, innerView);
            return;
        }
    }

    /**
     * A city marked loaded is located first, with the result arriving in UpdateHandler. Any other
     * city is fetched by its stored id without forcing.
     */
    private void loadCurrentCity(Context context) {
        currentCity = WeatherManager.getInstance(context).getCurrentCity();
        if (currentCity != null) {
            if (currentCity.getLoaded()) {
                updateHandler = new UpdateHandler(context);
                new LocationHelper(context, updateHandler).startLocation(context);
            } else {
                fetchWeather(context, currentCity.getCityId(), false);
            }
        } else {
            // This runs inside a redraw that shows the refreshing layout, so the new one is posted
            // to come after it.
            new Handler(Looper.getMainLooper()).post(() -> updateAllWidgets(context));
        }
    }

    /**
     * Builds the views and pushes them to the single widget id given; a null manager skips the
     * push.
     */
    public void updateWidget(Context context, AppWidgetManager mgr, int appWidgetId) {
        RemoteViews views = buildViews(context);
        if (mgr != null && views != null)
            mgr.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetPreferences sp = new WidgetPreferences(context);
        sp.setClockWidget4x1Bg(-1);
        sp.setHasClockWidget4x1(false);
    }

    @Override
    public void onEnabled(Context context) {
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName("com.ixvetix.weather", "com.ixvetix.weather.receiver.WidgetReceiver"), 1, 1);
        new WidgetPreferences(context).setHasClockWidget4x1(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        cityUpdated = false;
        String action = intent.getAction();
        // A null action passes this test and is then read again on the next branch.
        if (action != null && action.equals("com.ixvetix.weather.widget.WeatherClockWidget4x1.refresh")) {
            refreshPending = true;
        } else
        if (intent.getAction().equals("com.ixvetix.weather.WeatherClockWidget4x1.update.default.city")) {
            refreshPending = false;
            cityUpdated = true;
            WeatherManager.getInstance(context).switchToNextCityWithToast();
        } else {
            refreshPending = false;
        }
        if (!cityUpdated)
            updateAllWidgets(context);
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int appWidgetId[]) {
        mgr.updateAppWidget(appWidgetId, buildViews(context));
        super.onUpdate(context, mgr, appWidgetId);
    }

    /**
     * Returns true only when at least one instance exists and was redrawn. Any exception thrown
     * while building, such as from parsing weather numbers, ends the pass and returns false.
     */
    public boolean updateAllWidgets(Context context) {
        if (context == null) return false;
        try {
            // The provider is addressed by package name plus a fixed class suffix, so it must
            // match where this class is registered.
            ComponentName component = new ComponentName(context, (new StringBuilder()).append(context.getPackageName()).append(".widget.WeatherClockWidget4x1").toString());
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) return false;
            int[] widgets = manager.getAppWidgetIds(component);
            if (widgets == null)
                return false;
            int count = widgets.length;
            for (int i = 0; i < count; i++) {
                int widgetId = widgets[i];
                updateWidget(context, manager, widgetId);
            }

            return count > 0;
        } catch (Exception e) { }
        return false;
    }


    /**
     * Created anew on each location request, so a later request replaces the handler of an earlier
     * one.
     */
    UpdateHandler updateHandler;
    private WidgetPreferences settings;
    /**
     * Set by updateWeather and loadCurrentCity, and replaced by a successful fetch.
     * bindClickActions reads it for the city id extra.
     */
    private WeatherData2 currentCity = null;
    /**
     * Set by the refresh broadcast and cleared by the first refreshViews call that sees it.
     */
    private boolean refreshPending = false;
    /**
     * Both package names are reloaded from AppUtils on each buildViews before the taps are bound.
     */
    private String secondaryPackage = "";
    private String primaryPackage = "";
    /**
     * True only while handling the next-city broadcast; it suppresses that broadcast's redraw.
     */
    boolean cityUpdated = false;
    /**
     * Background opacity as a percentage from 0 to 100, replaced from preferences on each redraw.
     */
    int alpha = 40;
    /**
     * Colour parsed from textColorHex in updateBackground; it keeps its default of 0 until that
     * has run.
     */
    int textColor;
    String backgroundColor = "#ffffff";
    String textColorHex = "#ffffff";
    String backgroundImagePath = "";
}
