/*
 * Renders a 4x2 home-screen widget that shows the date, an AM/PM marker, current weather and a
 * tinted refresh button over a rounded background built from widget preferences, and binds taps to
 * clock, calendar, main-screen, refresh and city-switch actions. Every redraw goes through
 * updateAllWidgets, which calls buildViews once per widget id; buildViews calls refreshViews
 * (background, then either the updating indicator or weather, time and refresh button) and then
 * bindClickActions. onReceive turns the refresh action into the refreshRequested flag, and
 * refreshViews consumes that flag once. A data refresh runs through refreshData, which either
 * starts a location lookup answered by UpdateHandler or loads weather directly; the load listener
 * redraws all widgets when it finishes. The instance fields (city, flag, package names, colours)
 * carry state between these calls, so their order matters.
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
import android.os.Handler;
import android.os.Message;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.LocationHelper;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.CityEntry;
import com.ixvetix.weather.entities.WeatherUpdateTask;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.ClockComponents;
import com.ixvetix.weather.utils.BlurUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import app.settings.WidgetPreferences;

public class WeatherBigClockWidget4x2 extends AppWidgetProvider {

    /**
     * Last city read from WeatherManager by updateWeather or refreshData, or stored by a
     * successful load. bindClickActions reads it for the city id extra, and UpdateHandler falls
     * back to its id when a message carries none.
     */
    private WeatherData2 cityInfo = null;

    /**
     * Set only by onReceive for the refresh action and cleared by refreshViews on first use. With
     * several widgets, only the first one rebuilt shows the updating indicator and starts the data
     * refresh.
     */
    private boolean refreshRequested = false;
    /**
     * Package launched by a tap on the date text, filled in buildViews from
     * AppUtils.getEmptyValue; when blank, the date tap uses AppUtils.getWidgetIntent instead.
     */
    private String clockPackage = "";
    /**
     * Package launched by a tap on the clock, from AppUtils.getClockPackage; when blank, the tap
     * opens the system alarms screen.
     */
    private String alarmPackage = "";

    /**
     * True only while onReceive handles the city-switch action, so that broadcast skips the
     * immediate redraw.
     */
    boolean cityChanged = false;
    /**
     * Recreated by every applyBackground call; onDisabled creates it when this instance never ran
     * applyBackground.
     */
    private WidgetPreferences settings;

    /**
     * Background opacity in percent, read from preferences and mapped to a 0–255 alpha; for
     * example 40 gives (int)(0.4 * 255) = 102.
     */
    int transparency = 40;
    String backgroundColor = "#ffffff";
    String textColorHex = "#ffffff";
    /**
     * Parsed from textColorHex in applyBackground and applied by updateTime and updateWeather, so
     * applyBackground must run before them. Color.parseColor throws IllegalArgumentException on a
     * malformed hex string.
     */
    int textColor;
    /**
     * Image path given to ImageUtils.loadBitmap; read only when the background colour setting is
     * "#111111".
     */
    String backgroundImage = "";

    /**
     * Reloads all colour settings from preferences and then draws widget_bg, either as a blurred,
     * rounded, translucent copy of the chosen image or as a rounded solid rectangle. It also
     * refreshes textColor and textColorHex, which every later tinting step in the same rebuild
     * uses.
     */
    private void applyBackground(RemoteViews remoteViews, Context context) {
        settings = new WidgetPreferences(context);


        textColorHex = settings.getWidgetBigClock4x2TextColor();

        backgroundColor = settings.getWidgetBigClock4x2BgColor();
        transparency = settings.getWidgetBigClock4x2BgColorAlpha();
        backgroundImage = settings.getWidgetBigClock4x2BgImg();

        textColor = Color.parseColor(textColorHex);

        // "#111111" selects image mode. If the image path is blank, control falls through to the
        // solid-colour path, which paints that same colour.
        if (backgroundColor.equals("#111111")) {
            if (!StringHelper.isBlank(backgroundImage)) {
                Bitmap bitmap = ImageUtils.loadBitmap(context, backgroundImage);

                // Corners are rounded with radius 20 before blurring, so the blur softens the
                // rounded edge.
                RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);

                bitmap = BlurUtils.blur(roundRectBitmapDrawable);

                // A blank ARGB canvas the size of the blurred image; drawing with an alpha paint
                // onto it leaves translucent pixels whenever transparency is below 100.
                Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                // 创建画布
                Canvas canvas = new Canvas(resultBitmap);

                // 设置背景图的透明度
                Paint paint = new Paint();
                // Same percent-to-alpha mapping as the solid path: 100 gives 255 (opaque) and 0
                // gives 0 (invisible).
                int bgaAlpha = (int)(transparency / 100.0f * 255);
                paint.setAlpha(bgaAlpha);

                // 绘制背景图
                canvas.drawBitmap(bitmap, 0, 0, paint);

                remoteViews.setImageViewBitmap(R.id.widget_bg, resultBitmap);
                // Returning here skips the solid-colour background, so image mode never paints
                // both.
                return;
            }
        }
        // 创建圆角背景
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.parseColor(backgroundColor));
        // GradientDrawable takes the corner radius in pixels, so the visible rounding changes with
        // screen density.
        background.setCornerRadius(30); // 设置圆角大小

        // For example, transparency 40 gives 40 / 100.0f * 255 = 102.0, truncated to alpha 102.
        int bgAlpha = (int)(transparency / 100.0f * 255);
        background.setAlpha(bgAlpha);

        // 将背景转换为 Bitmap
        Bitmap backgroundBitmap = Bitmap.createBitmap(
                AppUtils.dpToPxRounded(context,300),
                AppUtils.dpToPxRounded(context,150),
                Bitmap.Config.ARGB_8888);
        // The canvas has a fixed size of 300×150 dp, rounded to pixels, whatever the widget's
        // actual size.
        Canvas canvas = new Canvas(backgroundBitmap);
        // A drawable's bounds start empty, and without this call draw would paint nothing.
        background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        background.draw(canvas);

        remoteViews.setImageViewBitmap(R.id.widget_bg, backgroundBitmap);
    }
    /**
     * Sets only the AM/PM marker and the date line. It uses textColor for the date, so it relies
     * on applyBackground having run earlier in the same rebuild.
     */
    private void updateTime(Context mContext, RemoteViews remoteViews) {

        // 设置日期和星期
        long time = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);

        if (DateFormat.is24HourFormat(mContext)) {
            // INVISIBLE rather than GONE keeps the marker's space, so the neighbouring views do
            // not shift between 12- and 24-hour modes.
            remoteViews.setViewVisibility(R.id.ampm, View.INVISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.ampm, View.VISIBLE);
            // Despite its name, this variable holds the AM_PM field (Calendar.AM or Calendar.PM),
            // not an hour.
            int hour = mCalendar.get(Calendar.AM_PM);

            if (hour == Calendar.AM)
                remoteViews.setTextViewText(R.id.ampm, "AM");
            else if (hour == Calendar.PM)
                remoteViews.setTextViewText(R.id.ampm, "PM");
        }

        // Month-day and weekday name joined by two spaces, for example "<month-day>  <weekday>".
        String date = DateUtils.getTodayMonthDay() + "  " + DateUtils.getTodayWeekdayName();

        remoteViews.setTextViewText(R.id.date_text, date);
        remoteViews.setTextColor(R.id.date_text, textColor);
    }
    /**
     * 更新天气
     */
    private void updateWeather(RemoteViews remoteViews, Context mContext) {

        // Reads the current city again on every rebuild. With no city, only the placeholder stays
        // visible, and both the weather block and the refresh area are hidden.
        cityInfo = WeatherManager.getInstance(mContext).getCurrentCity();

        if (cityInfo == null) {
            remoteViews.setViewVisibility(R.id.weather_default, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.weather_content, View.GONE);
            remoteViews.setViewVisibility(R.id.update, View.GONE);
            return ;
        }

        // Text colours are applied before the city-name check, so they apply even when the rest of
        // the block is skipped.
        remoteViews.setTextColor(R.id.temp_text, textColor);
        remoteViews.setTextColor(R.id.time_text, textColor);
        remoteViews.setTextColor(R.id.weather_text, textColor);
        remoteViews.setTextColor(R.id.location_text, textColor);
        remoteViews.setTextColor(R.id.weather_temp_text, textColor);
        remoteViews.setInt(R.id.linearLayout11, "setBackgroundColor", textColor);

        if (cityInfo != null) {
            // With a blank city name nothing below runs, so the freshly inflated views keep the
            // visibility declared in the layout.
            if (!StringHelper.isBlank(cityInfo.getCityName())) {

                WeatherData currentWeather = cityInfo.getCurrentConditions();
                List<DailyForecast> forecastList = cityInfo.getForecastConditions();

                // Icon code 1 is the fallback when there are no current conditions or the icon
                // string is blank.
                int todayIcon = 1;
                if (currentWeather != null) {
                    remoteViews.setTextViewText(R.id.temp_text, currentWeather.getTemp());
                    remoteViews.setTextViewText(R.id.weather_text, currentWeather.getWeather());
                    if (!StringHelper.isBlank(currentWeather.getIcon()))
                        todayIcon = Integer.parseInt(currentWeather.getIcon());
                    else
                        todayIcon = 1;
                    // Numeric icon codes above 45 fall back to 1; for example "12" stays 12 and
                    // "50" becomes 1.
                    if (todayIcon > 45) todayIcon = 1;

                }

                // Every code is mapped through the night icon set, whatever the time of day.
                remoteViews.setInt(R.id.weather_icon,
                        "setBackgroundResource",
                        WeatherIconIds.getNightIconRes(todayIcon));
                remoteViews.setTextViewText(R.id.location_text, cityInfo.getCityName());


                // The value field is read as an AQI number. 0 clears the badge text and
                // background, and any other number gets text and background from WeatherUtils. A
                // blank value leaves the badge as the layout declares it.
                if (currentWeather != null && !StringHelper.isBlank(currentWeather.getValue())) {
                    int aqi = Integer.parseInt(currentWeather.getValue());

                    if (aqi == 0) {
                        remoteViews.setTextViewText(R.id.weather_aqi, "");
                        remoteViews.setInt(R.id.weather_aqi, "setBackgroundColor", 0);
                    } else {
                        remoteViews.setTextViewText(R.id.weather_aqi, WeatherUtils.getAirQualityText(mContext, aqi));
                        remoteViews.setInt(R.id.weather_aqi, "setBackgroundResource", WeatherUtils.getAqiBgRes(aqi));
                    }
                }

                // Cities built from a location result are marked loaded (see UpdateHandler), and
                // this flag shows the update_on marker for them. refreshData uses the same flag to
                // choose a location lookup over a direct load.
                if (cityInfo.getLoaded()) {
                    remoteViews.setViewVisibility(R.id.update_on, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.update_on, View.GONE);
                }
                // The marker image is decoded and tinted with the text colour on every rebuild.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notification_update_on);
                bitmap = ImageUtils.tintBitmap(bitmap, Color.parseColor(textColorHex));
                remoteViews.setImageViewBitmap(R.id.update_on, bitmap);

                // 温度
                if (forecastList != null) {
                    // Dates are expected as year-month-day; the month is 1-based in the text and
                    // shifted to Calendar's 0-based month. An entry dated today writes
                    // "night~day℃". With no match the text is left unset, and if several entries
                    // match, the last one wins.
                    for (int i = 0; i < forecastList.size(); i++) {

                        DailyForecast forecastListItem = forecastList.get(i);
                        String itemdate = forecastListItem.getDate();
                        if (!StringHelper.isBlank(itemdate) && itemdate.contains("-")) {
                            String[] dates = itemdate.split("-");
                            if (dates.length > 2) {
                                Calendar calendar = Calendar.getInstance();
                                // YEAR, MONTH and DAY_OF_MONTH are static fields reached through
                                // the instance. Only the date fields change, so the time of day
                                // stays at now before the comparison with today.
                                calendar.set(calendar.YEAR, Integer.parseInt(dates[0]));
                                calendar.set(calendar.MONTH, Integer.parseInt(dates[1]) - 1);
                                calendar.set(calendar.DAY_OF_MONTH, Integer.parseInt(dates[2]));
                                if (DateUtils.daysBetween(Calendar.getInstance(), calendar) == 0) {
                                    remoteViews.setTextViewText(R.id.weather_temp_text, forecastListItem.getTempNight() + "~" + forecastListItem.getTempDay() + "℃");
                                }
                            }
                        }
                    }
                } else
                    remoteViews.setTextViewText(R.id.weather_temp_text, "");

                // The weather block and refresh area are shown, and the placeholder hidden, only
                // after the content has been filled.
                remoteViews.setViewVisibility(R.id.weather_content, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.update, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.weather_default, View.GONE);
            }
        }
    }
    /**
     * Marks the widget as present, applies any pending theme chosen in configuration, resolves the
     * tap packages, builds and fills fresh views, then broadcasts the restart-service action.
     * Called once per id by updateWidget and once per batch by onUpdate.
     */
    private RemoteViews buildViews(Context paramContext) {

        WidgetPreferences setting = new WidgetPreferences(paramContext);
        setting.setHasClockWidget4x2(true);

        int index = setting.getWeatherWidgetClock4x2Bg();
        // -1 means no theme is pending. The index is reset to -1 before it is applied, so a theme
        // is consumed exactly once even when the index is out of range.
        if (index != -1) {
            setting.setWeatherWidgetClock4x2Bg(-1);
            if (index >= 0) {
                String[] colorNames = WeatherBigClockWidget4x2Configure.bgModeNames;
                if (index < colorNames.length) {
                    // The theme entry's fields carry the colours: city name becomes the background
                    // colour, count the alpha percent, and city id the text colour.
                    CityEntry city = CityLookup.createTheme(colorNames[index]);

                    setting.setWidgetBigClock4x2BgColor(city.getCityName());
                    setting.setWidgetBigClock4x2BgColorAlpha(city.getCount());
                    setting.setWidgetBigClock4x2TextColor(city.getCityId());
                }
            }
        }
        // Both packages must be resolved before bindClickActions, which reads them through the
        // fields.
        clockPackage = AppUtils.getEmptyValue(paramContext);
        alarmPackage = AppUtils.getClockPackage(paramContext);
        RemoteViews views = new RemoteViews(paramContext.getPackageName(), R.layout.widget_weather_big_clock_4x2);
        refreshViews(views, paramContext);
        bindClickActions(views, paramContext);
        // The explicit component and package send this broadcast only to that receiver inside the
        // app; it goes out on every rebuild.
        Intent intent = new Intent("com.ixvetix.weather.action.Restart_Service");
        intent.setComponent(new ComponentName(paramContext, "com.ixvetix.weather.receiver.ServiceReceiver"));
        intent.setPackage(paramContext.getPackageName());
        paramContext.sendBroadcast(intent);
        return views;
    }

    /**
     * Wraps the intent in an activity PendingIntent with request code 0 and binds it to the given
     * view. It then pushes the partly bound views to every widget of the given provider class, so
     * each bind call sends a separate update.
     */
    private void bindActivityClick(Context paramContext, Class<?> paramClass, Intent paramIntent, RemoteViews paramRemoteViews, int paramInt) {
        ComponentName comp = new ComponentName(paramContext, paramClass);
        AppWidgetManager appManager = AppWidgetManager.getInstance(paramContext);
        // An explicit mutability flag such as FLAG_IMMUTABLE is required when targeting Android 12
        // or later.
        paramRemoteViews.setOnClickPendingIntent(paramInt, PendingIntent.getActivity(paramContext, 0, paramIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE));
        appManager.updateAppWidget(comp, paramRemoteViews);
    }

    /**
     * Targets this provider by explicit component with the given action, which onReceive then
     * matches. The two actions used differ, so their PendingIntents stay distinct despite the
     * shared request code 0.
     */
    private static void bindBroadcastClick(Context paramContext, Class<?> paramClass, String paramString, RemoteViews paramRemoteViews, int paramInt) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(paramContext, paramClass));
        intent.setAction(paramString);
        paramRemoteViews.setOnClickPendingIntent(paramInt, PendingIntent.getBroadcast(paramContext, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Runs WeatherUpdateTask for the given city id and reload flag. Both callbacks end by
     * redrawing all widgets, so a failed load still replaces the updating indicator.
     */
    private void loadCityWeather(final Context context, String id, boolean isReloadData) {
        WeatherUpdateTask weatherUpdateTask = new WeatherUpdateTask(context, new WeatherUpdateTask.LoadListener() {

            @Override
            public void onFailure() {
                updateAllWidgets(context);
                Toast.makeText(context, context.getResources().getString(R.string.load_failure),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Boolean cityChanged, WeatherData2 cityData) {
                // This cityChanged is the callback parameter, not the field. When it is false the
                // data is discarded and the failure toast is shown, as on a load failure.
                if (cityChanged)
                    cityInfo = cityData;
                else
                    Toast.makeText(context, context.getResources().getString(R.string.load_failure),
                            Toast.LENGTH_LONG).show();

                updateAllWidgets(context);
            }

        });
        weatherUpdateTask.execute(id, isReloadData);
    }

    /**
     * Clock tap order: the resolved clock app's launch intent, then a component from
     * ClockComponents if that app has no launcher entry, then the system alarms screen if no
     * package was found.
     */
    private void bindClickActions(RemoteViews paramRemoteViews, Context paramContext){
        Intent intent = new Intent();
        // 时钟
        if (!StringHelper.isBlank(alarmPackage)) {
            intent = paramContext.getPackageManager().getLaunchIntentForPackage(alarmPackage);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                bindActivityClick(paramContext, WeatherBigClockWidget4x2.class, intent, paramRemoteViews, 2131232180);
            } else {
                Intent widgetIntent = new Intent();
                widgetIntent.setComponent(ClockComponents.getClockComponent(paramContext));
                bindActivityClick(paramContext, WeatherBigClockWidget4x2.class, widgetIntent, paramRemoteViews, 2131232180);
            }
        } else {
            bindActivityClick(paramContext, WeatherBigClockWidget4x2.class, new Intent(AlarmClock.ACTION_SHOW_ALARMS), paramRemoteViews, 2131232180);
        }
        // 日历
        if (!StringHelper.isBlank(clockPackage)) {
            // When the package is set but has no launch intent, the date text gets no tap action
            // in this pass.
            intent = paramContext.getPackageManager().getLaunchIntentForPackage(clockPackage);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                bindActivityClick(paramContext, WeatherBigClockWidget4x2.class, intent, paramRemoteViews, R.id.date_text);
            }
        } else {
            Intent widgetIntent = AppUtils.getWidgetIntent(paramContext);
            bindActivityClick(paramContext, WeatherBigClockWidget4x2.class, widgetIntent, paramRemoteViews, R.id.date_text);
        }
        // 天气
        intent = new Intent(paramContext, MainActivity.class);
        intent.setAction("widget.main");
        intent.putExtra("from_widget_in", true);
        if (this.cityInfo != null)
            intent.putExtra("cityid", this.cityInfo.getCityId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // The same intent, and so the same PendingIntent, is bound to five views.
        bindActivityClick(paramContext, WeatherBigClockWidget4x2.class, intent, paramRemoteViews, 2131231037);
        bindActivityClick(paramContext, WeatherBigClockWidget4x2.class, intent, paramRemoteViews, R.id.weather_icon);
        bindActivityClick(paramContext, WeatherBigClockWidget4x2.class, intent, paramRemoteViews, R.id.weather_text);
        bindActivityClick(paramContext, WeatherBigClockWidget4x2.class, intent, paramRemoteViews, R.id.weather_temp_text);
        bindActivityClick(paramContext, WeatherBigClockWidget4x2.class, intent, paramRemoteViews, R.id.weather_default);

        // Refresh and next-city taps come back to this provider as broadcasts, and onReceive
        // matches them by these exact action strings.
        bindBroadcastClick(paramContext, WeatherBigClockWidget4x2.class, "com.ixvetix.weather.widget.WeatherBigClockWidget4x2.refresh", paramRemoteViews, R.id.update);
        bindBroadcastClick(paramContext, WeatherBigClockWidget4x2.class, "com.ixvetix.weather.WeatherBigClockWidget4x2.update.default.city", paramRemoteViews, 2131230977);
    }

    /**
     * Swaps the refresh area's child for the updating layout, shows a toast, and starts
     * refreshData. Weather and time are not filled in this pass, so the layout defaults show until
     * the load callback triggers another redraw.
     */
    private void showUpdating(RemoteViews paramRemoteViews, Context paramContext){
        RemoteViews remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.widget_clock_updating);
        paramRemoteViews.removeAllViews(R.id.update);
        Bitmap bitmap = BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.widget_refresh);
        bitmap = ImageUtils.tintBitmap(bitmap, Color.parseColor(textColorHex));
        remoteViews.setImageViewBitmap(R.id.update_icon, bitmap);
        paramRemoteViews.addView(R.id.update, remoteViews);
        Toast.makeText(paramContext, "正在更新天气数据", Toast.LENGTH_LONG).show();
        // refreshData can call updateAllWidgets synchronously when there is no current city. That
        // does not recurse endlessly, because refreshViews has already cleared refreshRequested.
        refreshData(paramContext);
    }

    /**
     * The background must come first, because it loads the colours that every later step tints
     * with.
     */
    private void refreshViews(RemoteViews remoteViews, Context context){
        applyBackground(remoteViews, context);
        if (refreshRequested) {
            // The flag is cleared before showUpdating, so any redraw showUpdating triggers takes
            // the normal branch.
            refreshRequested = false;
            showUpdating(remoteViews, context);
        }
        else if (!refreshRequested){
            updateWeather(remoteViews, context);
            updateTime(context, remoteViews);

            // removeAllViews runs first so the refresh container holds only this freshly tinted
            // button.
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_clock_update);
            remoteViews.removeAllViews(R.id.update);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_refresh);
            bitmap = ImageUtils.tintBitmap(bitmap, Color.parseColor(textColorHex));
            updateViews.setImageViewBitmap(R.id.update_icon, bitmap);
            remoteViews.addView(R.id.update, updateViews);
        }
    }

    /**
     * For a location-derived city, starts a location lookup whose result arrives at UpdateHandler.
     * Any other city is loaded directly by id without the reload flag. With no city, the widgets
     * are just redrawn.
     */
    private void refreshData(Context paramContext) {
        cityInfo = WeatherManager.getInstance(paramContext).getCurrentCity();
        if (cityInfo != null) {
            if (cityInfo.getLoaded()) {
                // The handler is kept in a field and holds its context only weakly.
                handler = new WeatherBigClockWidget4x2.UpdateHandler(paramContext);
                new LocationHelper(paramContext, handler).startLocation(paramContext);
            } else {
               loadCityWeather(paramContext, cityInfo.getCityId(), false);
            }

        } else {
          updateAllWidgets(paramContext);
        }
    }
    /**
     * Builds a complete view set for one widget id. buildViews never returns null here, so the
     * check only guards a null manager.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews remoteViews;
        remoteViews = buildViews(context);
        if ((appWidgetManager != null) && (remoteViews != null))
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
    /**
     * No cleanup per deleted instance; the per-widget state lives in shared preferences, which
     * onDisabled resets.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Runs when the last instance is removed: it clears the pending theme index and the presence
     * flag. settings can be null here because applyBackground may never have run on this instance.
     */
    @Override
    public void onDisabled(Context context) {

        if (settings == null)
            settings = new WidgetPreferences(context);

        settings.setWeatherWidgetClock4x2Bg(-1);
        settings.setHasClockWidget4x2(false);
    }

    /**
     * Enables the app's WidgetReceiver component without killing the process, then records that a
     * clock widget exists.
     */
    @Override
    public void onEnabled(Context context) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName("com.ixvetix.weather", "com.ixvetix.weather.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        WidgetPreferences settings = new WidgetPreferences(context);
        settings.setHasClockWidget4x2(true);
    }

    /**
     * Holds the handler from the latest location lookup started by refreshData.
     */
    UpdateHandler handler;

    /**
     * Maps the action to flags, redraws unless the city was switched, then lets the base class
     * dispatch standard widget broadcasts. An update broadcast therefore redraws here and again in
     * onUpdate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        cityChanged = false;
        if (intent.getAction() != null) {
            if (intent.getAction().equals("com.ixvetix.weather.widget.WeatherBigClockWidget4x2.refresh"))
                refreshRequested = true;
            else if (intent.getAction().equals("com.ixvetix.weather.WeatherBigClockWidget4x2.update.default.city")) {
                refreshRequested = false;
                cityChanged = true;
                WeatherManager.getInstance(context).switchToNextCityWithToast();
            }
            else
                refreshRequested = false;
        } else
            refreshRequested = false;

        if (!cityChanged)
            updateAllWidgets(context);

        super.onReceive(context, intent);
    }

    /**
     * Receives location results. Message 3 carries only a city id; message 1 carries a name and id
     * and adds that city to WeatherManager marked loaded. Any other message carries no id. The
     * handler then loads weather with the reload flag set.
     */
    public class UpdateHandler extends Handler {

        private WeakReference<Context> mContext;

        public UpdateHandler(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {

            // Nothing happens once the context has been collected.
            if (mContext.get() != null) {
                String city = "";
                String cityid = "";
                if (msg.what == 3) {
                    cityid = msg.getData().getString("cityid");
                } else if (msg.what == 1) {
                    city = msg.getData().getString("city");
                    cityid = msg.getData().getString("cityid");
                    WeatherData2 cityInfo = new WeatherData2();
                    cityInfo.setCityName(city);
                    cityInfo.setCityId(cityid);
                    cityInfo.setCurrentDateTime(System.currentTimeMillis());
                    cityInfo.setLoaded(true);
                    WeatherManager.getInstance(mContext.get())
                            .addCity(cityInfo);
                }
                // This cityInfo is the outer field, because the local one from message 1 is out of
                // scope here. It supplies the id when the message gave none.
                if (StringHelper.isBlank(cityid) && cityInfo != null) {
                    cityid = cityInfo.getCityId();
                }
                loadCityWeather(mContext.get(), cityid, true);
            }
        }
    }

    /**
     * Builds one view set and applies it to every id in the batch.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds,buildViews(context));
    }


    /**
     * Returns true only when at least one instance exists and every rebuild completes. Exceptions
     * are caught and give false. The component name is built from the runtime package name, so it
     * matches this provider only when that name equals the code's package prefix.
     */
    public boolean updateAllWidgets(Context context) {
        int count;
        if (context == null)
            return false;

        try {
            ComponentName componentName = new ComponentName(context, context.getPackageName() + ".widget.WeatherBigClockWidget4x2");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null)
                return false;
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            if (appWidgetIds == null)
                return false;

            count = appWidgetIds.length;
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
            // Zero instances return false even though nothing failed.
            if (count > 0)
                return true;
        } catch (Exception e) {
        }
        return false;
    }
}
