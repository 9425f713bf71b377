/*
 * Renders a 4x3 home-screen weather widget into RemoteViews and answers its broadcasts. onUpdate
 * and the redraw in onReceive both reach buildViews, which applies any pending preset theme and
 * then runs refreshViews and bindClickActions in that order. refreshViews calls applyBackground
 * first, which loads the colour fields from WidgetPreferences. It then either fills in the current
 * city's conditions and forecast from WeatherManager or, after a refresh broadcast, shows a
 * loading layout and starts loadWeatherData. Loading goes through LocationHelper and
 * CityUpdateHandler or straight to WeatherUpdateTask, and each completion calls updateAllWidgets
 * to redraw. The fields currentCity, refreshRequested and the colour fields carry state between
 * these steps.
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
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixvetix.weather.R;

import com.ixvetix.weather.AlertActivity;
import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.entities.LocationHelper;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.CityEntry;
import com.ixvetix.weather.entities.WeatherUpdateTask;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.BlurUtils;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import app.settings.WidgetPreferences;
import com.ixvetix.weather.utils.DateUtils;


public class WeatherWidget4x3 extends AppWidgetProvider {

    /**
     * Assigned by bindWeatherViews and loadWeatherData from WeatherManager.getCurrentCity(), and
     * by a successful fetch. bindClickActions reads it for the "cityid" extra, and
     * CityUpdateHandler reads it for its fallback id.
     */
    private WeatherData2 currentCity = null;
    /**
     * Set to true only by the refresh action in onReceive. refreshViews consumes it on the first
     * widget it builds, so in one pass only that widget gets the loading layout and only one load
     * starts.
     */
    private boolean refreshRequested = false;
    /**
     * Filled in buildViews before bindClickActions reads it. A non-blank value makes the clock
     * title open that package's launcher activity instead of AppUtils.getWidgetIntent.
     */
    private String launchPackage = "";

    /**
     * True only while handling the next-city action, where it stops onReceive from redrawing.
     */
    boolean defaultCityUpdated = false;
    private WidgetPreferences widgetPrefs;

    /**
     * Derived from themeColor in applyBackground. The defaults below hold only until
     * applyBackground runs at the start of each build.
     */
    int textColor;
    int alphaPercent = 40;
    String backgroundColor = "#ffffff";
    String themeColor = "#ffffff";
    String backgroundImagePath = "";

    /**
     * Uses image mode only when the stored background colour is exactly "#111111" and an image
     * path is stored. Any other colour, or a blank path, gives a solid rounded rectangle in the
     * stored colour.
     */
    private void applyBackground(RemoteViews views, Context context) {
        widgetPrefs = new WidgetPreferences(context);
        themeColor = widgetPrefs.getWidget4x3TextColor();
        backgroundColor = widgetPrefs.getWidget4x3BgColor();
        alphaPercent = widgetPrefs.getWidget4x3BgColorAlpha();
        backgroundImagePath = widgetPrefs.getWidget4x3BgImg();
        textColor = Color.parseColor(themeColor);
        if (backgroundColor.equals("#111111") && !StringHelper.isBlank(backgroundImagePath)) {
            Bitmap bgImage = ImageUtils.loadBitmap(context, backgroundImagePath);
            RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bgImage, 20);
            Bitmap bgImage1 = BlurUtils.blur(roundRectBitmapDrawable);
            // The blurred image is copied onto a new transparent bitmap of the same size through a
            // Paint with reduced alpha, which makes the picture translucent.
            Bitmap final_bg = Bitmap.createBitmap(bgImage1.getWidth(), bgImage1.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(final_bg);
            Paint paint = new Paint();
            // Converts the stored percentage to the 0-255 alpha range. For example, 40 gives 0.4 *
            // 255 = 102.0, which casts to 102, and 100 gives 255.
            paint.setAlpha((int) (alphaPercent / 100.0f * 255.0f));
            canvas.drawBitmap(bgImage1, 0, 0, paint);
            views.setImageViewBitmap(R.id.mBackground, final_bg);
        } else {
            GradientDrawable drawable_main_bg = new GradientDrawable();
            drawable_main_bg.setShape(GradientDrawable.RECTANGLE);
            drawable_main_bg.setColor(Color.parseColor(backgroundColor));
            drawable_main_bg.setCornerRadius(30);
            drawable_main_bg.setAlpha((int) (alphaPercent / 100.0f * 255.0f));
            // The rectangle is drawn into a fixed 300 x 250 dp bitmap, and the drawable's bounds
            // cover the whole canvas. The corner radius of 30 is in pixels, not dp.
            int width = AppUtils.dpToPxRounded(context, 300);
            int height = AppUtils.dpToPxRounded(context, 250);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable_main_bg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable_main_bg.draw(canvas);
            views.setImageViewBitmap(R.id.mBackground, bitmap);
        }
    }

    /**
     * Has three outcomes. With no current city, only the tips button is shown. With a city whose
     * name is blank, only text colours are applied and the alert button is hidden. Otherwise
     * conditions, air quality, forecast slots and the refresh icon are filled in.
     */
    private void bindWeatherViews(RemoteViews views, Context context) {
        WeatherManager weatherManager = WeatherManager.getInstance(context);
        currentCity = weatherManager.getCurrentCity();
        if (currentCity != null) {

            views.setTextColor(R.id.temperature, textColor);
            views.setTextColor(2131232135, textColor);
            views.setTextColor(R.id.weather, textColor);
            views.setTextColor(R.id.humidity, textColor);
            views.setTextColor(R.id.win, textColor);
            views.setTextColor(R.id.status, textColor);
            views.setTextColor(R.id.date, textColor);
            views.setTextColor(R.id.topTitle, textColor);
            views.setTextColor(R.id.addressBtn, textColor);
            // Expects themeColor in "#RRGGBB" form, so that prefixing "50" gives a valid
            // "#AARRGGBB" value. For example, "#ffffff" becomes "#50ffffff", which is alpha 0x50 =
            // 80 of 255.
            views.setInt(2131231515, "setBackgroundColor", Color.parseColor("#50" + themeColor.replace("#", "")));

            views.setTextColor(R.id.date_1, textColor);
            views.setTextColor(R.id.weather_1, textColor);
            views.setTextColor(R.id.date_2, textColor);
            views.setTextColor(R.id.weather_2, textColor);
            views.setTextColor(R.id.date_3, textColor);
            views.setTextColor(R.id.weather_3, textColor);
            views.setTextColor(R.id.date_4, textColor);
            views.setTextColor(R.id.weather_4, textColor);
            views.setTextColor(R.id.date_5, textColor);
            views.setTextColor(R.id.weather_5, textColor);
            views.setTextColor(R.id.date_6, textColor);

            // The alert button is hidden on every bind, even though bindClickActions still
            // attaches an AlertActivity intent to it.
            views.setViewVisibility(R.id.alertBtn, View.GONE);
            if (!StringHelper.isBlank(currentCity.getCityName())) {

                WeatherData currentConditions = currentCity.getCurrentConditions();
                List<DailyForecast> dailyConditions = currentCity.getForecastConditions();
                if (currentConditions != null) {
                    views.setTextViewText(R.id.temperature, currentConditions.getTemp());
                    views.setTextViewText(R.id.weather, currentConditions.getWeather());
                    views.setTextViewText(R.id.humidity, context.getResources().getString(R.string.humidity_text) + currentConditions.getHumidity() + "%");
                    views.setTextViewText(R.id.win, currentConditions.getWindDirect() + currentConditions.getWindPower() + context.getResources().getString(R.string.wind_text));

                    if (!StringHelper.isBlank(currentConditions.getIcon())) {
                        // The icon string must parse as an integer, which is mapped through
                        // WeatherIconIds.getNightIconRes. A blank icon falls back to code 1.
                        int iconResId = WeatherIconIds.getNightIconRes(Integer.valueOf(currentConditions.getIcon()));
                        views.setInt(R.id.icon, "setBackgroundResource", iconResId);
                    } else {
                        views.setInt(R.id.icon, "setBackgroundResource", WeatherIconIds.getNightIconRes(1));
                    }
                    if (!StringHelper.isBlank(currentConditions.getTips())) {
                        // A tip containing the marker substring is replaced by one of two fixed
                        // sentences, chosen by which of two characters it contains. If it has
                        // neither, the status is left unchanged. Any other non-blank tip is shown
                        // verbatim.
                        if (currentConditions.getTips().contains("彩云")) {
                            if (currentConditions.getTips().contains("雪")) {
                                views.setTextViewText(R.id.status, "未来两个小时不会下雪，放心出门吧");
                            } else if (currentConditions.getTips().contains("雨")) {
                                views.setTextViewText(R.id.status, "未来两个小时不会下雨，放心出门吧");
                            }
                        } else
                            views.setTextViewText(R.id.status, currentConditions.getTips());
                    }
                    // Fall back to the first hourly description when the tip is missing or generic
                    if (StringHelper.isBlank(currentConditions.getTips()) || currentConditions.getTips().contains("未来两小时不会") || currentConditions.getTips().contains("彩云")) {
                        // This runs after the tip block, so a non-blank first hourly description
                        // overwrites the fixed sentence chosen for marker tips.
                        if (currentCity.getHourly() != null && currentCity.getHourly().size() > 0) {
                            WeatherData2.HourlyForecast forecastConditions = currentCity.getHourly().get(0);
                            if (forecastConditions != null && !StringHelper.isBlank(forecastConditions.getDescription())) {
                                views.setTextViewText(R.id.status, forecastConditions.getDescription());
                            }
                        }
                    }

                    String updateTime = currentConditions.getUpdateTime();
                    if (!StringHelper.isBlank(updateTime)) {
                        Calendar calendar = Calendar.getInstance();
                        // The update time is read as seconds since the epoch and multiplied by
                        // 1000 for Calendar's milliseconds. The hour and minute are each passed
                        // through DateUtils.formatTwoDigits and joined with a colon after a fixed
                        // label.
                        calendar.setTimeInMillis(Long.valueOf(updateTime) * 1000L);
                        views.setTextViewText(R.id.date, "更新 " + DateUtils.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + DateUtils.formatTwoDigits(calendar.get(Calendar.MINUTE)));
                    }
                }
                views.setTextViewText(R.id.topTitle, currentCity.getCityName());
                if (currentConditions != null) {
                    if (!StringHelper.isBlank(currentConditions.getValue())) {
                        // The value must parse as an integer. Zero clears the text and sets
                        // background colour 0, which is fully transparent. Any other value gets
                        // its text and background resource from WeatherUtils. A blank value leaves
                        // the air view untouched.
                        int aqiValue = Integer.parseInt(currentConditions.getValue());
                        if (aqiValue == 0) {
                            views.setTextViewText(R.id.air, "");
                            views.setInt(R.id.air, "setBackgroundColor", 0);
                        } else {
                            views.setTextViewText(R.id.air, WeatherUtils.getAirQualityText(context, aqiValue));
                            views.setInt(R.id.air, "setBackgroundResource", WeatherUtils.getAqiBgRes(aqiValue));
                        }
                    }
                }

                // The view that later receives the tinted refresh bitmap is shown only while the
                // city's loaded flag is true.
                if (currentCity.getLoaded()) {
                    views.setViewVisibility(2131231535, View.VISIBLE);
                } else {
                    views.setViewVisibility(2131231535, View.GONE);
                }

                // Each forecast date is split on dashes into year, month and day, and the month is
                // made zero-based for Calendar. DateUtils.daysBetween(today, thatDay) picks the
                // slot: 0 writes today's range to addressBtn, 1 to 6 fill the numbered slots, and
                // 6 ends the loop. Any other result, such as a past day or one further ahead, is
                // skipped. Temperatures read "night ~ day".
                if (dailyConditions != null) {
                    for (int i = 0; i < dailyConditions.size(); i++) {
                        DailyForecast dailyForecast = dailyConditions.get(i);
                        String forecastDate = dailyForecast.getDate();
                        if (!StringHelper.isBlank(forecastDate) && forecastDate.contains("-")) {
                            String[] forecastDateParts = forecastDate.split("-");
                            if (forecastDateParts.length > 2) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, Integer.parseInt(forecastDateParts[0]));
                                calendar.set(Calendar.MONTH, Integer.parseInt(forecastDateParts[1]) - 1);
                                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(forecastDateParts[2]));
                                Calendar todayCalendar = Calendar.getInstance();
                                int dayNum = DateUtils.daysBetween(todayCalendar, calendar);
                                if (dayNum == 0) {
                                    views.setTextViewText(R.id.addressBtn, dailyForecast.getTempNight() + " ~ " + dailyForecast.getTempDay());
                                } else if (dayNum == 1) {
                                    views.setInt(R.id.widget_icon1, "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(dailyForecast.getImgDay())));
                                    views.setTextViewText(R.id.date_1, context.getResources().getString(R.string.tomorrow));
                                    views.setTextViewText(R.id.weather_1, dailyForecast.getTempNight() + " ~ " + dailyForecast.getTempDay());
                                } else if (dayNum == 2) {
                                    views.setInt(R.id.widget_icon2, "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(dailyForecast.getImgDay())));
                                    views.setTextViewText(R.id.date_2, context.getResources().getString(R.string.after_tomorrow));
                                    views.setTextViewText(R.id.weather_2, dailyForecast.getTempNight() + " ~ " + dailyForecast.getTempDay());
                                } else if (dayNum == 3) {
                                    views.setInt(R.id.widget_icon3, "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(dailyForecast.getImgDay())));
                                    // Slots 3 to 6 show day-of-month, a slash, then the one-based
                                    // month. Calendar.MONTH 2 becomes 3.
                                    views.setTextViewText(R.id.date_3, calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1));
                                    views.setTextViewText(R.id.weather_3, dailyForecast.getTempNight() + " ~ " + dailyForecast.getTempDay());
                                } else if (dayNum == 4) {
                                    views.setInt(R.id.widget_icon4, "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(dailyForecast.getImgDay())));
                                    views.setTextViewText(R.id.date_4, calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1));
                                    views.setTextViewText(R.id.weather_4, dailyForecast.getTempNight() + " ~ " + dailyForecast.getTempDay());
                                } else if (dayNum == 5) {
                                    views.setInt(R.id.widget_icon5, "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(dailyForecast.getImgDay())));
                                    views.setTextViewText(R.id.date_5, calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1));
                                    views.setTextViewText(R.id.weather_5, dailyForecast.getTempNight() + " ~ " + dailyForecast.getTempDay());
                                } else if (dayNum == 6) {
                                    views.setInt(R.id.widget_icon6, "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(dailyForecast.getImgDay())));
                                    views.setTextViewText(R.id.date_6, calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1));
                                    views.setTextViewText(R.id.weather_6, dailyForecast.getTempNight() + " ~ " + dailyForecast.getTempDay());
                                    break;
                                }
                            }
                        }
                    }
                }

                // The refresh icon is decoded each time and tinted with themeColor, matching the
                // text colour.
                views.setImageViewBitmap(2131231535, ImageUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_refresh_old), Color.parseColor(this.themeColor)));
                views.setViewVisibility(2131232465, View.VISIBLE);
                views.setViewVisibility(R.id.refreshBtn, View.VISIBLE);
                views.setViewVisibility(R.id.tipsBtn, View.GONE);
            }
        } else {
            // Without a current city, only the tips button stays visible, so its MainActivity
            // intent is the one usable entry point.
            views.setViewVisibility(R.id.tipsBtn, View.VISIBLE);
            views.setViewVisibility(2131232465, View.GONE);
            views.setViewVisibility(R.id.refreshBtn, View.GONE);
        }
    }

    /**
     * Wraps an activity intent with request code 0 and FLAG_UPDATE_CURRENT. Intents that differ
     * only in extras therefore share one PendingIntent whose extras are replaced by the latest
     * call. Each call also pushes the whole views object to every instance of this provider at
     * once.
     */
    private void setClickIntent(Context context, Class<?> widget, Intent intent, RemoteViews views, int id) {
        ComponentName thisWidget = new ComponentName(context, widget);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(id, pendingIntent);
        manager.updateAppWidget(thisWidget, views);
    }

    /**
     * Builds an explicit broadcast that comes back to this provider's onReceive. Unlike
     * setClickIntent it does not push the views, so these two bindings reach the screen only when
     * the caller of buildViews delivers the views.
     */
    private static void setBroadcastClick(Context context, Class<?> widget, String action, RemoteViews views, int id) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, widget));
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(id, pendingIntent);
    }

    /**
     * Must run after refreshViews, because it reads currentCity as set during binding and
     * launchPackage as set in buildViews. If launchPackage is non-blank but has no launch intent,
     * the clock title gets no click action.
     */
    private void bindClickActions(RemoteViews views, final Context context) {
        if (!StringHelper.isBlank(launchPackage)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(launchPackage);
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                setClickIntent(context, WeatherWidget4x3.class, launchIntent, views, R.id.clockTitle);
            }
        } else {
            setClickIntent(context, WeatherWidget4x3.class, AppUtils.getWidgetIntent(context), views, R.id.clockTitle);
        }

        // Opens MainActivity with a "from_widget_in" flag. The city id is added only when a
        // current city is known.
        Intent newIntent = new Intent(context, MainActivity.class);
        newIntent.setAction("widget.main");
        newIntent.putExtra("from_widget_in", true);
        if (currentCity != null) {
            newIntent.putExtra("cityid", currentCity.getCityId());
        }
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, R.id.icon);
        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, R.id.weather);
        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, 2131232141);
        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, 2131232145);
        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, 2131232481);
        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, R.id.status);
        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, 2131231069);
        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, 2131231070);
        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, 2131231071);
        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, 2131231072);
        setClickIntent(context, WeatherWidget4x3.class, newIntent, views, 2131231073);

        // Has the same action, component and extras as the intent above, so the shared request
        // code makes tipsBtn resolve to the same PendingIntent.
        Intent intent1 = new Intent(context, MainActivity.class);
        intent1.setAction("widget.main");
        intent1.putExtra("from_widget_in", true);
        if (currentCity != null) {
            intent1.putExtra("cityid", currentCity.getCityId());
        }
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickIntent(context, WeatherWidget4x3.class, intent1, views, R.id.tipsBtn);

        Intent intent3 = new Intent(context, AlertActivity.class);
        intent3.setAction("widget.main");
        if (currentCity != null) {
            intent3.putExtra("cityid", currentCity.getCityId());
        }
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickIntent(context, WeatherWidget4x3.class, intent3, views, R.id.alertBtn);
        // Both action strings must match exactly the strings compared in onReceive, or the taps
        // fall through to a plain redraw.
        setBroadcastClick(context, WeatherWidget4x3.class, "com.ixvetix.weather.widget.WeatherWidget4x3.refresh", views, R.id.refreshBtn);
        setBroadcastClick(context, WeatherWidget4x3.class, "com.ixvetix.weather.WeatherWidget4x3.update.default.city", views, R.id.btn_next_city);
    }

    /**
     * Replaces the refresh button's children with the loading layout and its tinted rotating icon,
     * then starts the load. This pass does not call bindWeatherViews, so these views carry only
     * the background, the spinner and the click bindings.
     */
    private void showLoading(RemoteViews views, Context context) {
        RemoteViews subView = new RemoteViews(context.getPackageName(), R.layout.widget_4x3_loading);
        views.removeAllViews(R.id.refreshBtn);
        subView.setImageViewBitmap(R.id.load_icon, ImageUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_rotate), Color.parseColor(themeColor)));
        views.addView(R.id.refreshBtn, subView);
        Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
        loadWeatherData(context);
    }

    /**
     * applyBackground must come first, because it sets themeColor and textColor, which both
     * branches read.
     */
    private void refreshViews(RemoteViews views, Context context) {
        applyBackground(views, context);
        if (refreshRequested) {
            refreshRequested = false;
            showLoading(views, context);
        } else if (!refreshRequested) {
            bindWeatherViews(views, context);
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so it is incremented. For example, month index 0 with
            // day 5 gives "1/5" followed by the weekday name.
            views.setTextViewText(R.id.clockTitle, (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH) + " " +
                    DateUtils.getTodayWeekdayName());
            views.setTextColor(R.id.clockTitle, textColor);
            // The finished layout replaces whatever child the refresh button held, including a
            // spinner left from an earlier loading pass.
            RemoteViews subView = new RemoteViews(context.getPackageName(), R.layout.widget_4x3_loading_done);
            views.removeAllViews(R.id.refreshBtn);
            subView.setImageViewBitmap(R.id.load_icon, ImageUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_rotate), Color.parseColor(themeColor)));
            views.addView(R.id.refreshBtn, subView);
        }
    }

    /**
     * An inner class, so it also reaches the provider's currentCity and fetchCityWeather. It keeps
     * only a weak reference to the Context and ignores messages once that reference is cleared.
     */
    public class CityUpdateHandler extends Handler {

        private WeakReference<Context> contextRef;

        public CityUpdateHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (contextRef.get() != null) {
                String cityid = "";
                switch (msg.what) {
                    // Message 1 carries "city" and "cityid". These build a new city record, marked
                    // loaded with the current time, which is registered with WeatherManager before
                    // the fetch.
                    case 1:
                        String cityName = msg.getData().getString("city");
                        cityid = msg.getData().getString("cityid");
                        WeatherData2 weatherData2 = new WeatherData2();
                        weatherData2.setCityName(cityName);
                        weatherData2.setCityId(cityid);
                        weatherData2.setCurrentDateTime(System.currentTimeMillis());
                        weatherData2.setLoaded(true);
                        WeatherManager.getInstance(contextRef.get()).addCity(weatherData2);
                        break;
                    // Message 3 carries only an id. Any other message leaves cityid empty for the
                    // fallback below.
                    case 3:
                        cityid = msg.getData().getString("cityid");
                        break;
                }

                // Falls back to the id of the city shown when the load began.
                if (StringHelper.isBlank(cityid) && currentCity != null)
                    cityid = currentCity.getCityId();

                if (StringHelper.isBlank(cityid) && currentCity != null)
                    cityid = currentCity.getCityId();

                // Always requests a rebuild, unlike the direct fetch in loadWeatherData.
                fetchCityWeather(contextRef.get(), cityid, true);
            }
        }
    }

    /**
     * Replaced on each location-based load and handed to LocationHelper, which delivers its
     * results to handleMessage.
     */
    CityUpdateHandler updateHandler;

    /**
     * Runs WeatherUpdateTask with the city id and rebuild flag. Every outcome ends in
     * updateAllWidgets. That redraw reloads currentCity from WeatherManager inside
     * bindWeatherViews, so what is drawn comes from WeatherManager rather than from cityData
     * directly.
     */
    private void fetchCityWeather(Context context, String city, boolean rebuild) {
        new WeatherUpdateTask(context, new WeatherUpdateTask.LoadListener() {
            @Override
            public void onSuccess(Boolean success, WeatherData2 cityData) {
                // A task that reports false shows the same error toast as onFailure but still
                // redraws.
                if (success) {
                    currentCity = cityData;
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.update_error), Toast.LENGTH_LONG).show();
                }
                updateAllWidgets(context);
            }

            @Override
            public void onFailure() {
                updateAllWidgets(context);
                Toast.makeText(context, context.getResources().getString(R.string.update_error), Toast.LENGTH_LONG).show();
            }
        }).execute(city, rebuild);
    }

    /**
     * Chooses the load path from WeatherManager's current city. A loaded city goes through
     * location lookup, an unloaded one is fetched directly without rebuild, and no city just
     * redraws.
     */
    private void loadWeatherData(Context context) {
        WeatherManager weatherManager = WeatherManager.getInstance(context);
        currentCity = weatherManager.getCurrentCity();
        if (currentCity != null) {
            if (currentCity.getLoaded()) {
                updateHandler = new CityUpdateHandler(context);
                new LocationHelper(context, updateHandler).startLocation(context);
            } else {
                fetchCityWeather(context, currentCity.getCityId(), false);
            }
        } else {
            // This runs inside a redraw that shows the refreshing layout, so the new one is posted
            // to come after it.
            new Handler(Looper.getMainLooper()).post(() -> updateAllWidgets(context));
        }
    }

    /**
     * buildViews does not use appWidgetId, so every instance receives identical content.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = buildViews(context);
        if (appWidgetManager != null && views != null) {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Returns true only when at least one widget id exists and no exception is thrown. With zero
     * ids, a null manager or any caught exception it returns false.
     */
    public boolean updateAllWidgets(Context context) {
        if (context == null) {
            return false;
        }

        boolean updated = false;
        try {
            // The provider name is built as the package name plus ".widget.WeatherWidget4x3". It
            // therefore resolves to this class only while the application package matches the
            // class's package prefix.
            String classNameWithPackage = context.getPackageName() + ".widget" + "." + "WeatherWidget4x3";
            ComponentName provider = new ComponentName(context, classNameWithPackage);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                return false;
            }

            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
            if (appWidgetIds == null) {
                return false;
            }

            int count = appWidgetIds.length;

            for (int each : appWidgetIds) {
                updateWidget(context, appWidgetManager, each);
            }

            if (count > 0)
                updated = true;
        } catch (Exception e) {
        }

        return updated;
    }

    /**
     * Marks the widget as placed, consumes any pending preset, and then binds content before
     * clicks, because bindClickActions reads state that binding sets.
     */
    private RemoteViews buildViews(Context context) {
        WidgetPreferences widgetPrefs = new WidgetPreferences(context);
        widgetPrefs.setHasWidget4x3(true);
        int selectedBg = widgetPrefs.getWeatherWidget4x3Bg();
        if (selectedBg != -1) {
            // apply the selected preset once, then clear the selection
            widgetPrefs.setWeatherWidget4x3Bg(-1);
            // An index outside presetBackgrounds is cleared without being applied. A valid one
            // maps CityEntry's name, count and id to background colour, alpha and text colour.
            if (selectedBg >= 0 && selectedBg < WeatherWidget4x3Configure.presetBackgrounds.length) {
                CityEntry cityEntry = CityLookup.createTheme(WeatherWidget4x3Configure.presetBackgrounds[selectedBg]);

                widgetPrefs.setWidget4x3BgColor(cityEntry.getCityName());
                widgetPrefs.setWidget4x3BgColorAlpha(cityEntry.getCount());
                widgetPrefs.setWidget4x3TextColor(cityEntry.getCityId());
            }
        }
        launchPackage = AppUtils.getEmptyValue(context);
        RemoteViews views1 = new RemoteViews(context.getPackageName(), R.layout.widget_layout_4x3);
        refreshViews(views1, context);
        bindClickActions(views1, context);
        return views1;
    }

    @Override
    public void onDisabled(Context context) {
        WidgetPreferences widgetPrefs = new WidgetPreferences(context);
        widgetPrefs.setWeatherWidget4x3Bg(-1);
        widgetPrefs.setHasWidget4x3(false);
    }

    @Override
    public void onEnabled(Context context) {
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(
                new ComponentName("com.ixvetix.weather", "com.ixvetix.weather.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        WidgetPreferences widgetPrefs = new WidgetPreferences(context);
        widgetPrefs.setHasWidget4x3(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        defaultCityUpdated = false;
        if (intent.getAction().equals("com.ixvetix.weather.widget.WeatherWidget4x3.refresh")) {
            refreshRequested = true;
        } else if (intent.getAction().equals("com.ixvetix.weather.WeatherWidget4x3.update.default.city")) {
            refreshRequested = false;
            defaultCityUpdated = true;
            WeatherManager weatherManager = WeatherManager.getInstance(context);
            weatherManager.switchToNextCityWithToast();
        } else {
            refreshRequested = false;
        }

        if (!defaultCityUpdated)
            updateAllWidgets(context);

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = buildViews(context);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
