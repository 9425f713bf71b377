/*
 * Draws a 2x2 home-screen weather card into RemoteViews and redraws it when broadcasts arrive.
 * Each render goes through buildViews. It applies any pending color-scheme choice to preferences,
 * draws the background, then shows either the weather content or a loading panel. It then binds
 * click intents, pushes the views and broadcasts a service-restart intent. A refresh tap sets
 * refreshPending, so the next render shows the loader and calls refreshWeather; that method either
 * locates the device through CityHandler or fetches the stored city, and both paths end in
 * fetchCityWeather, whose callback redraws every instance. The fields carry colors, the current
 * city and the pending flags between these calls on one provider object.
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
import com.ixvetix.weather.utils.BlurUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import app.settings.WidgetPreferences;


public class WeatherWidget2x2 extends AppWidgetProvider {
    private WidgetPreferences settings;//初试化配置文件的变量
    CityHandler cityHandler;
    private WeatherData2 currentCity = null;
    /**
     * Set only by onReceive for the refresh action and cleared by updateViews on first use, so
     * within one refreshAllWidgets pass only the first widget id renders the loading state.
     */
    private boolean refreshPending = false;
    /**
     * True only for the switch-city action, where onReceive then skips its own refreshAllWidgets
     * call.
     */
    boolean useDefaultCity = false;
    /**
     * Percentage from 0 to 100, scaled to the 0-255 alpha range when drawing; 40 becomes (int)(0.4
     * * 255) = 102.
     */
    int backgroundAlpha = 40;

    String backgroundColor = "#ffffff";
    String textColorHex = "#ffffff";
    int textColor;
    String backgroundImagePath = "";

    /**
     * Reloads all four widget preferences into the fields on every call. updateTitle,
     * updateWeatherViews and the loading icons read textColor and textColorHex afterwards, so this
     * must run first in updateViews. Color.parseColor throws IllegalArgumentException if a stored
     * color string is malformed.
     */
    private void drawBackground(RemoteViews rv, Context context) {
        settings = new WidgetPreferences(context);
        textColorHex = settings.getWidget2x2TextColor();
        backgroundColor = settings.getWidget2x2BgColor();
        backgroundAlpha = settings.getWidget2x2BgColorAlpha();
        backgroundImagePath = settings.getWidget2x2BgImg();
        textColor = Color.parseColor(textColorHex);
        // The exact color "#111111" together with a non-empty image path selects image mode; any
        // other combination falls back to a solid rounded rectangle.
        if (backgroundColor.equals("#111111") && !StringHelper.isEmpty(backgroundImagePath)) {
            Bitmap bgImage = ImageUtils.loadBitmap(context, backgroundImagePath);
            Bitmap blurBitmap = BlurUtils.blur(new RoundRectBitmapDrawable(bgImage, 20));

            // A new ARGB_8888 bitmap starts fully transparent, so drawing the blurred image
            // through a paint with reduced alpha fades it by the stored percentage; at 40 each
            // pixel is drawn at 102/255 opacity.
            Bitmap output = Bitmap.createBitmap(blurBitmap.getWidth(),
                    blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAlpha((int) ((float) backgroundAlpha / (float) 100 * 255));
            canvas.drawBitmap(blurBitmap, 0, 0, paint);

            rv.setImageViewBitmap(R.id.widget_50_50_bg, output);
        } else {

            GradientDrawable backgroundGradient = new GradientDrawable();
            backgroundGradient.setShape(GradientDrawable.RECTANGLE);
            backgroundGradient.setColor(Color.parseColor(backgroundColor));
            //自定义透明度   setAlpha 0-255  alpha = 当前设置/100 * 255
            float percent = (float) backgroundAlpha / (float) 100;
            int alpha = (int) (percent * 255);
            backgroundGradient.setCornerRadius(30);
            backgroundGradient.setAlpha(alpha);
            // The bitmap is a fixed 150dp square converted to pixels, so its size does not follow
            // the real widget size. The corner radius of 30 is in pixels.
            Bitmap backgroundBitmap = Bitmap.createBitmap(AppUtils.dpToPxRounded(context, 150), AppUtils.dpToPxRounded(context, 150), Bitmap.Config.ARGB_8888);
            Canvas bgCanvas = new Canvas(backgroundBitmap);
            backgroundGradient.setBounds(0, 0, bgCanvas.getWidth(), bgCanvas.getHeight());

            backgroundGradient.draw(bgCanvas);
            rv.setImageViewBitmap(R.id.widget_50_50_bg, backgroundBitmap);
        }
    }

    /**
     * Relies on textColor having been set by drawBackground earlier in the same render.
     */
    private void updateTitle(Context context, RemoteViews rv) {
        rv.setTextViewText(R.id.widget_50_50_week, DateUtils.getTodayWeekdayName());
        rv.setTextColor(R.id.widget_50_50_week, textColor);
    }

    private void updateWeatherViews(RemoteViews rv, Context context) {

        // Re-reads the current city from WeatherManager each render, so any value left in
        // currentCity by a fetch callback is replaced here.
        currentCity = WeatherManager.getInstance(context).getCurrentCity();
        // With no city at all, only the empty-state text is shown. The loading container is hidden
        // too, which removes the refresh button.
        if (currentCity == null) {
            rv.setViewVisibility(R.id.widget_text_empty, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_content, View.GONE);
            rv.setViewVisibility(R.id.widget_50_50_loading, View.GONE);
            return;
        }
        rv.setTextColor(R.id.widget_50_50_weatherCond, textColor);
        rv.setTextColor(R.id.widget_50_50_temp, textColor);
        rv.setTextColor(R.id.widget_50_50_location, textColor);
        rv.setTextColor(R.id.widget_50_50_desc, textColor);
        rv.setTextColor(R.id.widget_50_50_tempdesc, textColor);
        rv.setTextColor(R.id.widget_50_50_temp_range, textColor);
        // Default icon index 1 is used when the icon text is blank or the parsed value is above
        // 45. A non-numeric icon string makes Integer.parseInt throw NumberFormatException, and
        // negative values pass through unchanged.
        int weatherIcon = 1;
        if (currentCity != null && !StringHelper.isBlank(currentCity.getCityName())) {
            WeatherData currentWeather = currentCity.getCurrentConditions();
            if (currentWeather != null) {
                rv.setTextViewText(R.id.widget_50_50_weatherCond, "" + currentWeather.getTemp());
                rv.setTextViewText(R.id.widget_50_50_desc, currentWeather.getWeather());
                if (!StringHelper.isBlank(currentWeather.getIcon())) {
                    weatherIcon = Integer.parseInt(currentWeather.getIcon());
                } else {
                    weatherIcon = 1;
                }
                if (weatherIcon > 45) {
                    weatherIcon = 1;
                }
            }
            // The icon always comes from the night set, whatever the time of day.
            rv.setInt(R.id.widget_daogous, "setBackgroundResource", WeatherIconIds.getNightIconRes(weatherIcon));
            rv.setTextViewText(R.id.widget_50_50_location, currentCity.getCityName());

            List<DailyForecast> forecastlist = currentCity.getForecastConditions();

            if (forecastlist != null) {
                for (int i = 0; i < forecastlist.size(); i++) {
                    DailyForecast forecast = forecastlist.get(i);
                    String forecastDay = forecast.getDate();

                    // Dates are expected as year-month-day text split on '-'. A month field of 3
                    // becomes Calendar index 2 because Calendar months are zero-based. Hour and
                    // minute stay at the current time, matching the today instance.
                    if (!StringHelper.isBlank(forecastDay) && forecastDay.contains("-")) {
                        String[] temp = forecastDay.split("-");
                        if (temp.length > 2) {
                            Calendar dayOfForecast = Calendar.getInstance();
                            dayOfForecast.set(Calendar.YEAR, Integer.parseInt(temp[0]));
                            dayOfForecast.set(Calendar.MONTH, Integer.parseInt(temp[1]) - 1);
                            dayOfForecast.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));

                            Calendar today = Calendar.getInstance();
                            int daysInterval = DateUtils.daysBetween(today, dayOfForecast);
                            // Only the entry for today sets the range; night 12 and day 20 give
                            // "12~20℃". If the list is empty or has no entry for today, the range
                            // text is left as it was.
                            if (daysInterval == 0) {
                                rv.setTextViewText(R.id.widget_50_50_temp_range, forecast.getTempNight() + "~" + forecast.getTempDay() + "℃");
                            }
                        }
                    }
                }
            } else {
                rv.setTextViewText(R.id.widget_50_50_temp_range, "");
            }

            // The loaded flag on the city controls whether the tinted limit icon is shown.
            // refreshWeather uses the same flag to choose location lookup over a plain fetch.
            if (currentCity.getLoaded()) {
                rv.setViewVisibility(R.id.widget_50_50_limit, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.widget_50_50_limit, View.GONE);
            }
            Bitmap clearIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_limit);
            Bitmap newImage = ImageUtils.tintBitmap(clearIcon, Color.parseColor(textColorHex));

            rv.setImageViewBitmap(R.id.widget_50_50_limit, newImage);
            rv.setViewVisibility(R.id.widget_content, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_50_50_loading, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_text_empty, View.GONE);

        }
    }

    /**
     * getWeatherWidget2x2Bg holds a one-shot scheme index written by the configure screen. It is
     * reset to -1 before use, so a scheme is applied once. An out-of-range index is discarded
     * without changing any colors.
     */
    private RemoteViews buildViews(Context context) {
        WidgetPreferences pref = new WidgetPreferences(context);
        int widget2x2Bg = pref.getWeatherWidget2x2Bg();
        if (widget2x2Bg != -1) {
            pref.setWeatherWidget2x2Bg(-1);
            if (widget2x2Bg >= 0 && widget2x2Bg < WeatherWidget2x2Configure.COLOR_SCHEMES.length) {
                String str = WeatherWidget2x2Configure.COLOR_SCHEMES[widget2x2Bg];
                // CityLookup.createTheme returns a CityEntry whose fields are reused for the
                // theme. The cityName field holds the background color, count holds the alpha
                // percentage and cityId holds the text color.
                CityEntry entry = CityLookup.createTheme(str);
                pref.setWidget2x2BgColor(entry.getCityName());
                pref.setWidget2x2BgColorAlpha(entry.getCount());
                pref.setWidget2x2TextColor(entry.getCityId());
            }
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_main_2x2);
        // updateViews must come before bindClickActions, because bindClickActions reads
        // currentCity and the render sets it.
        updateViews(remoteViews, context);
        bindClickActions(remoteViews, context);
        // An explicit component and package are used so the restart broadcast reaches only the
        // app's ServiceReceiver; it is sent on every build.
        Intent i = new Intent("com.ixvetix.weather.action.Restart_Service");
        i.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.ServiceReceiver"));
        i.setPackage(context.getPackageName());
        context.sendBroadcast(i);
        return remoteViews;
    }

    /**
     * Besides binding the click, this pushes the views built so far to every instance of the
     * provider through the ComponentName overload. All three calls use request code 0 with an
     * equal intent, so they share one PendingIntent, which FLAG_UPDATE_CURRENT refreshes with the
     * latest extras.
     */
    private void bindActivityClick(Context context, Class<?> cls,
                                   Intent intent, RemoteViews remoteViews, int id) {
        // 分别注册点击事件
        ComponentName cn = new ComponentName(context, cls);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        remoteViews.setOnClickPendingIntent(id, PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.updateAppWidget(cn, remoteViews);
    }

    /**
     * Both outcomes end in refreshAllWidgets, so the widgets redraw even when the update fails. A
     * toast is shown on failure and when isSuccess is false. The flag is true on the location path
     * and false when refreshing the stored city.
     */
    private void fetchCityWeather(Context context, String cityId, boolean isUpdateDefaultCity) {
        WeatherUpdateTask weatherUpdateTask = new WeatherUpdateTask(context, new WeatherUpdateTask.LoadListener() {
            @Override
            public void onFailure() {
                refreshAllWidgets(context);
                Toast.makeText(context, context.getResources().getString(R.string.weather_update_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Boolean isSuccess, WeatherData2 data) {
                if (isSuccess) {
                    currentCity = data;
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.weather_update_error), Toast.LENGTH_LONG).show();
                }
                refreshAllWidgets(context);
            }
        });
        weatherUpdateTask.execute(cityId, isUpdateDefaultCity);
    }

    /**
     * The explicit component routes the broadcast back to this provider's onReceive. Both bound
     * intents use request code 0 but differ in action, which Intent.filterEquals compares, so they
     * remain separate PendingIntents.
     */
    private static void bindBroadcastClick(Context context, Class<?> cls,
                                           String action, RemoteViews remoteViews, int id) {
        // 分别注册点击事件
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, cls));
        intent.setAction(action);
        remoteViews.setOnClickPendingIntent(id,
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    private void bindClickActions(RemoteViews remoteViews, Context context) {
        Intent intent = new Intent();
        intent = new Intent(context, MainActivity.class);
        intent.setAction("widget.main");
        intent.putExtra("from_widget_in", true);
        // The city id extra is added only if a city was known when the views were built.
        if (currentCity != null) {
            intent.putExtra("cityid", currentCity.getCityId());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        bindActivityClick(context, WeatherWidget2x2.class, intent,
                remoteViews, R.id.widget_50_50_main);
        bindActivityClick(context, WeatherWidget2x2.class, intent,
                remoteViews, R.id.widget_daogous);
        bindActivityClick(context, WeatherWidget2x2.class, intent,
                remoteViews, R.id.widget_text_empty);

        // These two actions are the ones onReceive tests for, so the strings must stay identical
        // in both places.
        bindBroadcastClick(context, WeatherWidget2x2.class,
                "com.ixvetix.weather.widget.WeatherWidget2x2.refresh",
                remoteViews, R.id.widget_50_50_loading);

        bindBroadcastClick(context, WeatherWidget2x2.class,
                "com.ixvetix.weather.WeatherWidget2x2.update.default.city",
                remoteViews, R.id.widget_50_50_loc);
    }

    /**
     * Replaces the loading container with the widget_loading layout and a tinted icon. It then
     * starts refreshWeather from inside the render; the fetch callback calls refreshAllWidgets,
     * which renders again with refreshPending already cleared.
     */
    private void showLoading(RemoteViews remoteViews, Context context) {
        RemoteViews rvLoading = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
        remoteViews.removeAllViews(R.id.widget_50_50_loading);
        Bitmap clearIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_lodding);
        Bitmap newImage = ImageUtils.tintBitmap(clearIcon, Color.parseColor(textColorHex));
        rvLoading.setImageViewBitmap(R.id.refresh_image, newImage);

        remoteViews.addView(R.id.widget_50_50_loading, rvLoading);
        Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
        refreshWeather(context);
    }

    private void updateViews(RemoteViews remoteViews, Context context) {
        drawBackground(remoteViews, context);
        if (refreshPending) {
            refreshPending = false;
            showLoading(remoteViews, context);
        } else if (!refreshPending) {
            updateWeatherViews(remoteViews, context);
            updateTitle(context, remoteViews);
            // In the normal branch the same container gets the widget_loading_end layout, which
            // acts as the idle refresh button.
            RemoteViews rvLoading = new RemoteViews(context.getPackageName(), R.layout.widget_loading_end);
            remoteViews.removeAllViews(R.id.widget_50_50_loading);
            Bitmap clearIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_lodding);
            Bitmap newImage = ImageUtils.tintBitmap(clearIcon, Color.parseColor(textColorHex));
            rvLoading.setImageViewBitmap(R.id.refresh_image, newImage);
            remoteViews.addView(R.id.widget_50_50_loading, rvLoading);
        }
    }

    /**
     * A city flagged as loaded triggers a device location lookup whose result arrives in
     * CityHandler. Otherwise the stored city id is fetched directly. With no city, the widgets are
     * redrawn at once so the empty state appears.
     */
    private void refreshWeather(Context context) {
        currentCity = WeatherManager.getInstance(context).getCurrentCity();
        if (currentCity != null) {
            if (currentCity.getLoaded()) {
                cityHandler = new CityHandler(context);
                LocationHelper locationHelper = new LocationHelper(context, cityHandler);
                locationHelper.startLocation(context);
            } else {
                fetchCityWeather(context, currentCity.getCityId(), false);
            }
        } else {
            refreshAllWidgets(context);
        }

    }

    /**
     * Builds a fresh RemoteViews for each id, so every id runs buildViews, the preference checks
     * and the restart broadcast separately.
     */
    public void updateWidget(Context c, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews rv = buildViews(c);
        if (appWidgetManager != null && rv != null) {
            appWidgetManager.updateAppWidget(widgetId, rv);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        // settings is assigned only in drawBackground, so it can still be null when the last
        // widget is removed.
        if (settings == null) {
            settings = new WidgetPreferences(context);
        }
        // Clears the one-shot scheme index once the last widget is removed.
        settings.setWeatherWidget2x2Bg(-1);
    }

    @Override
    public void onEnabled(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName("com.ixvetix.weather", "com.ixvetix.weather.receiver.WidgetReceiver");
        // Turns on the app's WidgetReceiver component when the first widget is added;
        // DONT_KILL_APP keeps the running process alive during the change.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast, including the system widget actions, first resets both flags and then
        // sets them by action.
        useDefaultCity = false;
        String action = intent.getAction();
        if (action != null && action.equals("com.ixvetix.weather.widget.WeatherWidget2x2.refresh")) {
            refreshPending = true;
        } else {
            if ("com.ixvetix.weather.WeatherWidget2x2.update.default.city".equals(action)) {
                refreshPending = false;
                useDefaultCity = true;
                // Switching city only advances WeatherManager here; the redraw is left to whatever
                // follows that switch.
                WeatherManager.getInstance(context).switchToNextCityWithToast();
            } else {
                refreshPending = false;
            }
        }
        // For a system update broadcast this redraw runs, and super.onReceive then calls onUpdate,
        // so such a broadcast renders the widgets twice.
        if (!useDefaultCity) {
            refreshAllWidgets(context);
        }
        super.onReceive(context, intent);
    }

    /**
     * One RemoteViews instance is built once and pushed to all ids together.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        RemoteViews remoteViews = buildViews(context);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    /**
     * As an inner class it reads the provider's currentCity. It holds the context through a
     * WeakReference, so a message that arrives after the context is collected is dropped.
     */
    public class CityHandler extends Handler {
        private WeakReference<Context> mContextRef;

        public CityHandler(Context context) {
            mContextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mContextRef.get() != null) {
                String cityid = "";
                // Code 3 carries only a city id. Code 1 carries a name and id, which are stored as
                // a new city marked loaded with the current time. Any other code leaves the id
                // empty.
                if (msg.what == 3) {
                    cityid = msg.getData().getString("cityid");
                } else if (msg.what == 1) {
                    String cityName = msg.getData().getString("city");
                    cityid = msg.getData().getString("cityid");
                    WeatherData2 data2 = new WeatherData2();
                    data2.setCityName(cityName);
                    data2.setCityId(cityid);
                    data2.setCurrentDateTime(System.currentTimeMillis());
                    data2.setLoaded(true);
                    WeatherManager.getInstance(mContextRef.get()).addCity(data2);
                }
                // A blank id falls back to the current city's id. If no city exists, the fetch
                // still runs with the blank id.
                if (StringHelper.isBlank(cityid) && currentCity != null) {
                    cityid = currentCity.getCityId();
                }
                fetchCityWeather(mContextRef.get(), cityid, true);
            }
        }
    }

    public boolean refreshAllWidgets(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // The class name is built from the package name, so it names this provider only when
            // the package name is com.ixvetix.weather.
            String widgetName = context.getPackageName() + ".widget.WeatherWidget2x2";
            ComponentName componentname = new ComponentName(context, widgetName);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                return false;
            }
            int[] widgetids = appWidgetManager.getAppWidgetIds(componentname);
            if (widgetids == null) {
                return false;
            }
            int size = widgetids.length;
            for (int i : widgetids) {
                updateWidget(context, appWidgetManager, i);
            }
            // Returns true only when at least one widget instance exists. Any exception thrown
            // during the updates is swallowed and reported as false.
            return (size > 0) ? true : false;
        } catch (Exception e) {
        }
        return false;
    }
}
