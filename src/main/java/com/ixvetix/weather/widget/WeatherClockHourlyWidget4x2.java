/*
 * Renders a 4x2 home-screen widget with a clock, the solar and lunar date, the current city's
 * weather and a five-slot hourly strip, and rebuilds it when a widget broadcast arrives. Each
 * build reads colours from WidgetPreferences, paints the background, fills the weather views and
 * then the clock views, wires click intents, and pushes the result to each widget instance through
 * refreshAll and updateWidget. A tap on the progress view sends a refresh broadcast back to this
 * provider. onReceive then sets the refreshing flag, and the next build shows a loading view and
 * starts either a location lookup through WeatherHandler or a direct fetch. Both paths end by
 * calling refreshAll again with the flag cleared, which draws the fetched data.
 */
package com.ixvetix.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixvetix.weather.R;

import com.ixvetix.weather.AlertActivity;
import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.entities.LocationHelper;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.CityEntry;
import com.ixvetix.weather.entities.WeatherUpdateTask;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.ClockComponents;
import com.ixvetix.weather.utils.BlurUtils;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.settings.WidgetPreferences;


/**
 * Fields pass state between methods within one broadcast: refreshing is set in onReceive and
 * consumed by updateContent, and the colours set in drawBackground are read by later drawing
 * methods. A manifest receiver is normally created anew for each broadcast, so values set here
 * outlive a broadcast only in instances kept reachable by the async callbacks below, which hold a
 * reference to this object.
 */
public class WeatherClockHourlyWidget4x2 extends AppWidgetProvider {
    /**
     * The three id arrays are parallel: index i names the time label, icon and temperature of
     * hourly slot i. The loops below assume each array has exactly five entries.
     */
    int[] timeViewIds = new int[]{R.id.time1, R.id.time2, R.id.time3, R.id.time4, R.id.time5};
    int[] iconViewIds = new int[]{R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5};
    int[] tempViewIds = new int[]{R.id.temp1, R.id.temp2, R.id.temp3, R.id.temp4, R.id.temp5};

    /**
     * Parses hourly full-time strings in year-month-day hour:minute form; timeFormat then reprints
     * only the HH:mm part for the slot label.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private WeatherData2 weatherInfo = null;
    private boolean refreshing = false;
    private String clockPackage = "";
    private String launchPackage = "";
    /**
     * hourStart receives today's sunset hour and hourEnd today's sunrise hour in updateWeather. If
     * no forecast entry is dated today, both keep their previous values, which are 0 on a new
     * instance.
     */
    private int hourStart;
    private int hourEnd;
    WeatherHandler handler;
    boolean useDefaultCity = false;
    /**
     * Background opacity as a percentage of 255: the stored 40 becomes (int)(40 / 100f * 255) =
     * 102.
     */
    int alpha = 40;
    String backgroundColor = "#ffffff";
    String textColorHex = "#ffffff";
    int textColor;
    String backgroundImagePath = "";
    private WidgetPreferences prefs;


    /**
     * Loads the four appearance preferences into fields before anything else draws, so textColor
     * and textColorHex are ready for updateWeather and updateClock. It then renders either a
     * blurred image or a flat rounded rectangle into R.id.rect.
     */
    private void drawBackground(RemoteViews views, Context context) {
        prefs = new WidgetPreferences(context);
        textColorHex = prefs.getWidgetClockHourly4x2TextColor();
        backgroundColor = prefs.getWidgetClockHourly4x2BgColor();
        alpha = prefs.getWidgetClockHourly4x2BgColorAlpha();
        backgroundImagePath = prefs.getWidgetClockHourly4x2BgImg();
        textColor = Color.parseColor(textColorHex);
        // The image branch is taken only when the stored colour is exactly "#111111" and an image
        // path is set. Any other colour, or an empty path, falls through to the plain rounded
        // rectangle.
        if (backgroundColor.equals("#111111") && !StringHelper.isEmpty(backgroundImagePath)) {

            Bitmap bgBitmap = ImageUtils.loadBitmap(context, backgroundImagePath);
            // Rounds the image corners with radius 20 before blurring. The blurred result is then
            // copied onto a fresh ARGB bitmap through a Paint whose alpha applies the opacity
            // setting, because RemoteViews receives only a finished bitmap.
            RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bgBitmap, 20);
            Bitmap blurBitmap = BlurUtils.blur(roundRectBitmapDrawable);
            Bitmap bitmap = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAlpha((int) (alpha / 100f * 255));
            canvas.drawBitmap(blurBitmap, 0, 0, paint);
            views.setImageViewBitmap(R.id.rect, bitmap);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor(backgroundColor));
            gradientDrawable.setCornerRadius(30);
            gradientDrawable.setAlpha((int) (alpha / 100f * 255));
            // The flat background is drawn at a fixed 300 x 150 dp, converted to pixels for the
            // device density, with a 30 px corner radius.
            Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPxRounded(context, 300), AppUtils.dpToPxRounded(context, 150), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            gradientDrawable.draw(canvas);
            views.setImageViewBitmap(R.id.rect, bitmap);
        }
    }

    /**
     * Writes the clock text, the solar date and the lunar date, and recolours these labels plus
     * all five hourly time and temperature labels with the configured text colour.
     */
    private void updateClock(Context context, RemoteViews views) {
        long now = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(now);
        int hour = 0;
        int minute = mCalendar.get(Calendar.MINUTE);
        String mMinuteString = DateUtils.formatTwoDigits(minute);

        // The time text is written only below API 17. On newer versions this method leaves the
        // text of R.id.time untouched and sets only its colour.
        if (android.os.Build.VERSION.SDK_INT < 17) {
            if (DateFormat.is24HourFormat(context)) {
                hour = mCalendar.get(Calendar.HOUR_OF_DAY);

                views.setTextViewText(R.id.time, DateUtils.formatTwoDigits(hour) + ":" + DateUtils.formatTime(mMinuteString));
            } else {
                // Calendar.HOUR runs from 0 to 11, so midnight and noon both read 0 and are shown
                // as 12, while 13:05 gives hour 1.
                hour = mCalendar.get(Calendar.HOUR);

                if (hour == 0) {
                    hour = 12;
                }

                views.setTextViewText(R.id.time, DateUtils.formatTwoDigits(hour) + ":" + DateUtils.formatTime(mMinuteString));
            }
        }


        // The lunar date is computed from the same Calendar as the clock. The solar month/day and
        // weekday come from DateUtils helpers that read today on their own.
        LunarCalendar lunarCalendar = new LunarCalendar(mCalendar);
        views.setTextViewText(R.id.date, (com.ixvetix.weather.utils.DateUtils.getTodayMonthDay() + " " + com.ixvetix.weather.utils.DateUtils.getTodayWeekdayName()));
        views.setTextViewText(R.id.lunar, lunarCalendar.getLunarDate());

        views.setTextColor(R.id.time, textColor);
        views.setTextColor(R.id.cityName, textColor);
        views.setTextColor(R.id.date, textColor);
        views.setTextColor(R.id.lunar, textColor);
        for (int i = 0; i < 5; i++) {
            views.setTextColor(timeViewIds[i], textColor);
            views.setTextColor(tempViewIds[i], textColor);
        }

    }

    /**
     * Reads the current city from WeatherManager and fills the current-conditions area, today's
     * range and the hourly slots, and sets the visibility of the three top-level layouts.
     * weatherInfo is overwritten here, so setClickIntents, which runs after this in buildViews,
     * puts this city's id into its intents.
     */
    private void updateWeather(RemoteViews views, Context context) {

        weatherInfo = WeatherManager.getInstance(context).getCurrentCity();
        // With no current city only the location prompt is shown: the weather layout and progress
        // button are hidden and nothing else is drawn.
        if (weatherInfo == null) {
            views.setViewVisibility(R.id.location_layout, View.VISIBLE);
            views.setViewVisibility(R.id.weather_layout, View.GONE);
            views.setViewVisibility(R.id.progress, View.GONE);
            return;
        }
        views.setTextColor(R.id.weather, textColor);
        views.setTextColor(R.id.tips, textColor);
        views.setTextColor(R.id.updatetime, textColor);
        views.setTextColor(R.id.cityname, textColor);
        views.setTextColor(R.id.temperature, textColor);
        views.setInt(R.id.divider, "setBackgroundColor", textColor);
        // When the city name is blank the method stops after the colour calls, leaving the layout
        // visibility as it was.
        if (weatherInfo == null || StringHelper.isBlank(weatherInfo.getCityName())) {
        } else {
            WeatherData currentCondition = weatherInfo.getCurrentConditions();
            List<DailyForecast> forecastConditions = weatherInfo.getForecastConditions();

            //获得当前天气
            String icon = "1";
            // Tips containing the marker substring are replaced by a fixed message, chosen by
            // whether they mention snow or rain. If they mention neither, this block leaves
            // R.id.tips unchanged. All other tips are shown as given.
            if (currentCondition != null) {
                if (StringHelper.isBlank(currentCondition.getTips())) {
                    views.setTextViewText(R.id.tips, "");
                } else {
                    if (currentCondition.getTips().contains("彩云")) {
                        if (currentCondition.getTips().contains("雪")) {
                            views.setTextViewText(R.id.tips, ("未来两个小时不会下雪，放心出门吧"));
                        } else if (currentCondition.getTips().contains("雨")) {
                            views.setTextViewText(R.id.tips, ("未来两个小时不会下雨，放心出门吧"));
                        }
                    } else {
                        views.setTextViewText(R.id.tips, (currentCondition.getTips()));
                    }
                }

                // Blank tips, the marker substring or the stock no-precipitation phrase each let
                // the first hourly entry's description, when not blank, override whatever the
                // block above wrote.
                if ((StringHelper.isBlank(currentCondition.getTips()) || currentCondition.getTips().contains("未来两小时不会") || currentCondition.getTips().contains("彩云"))) {
                    if (weatherInfo.getHourly() != null && weatherInfo.getHourly().size() > 0) {
                        WeatherData2.HourlyForecast currentHourly = weatherInfo.getHourly().get(0);
                        if (currentHourly != null) {
                            if (!StringHelper.isBlank(currentHourly.getDescription())) {
                                views.setTextViewText(R.id.tips, (currentHourly.getDescription()));
                            }
                        }
                    }
                }

                views.setTextViewText(R.id.weather, (currentCondition.getWeather()));
                icon = currentCondition.getIcon();
                if (StringHelper.isBlank(icon))
                    icon = "1";
                // Icon codes above 45 fall back to 1, so "52" becomes "1" while "7" stays "7". The
                // same string also picks the large icon below.
                int iconId = Integer.parseInt(icon);
                icon = String.valueOf(iconId > 45 ? 1 : iconId);
                // The value read here is the update time in epoch seconds. It is multiplied by
                // 1000 to build the "更新 HH:mm" label in local time.
                String minmaxTemp = currentCondition.getUpdateTime();
                if (!StringHelper.isBlank(minmaxTemp)) {
                    long time = Long.parseLong(minmaxTemp);
                    Calendar beginCal = Calendar.getInstance();
                    beginCal.setTimeInMillis(time * 1000);
                    int startHour = beginCal.get(Calendar.HOUR_OF_DAY);
                    int startMinute = beginCal.get(Calendar.MINUTE);

                    String timeFormat = DateUtils.formatTwoDigits(startHour) + ":" + DateUtils.formatTwoDigits(startMinute);
                    views.setTextViewText(R.id.updatetime, "更新 " + timeFormat);
                }
            }
            // Without current conditions, icon keeps its default "1", so the large icon still gets
            // a resource.
            views.setInt(R.id.weatherBigIcon, "setBackgroundResource", WeatherIconIds.getConditionIconRes(Integer.parseInt(icon)));
            views.setTextViewText(R.id.cityname, (weatherInfo.getCityName()));
            if (currentCondition != null) {
                if (!StringHelper.isBlank(currentCondition.getValue())) {
                    // An AQI of 0 clears both the text and the background; colour 0 is fully
                    // transparent. Any other value gets a quality label and a matching background
                    // resource.
                    int aqi = Integer.parseInt(currentCondition.getValue());
                    if (aqi == 0) {
                        views.setTextViewText(R.id.aqi, (""));
                        views.setInt(R.id.aqi, "setBackgroundColor", 0);
                    } else {

                        views.setTextViewText(R.id.aqi, (WeatherUtils.getAirQualityText(context, aqi)));
                        views.setInt(R.id.aqi, "setBackgroundResource", WeatherUtils.getAqiBgRes(aqi));
                    }
                }
            }

            // WeatherHandler sets the loaded flag on the cities it adds, and only a city with the
            // flag shows the location pin. loadWeather uses the same flag to choose between
            // locating and a direct fetch.
            if (weatherInfo.getLoaded()) {
                views.setViewVisibility(R.id.location_icon, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.location_icon, View.GONE);
            }

            //周天气
            if (forecastConditions != null) {
                // Scans the daily list for the entry dated today. A date must contain "-" and
                // split into more than two parts, otherwise the entry is skipped. Only the first
                // match is used because of the break.
                for (int i = 0; i < forecastConditions.size(); i++) {
                    DailyForecast day = forecastConditions.get(i);
                    String date = day.getDate();
                    if (StringHelper.isBlank(date) || !date.contains("-"))
                        continue;
                    String[] details = date.split("-");
                    if (details.length > 2) {
                        Calendar calendar = Calendar.getInstance();
                        int year = Integer.parseInt(details[0]);
                        calendar.set(Calendar.YEAR, year);
                        int month = Integer.parseInt(details[1]);
                        calendar.set(Calendar.MONTH, month - 1);
                        int day1 = Integer.parseInt(details[2]);
                        calendar.set(Calendar.DAY_OF_MONTH, day1);
                        // daysBetween measures the distance from now to the parsed date, and 0
                        // picks today's entry. Its night and day temperatures form the range, for
                        // example "3 ~ 12℃".
                        int col = com.ixvetix.weather.utils.DateUtils.daysBetween(Calendar.getInstance(), calendar);
                        if (col == 0) {
                            views.setTextViewText(R.id.temperature, (day.getTempNight() + " ~ " + day.getTempDay() + "℃"));

                            Calendar startCalendar = Calendar.getInstance();
                            // Only the hours are stored in the fields, so a sunset at 18:50 gives
                            // hourStart 18.
                            startCalendar.setTime(com.ixvetix.weather.utils.DateUtils.parseDateTime(day.getSunset()));
                            hourStart = startCalendar.get(Calendar.HOUR_OF_DAY);
                            int minuteStart = startCalendar.get(Calendar.MINUTE);

                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTime(com.ixvetix.weather.utils.DateUtils.parseDateTime(day.getSunrise()));
                            hourEnd = endCalendar.get(Calendar.HOUR_OF_DAY);
                            int minuteEnd = endCalendar.get(Calendar.MINUTE);
                            break;
                        }
                    }
                }
            } else {
                views.setTextViewText(R.id.temperature, (""));
            }


            List<WeatherData2.HourlyForecast> hours = weatherInfo.getHourly();
            if (hours != null) {
                //只显示五个小时
                if (hours.size() > 5) {

                    for (int i = 0; i < 5; i++) {
                        // Slot 0 always shows "现在" with the current conditions, so hours.get(0) is
                        // never displayed. Without current conditions only the label is set.
                        if (i == 0) {
                            views.setTextViewText(timeViewIds[i], (("现在")));
                            if (currentCondition == null) {
                                continue;
                            }
                            views.setTextViewText(tempViewIds[i], (currentCondition.getTemp() + "°"));
                            if (StringHelper.isBlank(currentCondition.getIcon())) {
                                continue;
                            }
                            views.setInt(iconViewIds[i], "setBackgroundResource", WeatherIconIds.getConditionIconRes(Integer.valueOf(currentCondition.getIcon())));
                            continue;
                        }
                        // The calendar starts at the current time. If fullTime is blank or fails
                        // to parse, the slot's time label is not set and its day/night choice uses
                        // the current hour.
                        Calendar calendar = Calendar.getInstance();
                        WeatherData2.HourlyForecast hourly = hours.get(i);
                        if (!StringHelper.isBlank(hourly.getFullTime())) {
                            try {
                                Date date = dateFormat.parse(hourly.getFullTime());
                                calendar.setTime(date);
                                views.setTextViewText(timeViewIds[i], (timeFormat.format(date)));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);

                        // between sunrise and sunset the day icon is shown
                        if (hour <= hourStart && hour > hourEnd) {
                            if (!StringHelper.isBlank(hourly.getIconDay())) {
                                views.setInt(iconViewIds[i], "setBackgroundResource", WeatherIconIds.getConditionIconRes(Integer.valueOf(hourly.getIconDay())));
                            }
                        } else if (!StringHelper.isBlank(hourly.getIconNight())) {
                            views.setInt(iconViewIds[i], "setBackgroundResource", WeatherIconIds.getConditionIconRes(Integer.valueOf(hourly.getIconNight())));
                        }

                        // Temperatures are shown as given, with a degree sign appended.
                        views.setTextViewText(tempViewIds[i], (hourly.getTemp() + "°"));

                    }
                }
            }

            // The location pin is tinted with the configured text colour so it matches the labels.
            Resources res = context.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.ic_location);
            Bitmap bitpngwhite = ImageUtils.tintBitmap(bitmap, Color.parseColor(textColorHex));
            views.setImageViewBitmap(R.id.location_icon, bitpngwhite);

            // Successful rendering shows the weather layout and refresh button and hides the
            // location prompt, the reverse of the no-city branch at the top.
            views.setViewVisibility(R.id.weather_layout, View.VISIBLE);
            views.setViewVisibility(R.id.progress, View.VISIBLE);
            views.setViewVisibility(R.id.location_layout, View.GONE);
        }
    }

    /**
     * Applies any pending theme preset and records that this widget exists. It then builds fresh
     * RemoteViews, fills them and attaches click intents. On every build it also broadcasts the
     * Restart_Service action to ServiceReceiver.
     */
    private RemoteViews buildViews(Context context) {
        WidgetPreferences prefs = new WidgetPreferences(context);
        prefs.setHasClockWidget4x2(true);
        int themePosition = prefs.getWeatherWidgetHourlyDate4x2Bg();
        // A stored preset index other than -1 is consumed once, because it is reset to -1 first.
        // If it lies within THEME_PRESETS, the fields of its CityEntry are reused: city name as
        // background colour, count as alpha and city id as text colour. An out-of-range index is
        // cleared without effect.
        if (themePosition != -1) {
            prefs.setWeatherWidgetHourlyDate4x2Bg(-1);
            if (themePosition >= 0 && themePosition < WeatherClockHourlyWidget4x2Configure.THEME_PRESETS.length) {

                CityEntry e = CityLookup.createTheme(WeatherClockHourlyWidget4x2Configure.THEME_PRESETS[themePosition]);
                prefs.setWidgetClockHourly4x2BgColor(e.getCityName());
                prefs.setWidgetClockHourly4x2BgColorAlpha(e.getCount());
                prefs.setWidgetClockHourly4x2TextColor(e.getCityId());
            }
        }
        // launchPackage decides what the time view opens and clockPackage what the date and lunar
        // views open. Both are read fresh on each build.
        clockPackage = AppUtils.getEmptyValue(context);
        launchPackage = AppUtils.getClockPackage(context);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_clock_hourly_layout_4x2);

        updateContent(views, context);

        setClickIntents(views, context);

        Intent intent = new Intent("com.ixvetix.weather.action.Restart_Service");
        intent.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.ServiceReceiver"));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);

        return views;
    }

    /**
     * Wraps intent in an activity PendingIntent and attaches it to one view; cls names the
     * provider whose instances are updated, not the activity launched. Every call uses request
     * code 0 with FLAG_UPDATE_CURRENT, so intents that compare equal share one PendingIntent whose
     * extras are replaced by the latest call. Each call also pushes the views to every instance of
     * the provider.
     */
    private void setClickActivity(Context context, Class<?> cls, Intent intent,
                                  RemoteViews views, int viewId) {
        ComponentName componentName = new ComponentName(context, cls);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(viewId, pendingIntent);
        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * Builds an explicit broadcast back to cls with the given action; onReceive matches the two
     * actions used with it.
     */
    private static void setClickBroadcast(Context context, Class<?> cls, String action,
                                          RemoteViews views, int viewId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, cls));
        intent.setAction(action);
        views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Starts a WeatherUpdateTask for cityId and passes fromLami through unchanged. Both callbacks
     * redraw every instance with refreshAll, and failure or a false result also shows a toast. On
     * success the fetched data is stored in weatherInfo, but updateWeather reloads the current
     * city from WeatherManager on the next draw.
     */
    private void fetchWeather(final Context ctx, String cityId, boolean fromLami) {
        new WeatherUpdateTask(ctx, new WeatherUpdateTask.LoadListener() {

            @Override
            public void onFailure() {
                refreshAll(ctx);
                Toast.makeText(ctx, ctx.getResources().getString(R.string.WeatherUpdateFailure), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Boolean result, WeatherData2 weatherInfo) {
                if (result == true) {
                    WeatherClockHourlyWidget4x2.this.weatherInfo = weatherInfo;
                } else {

                    Toast.makeText(ctx, ctx.getResources().getString(R.string.WeatherUpdateFailure), Toast.LENGTH_LONG).show();
                }
                refreshAll(ctx);
            }
        }).execute(cityId, fromLami);
    }

    /**
     * Wires taps: the time view opens a clock app, and the date and lunar views open
     * clockPackage's app or a fallback. The weather area and location prompt open MainActivity,
     * the warning view opens AlertActivity, and the progress and city-name views send broadcasts
     * to onReceive.
     */
    private void setClickIntents(RemoteViews views, Context context) {

        Intent intent = new Intent();
        // For the time view, launchPackage's launch intent is used if it resolves, otherwise the
        // component from ClockComponents. A blank launchPackage gives the system SHOW_ALARMS
        // action.
        if (!StringHelper.isBlank(launchPackage)) {
            PackageManager packageManager = context.getPackageManager();
            intent = packageManager.getLaunchIntentForPackage(launchPackage);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.time);
            } else {
                intent = new Intent();
                intent.setComponent(ClockComponents.getClockComponent(context));
                setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.time);
            }
        } else {

            intent = new Intent("android.intent.action.SHOW_ALARMS");

            setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.time);
        }

        if (!StringHelper.isBlank(clockPackage)) {
            PackageManager packageManager = context.getPackageManager();
            intent = packageManager.getLaunchIntentForPackage(clockPackage);

            // If clockPackage is set but has no launch intent, the date and lunar views get no
            // click from this method.
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.lunar);
                setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.date);
            }
        } else {
            intent = AppUtils.getWidgetIntent(context);
            setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.lunar);
            setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.date);
        }
        // One intent is shared by seven weather views. The cityid extra is added only when
        // weatherInfo is set, and with FLAG_UPDATE_CURRENT the most recent build decides which id
        // the shared PendingIntent carries.
        intent = new Intent(context, MainActivity.class);
        intent.setAction("widget.main");
        intent.putExtra("from_widget_in", true);

        if (weatherInfo != null)
            intent.putExtra("cityid", weatherInfo.getCityId());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.current_layout);
        setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.weatherBigIcon);
        setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.weather);
        setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.temperature);
        setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.tips);
        setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.lastLine);

        setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.location_layout);

        intent = new Intent(context, AlertActivity.class);
        intent.setAction("widget.main");

        if (weatherInfo != null)
            intent.putExtra("cityid", weatherInfo.getCityId());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickActivity(context, WeatherClockHourlyWidget4x2.class, intent, views, R.id.warning);

        // The refresh broadcast starts the refreshing pass; the city-name broadcast switches
        // WeatherManager to its next city.
        setClickBroadcast(context, WeatherClockHourlyWidget4x2.class, "com.ixvetix.weather.widget.WeatherClockHourlyWidget4x2.refresh", views, R.id.progress);

        setClickBroadcast(context, WeatherClockHourlyWidget4x2.class, "com.ixvetix.weather.WeatherClockHourlyWidget4x2.update.default.city", views, R.id.cityname_layout);
    }

    /**
     * Receives location results from LocationHelper. The weak reference lets handleMessage return
     * without work once the Context is gone.
     */
    public class WeatherHandler extends Handler {

        private WeakReference<Context> context;

        public WeatherHandler(Context context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (context.get() == null) {
                return;
            }
            String city = "";
            String cityId = "";
            // what == 3 carries only a city id. what == 1 also carries a city name and is stored
            // as a new loaded city, stamped with the current time, before the fetch. Other codes
            // fall through with a blank id.
            if (msg.what == 3) {
                cityId = msg.getData().getString("cityid");

            } else if (msg.what == 1) {
                city = msg.getData().getString("city");
                cityId = msg.getData().getString("cityid");
                WeatherData2 data = new WeatherData2();
                data.setCityName(city);
                data.setCityId(cityId);
                data.setCurrentDateTime(System.currentTimeMillis());
                data.setLoaded(true);

                WeatherManager.getInstance(context.get()).addCity(data);

            }
            // A blank id falls back to the city held in weatherInfo. If none is held, the fetch
            // starts with the blank id.
            if (StringHelper.isBlank(cityId)) {
                if (weatherInfo == null) {
                } else {

                    cityId = weatherInfo.getCityId();
                }
            }
            fetchWeather(context.get(), cityId, true);
        }
    }

    /**
     * Chooses between two passes. A refreshing pass shows the loading layout and starts a load; a
     * normal pass draws weather and clock and swaps in the idle refresh button. drawBackground
     * runs first because both passes use the colours it sets.
     */
    private void updateContent(RemoteViews views, Context context) {
        drawBackground(views, context);
        if (refreshing) {

            // The flag is cleared before loading. When refreshAll loops over several widget ids,
            // only the first gets the loading view and starts a load. The rest, and the redraw
            // after the fetch completes, take the normal pass.
            refreshing = false;
            showRefreshing(views, context);
        } else if (!refreshing) {
            updateWeather(views, context);
            updateClock(context, views);

            RemoteViews progressViews = new RemoteViews(context.getPackageName(),
                    R.layout.custom_widget_progress);
            // The progress container is emptied first because addView appends, so each pass would
            // otherwise add another child.
            views.removeAllViews(R.id.progress);

            Resources res = context.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.update);

            Bitmap bitpngwhite = ImageUtils.tintBitmap(bitmap, Color.parseColor(textColorHex));
            progressViews.setImageViewBitmap(R.id.imageView1, bitpngwhite);
            views.addView(R.id.progress, progressViews);

        }
    }

    /**
     * Uses the same tinted icon as the idle state, but inflated from the loading layout. A toast
     * announces the update, then loadWeather begins fetching.
     */
    private void showRefreshing(RemoteViews views, Context context) {

        RemoteViews progressViews = new RemoteViews(context.getPackageName(),
                R.layout.custom_widget_progress_loading);
        views.removeAllViews(R.id.progress);
        Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.update);

        Bitmap bitpngwhite = ImageUtils.tintBitmap(bitmap, Color.parseColor(textColorHex));
        progressViews.setImageViewBitmap(R.id.imageView1, bitpngwhite);
        views.addView(R.id.progress, progressViews);
        Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
        loadWeather(context);
    }

    /**
     * With no current city it only redraws, which lands on the location prompt. A city with the
     * loaded flag is refreshed by a new location fix whose result reaches WeatherHandler; other
     * cities are fetched directly by id.
     */
    private void loadWeather(Context context) {


        weatherInfo = WeatherManager.getInstance(context).getCurrentCity();

        if (weatherInfo != null) {
            if (weatherInfo.getLoaded()) {
                handler = new WeatherHandler(context);
                LocationHelper locationHelper = new LocationHelper(context, handler);
                locationHelper.startLocation(context);
            } else {
                fetchWeather(context, weatherInfo.getCityId(), false);
            }
        } else {
            refreshAll(context);
        }
    }

    /**
     * Builds a complete view set for one widget id. buildViews always returns a new object, so the
     * check in effect guards only a null manager.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        RemoteViews updateViews = buildViews(context);
        if (appWidgetManager != null && updateViews != null) {
            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }


    /**
     * Clears any pending theme preset and the widget-present flag. It creates prefs if
     * drawBackground has not set it on this instance.
     */
    @Override
    public void onDisabled(Context context) {
        if (prefs == null) {
            prefs = new WidgetPreferences(context);
        }

        prefs.setWeatherWidgetHourlyDate4x2Bg(-1);
        prefs.setHasClockWidget4x2(false);
    }


    /**
     * Enables the WidgetReceiver component without killing the app and marks the widget present.
     */
    @Override
    public void onEnabled(Context context) {
        ComponentName enabledComponent = new ComponentName("com.ixvetix.weather", "com.ixvetix.weather.receiver.WidgetReceiver");
        context.getPackageManager().setComponentEnabledSetting(enabledComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        WidgetPreferences prefs = new WidgetPreferences(context);
        prefs.setHasClockWidget4x2(true);
    }

    /**
     * useDefaultCity is reset for every broadcast and is set only by the city-switch action, the
     * one case where this method skips refreshAll. The refresh action sets refreshing so that the
     * refreshAll below takes the loading pass.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        useDefaultCity = false;

        String action = intent.getAction();
        if (action != null && action.equals("com.ixvetix.weather.widget.WeatherClockHourlyWidget4x2.refresh")) {
            refreshing = true;
        } else if (intent.getAction().equals("com.ixvetix.weather.WeatherClockHourlyWidget4x2.update.default.city")) {
            refreshing = false;
            useDefaultCity = true;
            WeatherManager.getInstance(context).switchToNextCityWithToast();
        } else {
            refreshing = false;

        }

        if (!useDefaultCity) {
            refreshAll(context);
        }

        // Standard widget broadcasts are dispatched from here to onUpdate and the other callbacks,
        // so an update broadcast draws the widgets twice: once in refreshAll above and once in
        // onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {//根据时间自动更新；widget第一次添加到屏幕时调用该方法
        // One view set, built once, is applied to all ids passed in.
        RemoteViews views = buildViews(context);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * 刷新所有的小部件
     *
     * @param context 上下文
     */
    public boolean refreshAll(Context context) {
        // Redraws every instance of this provider and returns true when at least one exists: ids
        // {5, 9} are both redrawn, count becomes 2 and the result is true, while no ids gives
        // false. Exceptions are swallowed, and count is assigned only after the loop, so an
        // exception during it returns false.
        if (context == null)
            return false;

        int count = 0;
        try {
            ComponentName myName = new ComponentName(context,
                    context.getPackageName() + ".widget.WeatherClockHourlyWidget4x2");
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            if (widgetManager == null) {
                return false;
            }
            int[] widgetIds = widgetManager.getAppWidgetIds(myName);
            if (widgetIds == null) {
                return false;
            }
            for (int appWidgetId : widgetIds) {

                updateWidget(context, widgetManager, appWidgetId);
            }
            count = widgetIds.length;
        } catch (Exception e) {
        }
        return count > 0;
    }

}
