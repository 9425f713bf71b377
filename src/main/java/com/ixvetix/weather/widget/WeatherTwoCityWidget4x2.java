/*
 * A 4x2 home-screen widget provider that shows the current weather, air quality and a three-day
 * forecast for two cities, with a refresh button and tap targets. Every redraw runs
 * buildRemoteViews, then refreshViews, which calls setupBackground and then either showLoading or
 * bindCityViews, and finally bindClickIntents; updateAllWidgets pushes the result to every placed
 * instance. Taps come back as broadcasts to onReceive, which sets flags or switches cities and
 * then redraws. A refresh tap makes the next build show a loading layout and start a location fix
 * or weather fetch, and the fetch callbacks call updateAllWidgets again to draw the new data.
 * Within one provider instance the fields currentCity, secondCity, prefs and the colour values are
 * written by one step and read by later ones.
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

import com.ixvetix.weather.R;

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
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;


/**
 * Fields are filled during a build and read by later steps of the same instance; for example
 * bindCityViews sets currentCity and secondCity before bindClickIntents reads them.
 */
public class WeatherTwoCityWidget4x2 extends AppWidgetProvider {


    /**
     * The first displayed city. It is set by bindCityViews, refreshCities and a successful fetch,
     * and its id goes into the weather-tap intent.
     */
    private WeatherData2 currentCity = null;
    /**
     * The second displayed city, taken from getDefaultCity. Only a non-null value makes
     * bindClickIntents wire the second city's tap targets.
     */
    private WeatherData2 secondCity = null;

    /**
     * Set by onReceive for the refresh action. refreshViews resets it to false in the same build
     * that shows the loading layout, so only one build consumes it.
     */
    private boolean isClickRefresh = false;
    /**
     * True only for the default-city action, and in that case onReceive skips its own redraw.
     */
    boolean isSwitchCity = false;
    /**
     * Parsed form of textColor_s, set in setupBackground and read by applyTextColors, so
     * setupBackground has to run first.
     */
    int textColor;
    CityHandler cityHandler;

    /**
     * Created lazily in buildRemoteViews before bindCityViews runs. bindCityViews stores the
     * second city's id in it, or an empty string when there is no second city.
     */
    private WeatherPrefs cityStore;

    /**
     * A percentage. It is mapped to 0–255 as (int)(bgAlpha / 100f * 255), so the default 40 gives
     * 0.4 × 255 = 102.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String textColor_s = "#ffffff";
    /**
     * Passed to ImageUtils.loadBitmap, and used only when bgColor is "#111111".
     */
    String bgImg = "";
    /**
     * Created lazily by several entry points because any of them can run first; setupBackground
     * always replaces it with a new instance.
     */
    private WidgetPreferences prefs;


    /**
     * Called when the last instance of this widget is removed; it clears the flag that records
     * that this widget type is placed.
     */
    @Override
    public void onDisabled(Context context) {
        if(prefs ==null){
            prefs = new WidgetPreferences(context);
        }
        prefs.setHasTwoCityWidget4x2(false);
    }

    /**
     * Called when the first instance is placed. It enables the WidgetReceiver component and then
     * records that this widget type is present.
     */
    @Override
    public void onEnabled(Context context) {
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP changes the component state without stopping the running app process.
        pm.setComponentEnabledSetting(
                new ComponentName("com.ixvetix.weather", "com.ixvetix.weather.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);


        if(prefs ==null){
            prefs = new WidgetPreferences(context);
        }

        prefs.setHasTwoCityWidget4x2(true);
    }

    /**
     * Handles the three custom tap actions, redraws unless the default city was switched, and then
     * lets super dispatch the standard widget broadcasts to onUpdate, onEnabled and onDisabled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reset on every broadcast so that a value left by an earlier switch cannot suppress this
        // redraw.
        isSwitchCity = false;
        // The refresh button only sets the flag; the loading layout and the data refresh happen in
        // the build started by updateAllWidgets below.
        if(intent.getAction().equals("com.ixvetix.weather.widget.WeatherTwoCityWidget4x2.refresh")){
            isClickRefresh = true;
        }else if(intent.getAction().equals("com.ixvetix.weather.WeatherTwoCityWidget4x2.update.default.city")){
            isClickRefresh = false;
            isSwitchCity = true;
            // switch default city
            WeatherManager.getInstance(context).switchToNextCityWithToast();
        }else if(intent.getAction().equals("com.ixvetix.weather.WeatherTwoCityWidget4x2.update.two.city")){
            isClickRefresh = false;
            isSwitchCity = false;
            // switch two city
            WeatherManager.getInstance(context).switchToNextCity();
        }else{
            isClickRefresh = false;
        }
        if(!isSwitchCity){
            updateAllWidgets(context);
        }

        // Runs after the custom redraw. For a standard update broadcast the views are therefore
        // built here by updateAllWidgets and built again in onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One RemoteViews is built and applied to all the given ids together.
        RemoteViews views = buildRemoteViews(context);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetIds, views);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * 更新所有widget views
     * @param context Context
     */
    public boolean updateAllWidgets(Context context){
        if(context==null)
            return false;
        try {
            int len = 0;
            ComponentName thisWidget2 = new ComponentName(context, WeatherTwoCityWidget4x2.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if(appWidgetManager==null){
                return false;
            }
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget2);
            if(appWidgetIds==null){
                return false;
            }
            len = appWidgetIds.length;
            // Each id gets its own call to buildRemoteViews. With isClickRefresh set and two
            // instances placed, the first build shows loading and clears the flag, so the second
            // build binds city data instead.
            for (int widgetId : appWidgetIds) {
                this.updateWidget(context, appWidgetManager, widgetId);
            }
            // An empty id array means no instance is placed, so the result is false even though
            // nothing failed.
            return len > 0;
        }catch (Exception e){
            return false;
        }

    }

    public void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        RemoteViews views = buildRemoteViews(context);
        // Replaces the whole layout of that one instance with the views just built.
        if(appWidgetManager!=null && views!=null){
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }


    /**
     * Fills the first-city panel (line1) or its add-city panel (line0), then the second-city panel
     * (line2) or its add-city panel (line11), and finally tints the edit icon and shows the button
     * container.
     */
    private void bindCityViews(RemoteViews views, Context context){
        //更新城市1
        WeatherData2 data = WeatherManager.getInstance(context).getCurrentCity();
        currentCity = data;
        // With no current city, both add-city panels are shown and the button container is hidden.
        // The method returns before the second city and the icon tint are handled.
        if(data==null){
            // 显示添加城市
            views.setViewVisibility(R.id.line0, View.VISIBLE);
            views.setViewVisibility(R.id.line1, View.GONE);
            views.setViewVisibility(R.id.line11, View.VISIBLE);
            views.setViewVisibility(R.id.line2, View.GONE);
            views.setViewVisibility(R.id.btn_prop, View.GONE);
            return;
        }else if(data!=null && !StringHelper.isEmpty(data.getCityName())){
            views.setViewVisibility(R.id.line0, View.GONE);
            views.setViewVisibility(R.id.line1, View.VISIBLE);
            WeatherData weatherData = currentCity.getCurrentConditions();
            List<DailyForecast> weatherForecasts = currentCity.getForecastConditions();

            views.setTextViewText(R.id.txt_city, data.getCityName());
            // update weather view
            if (weatherData != null) {
                views.setTextViewText(R.id.txt_temp, weatherData.getTemp());
                views.setTextViewText(R.id.txt_weather, weatherData.getWeather());
                // The icon and AQI strings are parsed as integers. A non-numeric value throws
                // NumberFormatException out of buildRemoteViews; updateAllWidgets catches it and
                // returns false, but onUpdate does not catch it.
                views.setInt(R.id.img_weather, "setBackgroundResource", WeatherIconIds.getConditionIconRes(Integer.parseInt(weatherData.getIcon())));
                if (!StringHelper.isEmpty(weatherData.getValue())) {
                    int wAqi = Integer.parseInt(weatherData.getValue());
                    // An AQI of zero clears the badge text and sets background colour 0, which is
                    // fully transparent.
                    if (wAqi == 0) {
                        views.setTextViewText(R.id.txt_weather_air_quality, "");
                        views.setInt(R.id.txt_weather_air_quality, "setBackgroundColor", 0);
                    } else {
                        // setting air quality text
                        views.setTextViewText(R.id.txt_weather_air_quality, WeatherUtils.getAirQualityText(context, wAqi));
                        views.setInt(R.id.txt_weather_air_quality, "setBackgroundResource", WeatherUtils.getAqiBgRes(wAqi));
                    }
                }
            }
            // getLoaded marks the located city, and the location marker is visible only for that
            // city.
            if(currentCity.getLoaded()){
                views.setViewVisibility(R.id.img_location, View.VISIBLE);
            }else{
                views.setViewVisibility(R.id.img_location, View.GONE);
            }
            // add forecast weather
            if (weatherForecasts != null) {
                for(int i=0;i<weatherForecasts.size();i++) {
                    DailyForecast forecast = weatherForecasts.get(i);
                    String forecastDate = forecast.getDate();
                    // Dates without a '-' or with fewer than three parts are skipped. The parts
                    // are read as year, month and day.
                    if (!StringHelper.isEmpty(forecastDate)
                            && forecastDate.contains("-")) {
                        String[] arr = forecastDate.split("-");
                        if (arr.length > 2) {
                            Calendar date = Calendar.getInstance();
                            date.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                            // Calendar months are zero-based, so a month field of 3 becomes
                            // Calendar.MONTH 2.
                            date.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                            date.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));

                            // Only the date fields of date were set, so both calendars carry the
                            // current time of day.
                            Calendar today = Calendar.getInstance();
                            // Offset 0 fills today's range, 1 fills tomorrow's icon, label and
                            // range, and 2 fills the day after's. Any other offset is ignored. The
                            // range is written night/day, so a night of 12 and a day of 20 gives
                            // "12/20℃".
                            int day = DateUtils.daysBetween(today, date);
                            if (day == 0) {
                                views.setTextViewText(R.id.txt_weather_1, forecast.getTempNight() + "/"
                                        + forecast.getTempDay() + "℃");

                            } else if (day == 1) {
                                views.setInt(R.id.img_weather_2, "setBackgroundResource",
                                        WeatherIconIds.getConditionIconRes(Integer.parseInt(forecast.getImgDay())));
                                views.setTextViewText(R.id.txt_weather_2, context.getResources().getString(R.string.tomorrow));
                                views.setTextViewText(R.id.txt_weather_3, forecast.getTempNight() + "/"
                                        + forecast.getTempDay() + "℃");

                            } else if (day == 2) {
                                views.setInt(R.id.img_weather_4, "setBackgroundResource",
                                        WeatherIconIds.getConditionIconRes(Integer.parseInt(forecast.getImgDay())));
                                views.setTextViewText(R.id.txt_weather_4, context.getResources().getString(R.string.after_tomorrow));
                                views.setTextViewText(R.id.txt_weather_5, forecast.getTempNight() + "/"
                                        + forecast.getTempDay() + "℃");
                                // Entries after the day-2 match are not examined.
                                break;
                            }
                        }
                    }
                }
            }
        }else{
            views.setViewVisibility(R.id.line0, View.VISIBLE);
            views.setViewVisibility(R.id.line1, View.GONE);
        }

        // Whether the first city is the located one is passed to getDefaultCity when it picks the
        // second city.
        boolean isLocation = false;
        if(currentCity!=null){
            isLocation = currentCity.getLoaded();
        }

        //更新城市2
        data = WeatherManager.getInstance(context).getDefaultCity(isLocation);
        secondCity = data;
        if(data!=null && !StringHelper.isEmpty(data.getCityName())) {
            cityStore.setTwoCityWeather(secondCity.getCityId());
            views.setViewVisibility(R.id.line11, View.GONE);
            views.setViewVisibility(R.id.line2, View.VISIBLE);
            List<DailyForecast> weatherForecasts2 = secondCity.getForecastConditions();
            views.setTextViewText(R.id.txt_city2, secondCity.getCityName());
            WeatherData weatherData2 = secondCity.getCurrentConditions();
            // update weather view
            if (weatherData2 != null) {
                views.setTextViewText(R.id.txt_temp2, weatherData2.getTemp());
                views.setTextViewText(R.id.txt_weather2, weatherData2.getWeather());
                views.setInt(R.id.img_weather3, "setBackgroundResource", WeatherIconIds.getConditionIconRes(Integer.parseInt(weatherData2.getIcon())));
                if (!StringHelper.isEmpty(weatherData2.getValue())) {
                    int wAqi = Integer.parseInt(weatherData2.getValue());
                    if (wAqi == 0) {
                        views.setTextViewText(R.id.txt_weather_air_quality2, "");
                        views.setInt(R.id.txt_weather_air_quality2, "setBackgroundColor", 0);
                    } else {
                        // setting air quality text
                        views.setTextViewText(R.id.txt_weather_air_quality2, WeatherUtils.getAirQualityText(context, wAqi));
                        views.setInt(R.id.txt_weather_air_quality2, "setBackgroundResource", WeatherUtils.getAqiBgRes(wAqi));
                    }
                }
            }

            // add forecast weather
            if (weatherForecasts2 != null) {
                // Uses the same date matching as the first city, but writes into the doubled view
                // ids.
                for(int i=0;i<weatherForecasts2.size();i++) {
                    DailyForecast forecast = weatherForecasts2.get(i);
                    String forecastDate = forecast.getDate();
                    if (!StringHelper.isEmpty(forecastDate)
                            && forecastDate.contains("-")) {
                        String[] arr = forecastDate.split("-");
                        if (arr.length > 2) {
                            Calendar date = Calendar.getInstance();
                            date.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                            date.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                            date.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));

                            Calendar today = Calendar.getInstance();
                            int day = DateUtils.daysBetween(today, date);
                            if (day == 0) {
                                views.setTextViewText(R.id.txt_weather_11, forecast.getTempNight() + "/"
                                        + forecast.getTempDay() + "℃");

                            } else if (day == 1) {
                                views.setInt(R.id.img_weather_22, "setBackgroundResource",
                                        WeatherIconIds.getConditionIconRes(Integer.parseInt(forecast.getImgDay())));
                                views.setTextViewText(R.id.txt_weather_22, context.getResources().getString(R.string.tomorrow));
                                views.setTextViewText(R.id.txt_weather_33, forecast.getTempNight() + "/"
                                        + forecast.getTempDay() + "℃");

                            } else if (day == 2) {
                                views.setInt(R.id.img_weather_44, "setBackgroundResource",
                                        WeatherIconIds.getConditionIconRes(Integer.parseInt(forecast.getImgDay())));
                                views.setTextViewText(R.id.txt_weather_44, context.getResources().getString(R.string.after_tomorrow));
                                views.setTextViewText(R.id.txt_weather_55, forecast.getTempNight() + "/"
                                        + forecast.getTempDay() + "℃");
                                break;
                            }
                        }
                    }
                }
            }
        }else{
            cityStore.setTwoCityWeather("");
            views.setViewVisibility(R.id.line11, View.VISIBLE);
            views.setViewVisibility(R.id.line2, View.GONE);
        }
        // The edit icon is decoded and tinted with the text colour on every build and shown in
        // img_location.
        Bitmap editIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_edit_city);
        Bitmap b = ImageUtils.tintBitmap(editIconBitmap, Color.parseColor(textColor_s));
        views.setImageViewBitmap(R.id.img_location, b);
        // The container is shown again because the no-city path above hides it.
        views.setViewVisibility(R.id.btn_prop,View.VISIBLE);
    }


    /**
     * Starts an asynchronous WeatherUpdateTask for one city id. Both callbacks redraw every
     * instance, and both failure paths show a toast.
     */
    private void fetchWeather(Context context, String id, boolean withProgress){
        new WeatherUpdateTask(context, new WeatherUpdateTask.LoadListener(){
            @Override
            public void onFailure() {
                // The widget is redrawn from stored data before the failure toast is shown.
                updateAllWidgets(context);
                Toast.makeText(context, context.getResources().getString(R.string.sync_failure), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Boolean success, WeatherData2 data) {
                if(success){
                    // Only a successful result is kept, and this also happens when the id fetched
                    // is the second city's. The redraw below runs bindCityViews, which sets
                    // currentCity again from WeatherManager.
                    currentCity = data;
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.sync_failure), Toast.LENGTH_LONG).show();
                }
                // 刷新界面
                updateAllWidgets(context);
            }
        }).execute(id, withProgress);
    }

    /**
     * Refreshes the first city, either through a location fix for the located city or through a
     * direct fetch, and then fetches the second city.
     */
    private void refreshCities(Context context){
        WeatherData2 data = WeatherManager.getInstance(context).getCurrentCity();
        currentCity = data;
        // With no current city the widget is redrawn at once. The second-city step below still
        // runs, with isLocation false.
        if(data==null){
         // 没有数据直接刷新widget
            updateAllWidgets(context);
        }else{
            // For the located city a location fix is started, and CityHandler receives the result
            // and performs the fetch.
            if(currentCity.getLoaded()){
                // 定位城市
                cityHandler = new CityHandler(context);
                LocationHelper locationHelper = new LocationHelper(context,cityHandler);
                // 启动定位
                locationHelper.startLocation(context);
            }else{
                // 刷新当前城市
                fetchWeather(context, currentCity.getCityId(), false);
            }
        }
        // 刷新第二个城市的天气
        boolean isLocation = false;
        if(currentCity!=null){
            isLocation = currentCity.getLoaded();
        }
        // The second city is chosen the same way as in bindCityViews, so the id fetched matches
        // the one displayed.
        data =  WeatherManager.getInstance(context).getDefaultCity(isLocation);
        secondCity = data;
        if(data!=null) {
            fetchWeather(context, secondCity.getCityId(), false);
        }
    }



    /**
     * Wraps the intent in an activity PendingIntent and attaches it to the view. It then pushes
     * the partly wired views to every instance of cls, so bindClickIntents sends several updates
     * per build.
     */
    private void setClickIntent(Context context, Class<?> cls, Intent intent, RemoteViews views, int vId ) {
        ComponentName me = new ComponentName(context, cls);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        // Every call uses request code 0, and intent equality ignores extras. The two cities'
        // intents stay separate only because their actions differ (widget.main and
        // widget.two.city.main).
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0x08000000 | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(vId, pi);
        mgr.updateAppWidget(me, views);
    }

    /**
     * The explicit component and package address the broadcast to this provider's onReceive.
     * Unlike setClickIntent, it does not push an update itself.
     */
    private static void setBroadcastClick(Context context, Class<?> cls, String action, RemoteViews views, int vId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, cls));
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        // All calls share request code 0, so the distinct action strings are what keep the three
        // broadcast PendingIntents apart.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(vId, pendingIntent);
    }

    /**
     * Reads the colour settings and draws the widget background. An image background is used only
     * when bgColor is "#111111" and an image is set; otherwise a solid rounded rectangle is drawn.
     */
    private void setupBackground(RemoteViews views, Context context){
        prefs = new WidgetPreferences(context);
        textColor_s = prefs.getWidgetTwoCity4x2TextColor();
        bgColor = prefs.getWidgetTwoCity4x2BgColor();
        bgAlpha = prefs.getWidgetTwoCity4x2BgColorAlpha();
        bgImg = prefs.getWidgetTwoCity4x2BgImg();
        // Color.parseColor throws on a malformed colour string, and that exception leaves the
        // build.
        textColor = Color.parseColor(textColor_s);
        if(bgColor.equals("#111111") && !StringHelper.isEmpty(bgImg)){
            Bitmap bitmap = ImageUtils.loadBitmap(context, bgImg);
            // The image gets corners of radius 20 and is blurred, and the blurred bitmap is then
            // drawn with the configured alpha onto a new ARGB_8888 bitmap.
            RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
            Bitmap blurredBitmap;
            blurredBitmap = BlurUtils.blur(roundRectBitmapDrawable);
            Bitmap resultBitmap = Bitmap.createBitmap(blurredBitmap.getWidth(), blurredBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            float alphaFraction = bgAlpha / 100.0f; // 计算alpha因子
            int alpha = (int) (alphaFraction * 255); // 计算alpha值
            paint.setAlpha(alpha); // 应用alpha值
            canvas.drawBitmap(blurredBitmap, 0, 0, paint);
            views.setImageViewBitmap(R.id.widget_bg_img,resultBitmap);

        }else{
            // The solid background has corners of radius 30 and is drawn at a fixed 300 × 150 dp,
            // converted to pixels for the bitmap size.
            GradientDrawable roundedDrawable = new GradientDrawable();
            roundedDrawable.setShape(GradientDrawable.RECTANGLE); // 设置形状为矩形
            roundedDrawable.setColor(Color.parseColor(bgColor)); // 设置背景色
            roundedDrawable.setCornerRadius(30); // 设置四个圆角的弧度
            float alphaFraction = bgAlpha / 100.0f; // 计算alpha因子
            int alpha = (int) (alphaFraction * 255); // 计算alpha值
            roundedDrawable.setAlpha(alpha);
            int four_by_two_width = AppUtils.dpToPx(context, 300);
            int four_by_two_height = AppUtils.dpToPx(context, 150);
            Bitmap background = Bitmap.createBitmap(four_by_two_width, four_by_two_height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(background);
            roundedDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            roundedDrawable.draw(canvas);
            views.setImageViewBitmap(R.id.widget_bg_img,background);
        }

        // Runs last so that textColor has already been parsed above.
        applyTextColors(views);
    }


    /**
     * Applies textColor to every text view of both panels, sets fixed AQI backgrounds and derives
     * the divider colours.
     */
    public void applyTextColors(RemoteViews views) {
        // 会修改字体颜色
        views.setTextColor(R.id.txt_temp, textColor);
        views.setTextColor(2131232135, textColor);
        views.setTextColor(R.id.txt_weather, textColor);
        views.setTextColor(R.id.txt_city, textColor);
        views.setTextColor(R.id.txt_weather_1, textColor);
        views.setTextColor(R.id.txt_weather_2, textColor);
        views.setTextColor(R.id.txt_weather_3, textColor);
        views.setTextColor(R.id.txt_weather_4, textColor);
        views.setTextColor(R.id.txt_weather_5, textColor);
        views.setTextColor(R.id.txt_add_city, textColor);
        views.setTextColor(R.id.txt_temp2, textColor);
        views.setTextColor(R.id.txt_weather_air_quality_text2, textColor);
        views.setTextColor(R.id.txt_weather2, textColor);
        views.setTextColor(R.id.txt_city2, textColor);
        views.setTextColor(R.id.txt_weather_11, textColor);
        views.setTextColor(R.id.txt_weather_22, textColor);
        views.setTextColor(R.id.txt_weather_33, textColor);
        views.setTextColor(R.id.txt_weather_44, textColor);
        views.setTextColor(R.id.txt_weather_55, textColor);
        views.setTextColor(R.id.txt_add_city2, textColor);

        // 设置aqi背景色
        views.setInt(2131230813,"setBackgroundResource",R.drawable.bg_widget_aqi_c);
        views.setInt(2131232345,"setBackgroundResource",R.drawable.bg_widget_aqi_c);

        // 设置line的透明度
        views.setInt(R.id.line_one, "setBackgroundColor", Color.parseColor("#80"+textColor_s.replace("#", "")));
        views.setInt(R.id.line1, "setBackgroundColor", Color.parseColor("#80"+textColor_s.replace("#", "")));
        views.setInt(R.id.line_2, "setBackgroundColor", Color.parseColor("#80"+textColor_s.replace("#", "")));
    }

    /**
     * Applies any pending theme preset, makes sure cityStore exists, and builds a fresh
     * RemoteViews with data, background and click handlers.
     */
    private RemoteViews buildRemoteViews(Context context) {
        if(prefs ==null){
            prefs = new WidgetPreferences(context);
        }

        // A value of -1 means no preset is pending. It is reset to -1 before the preset is
        // applied, so each pending value is consumed once, and an out-of-range index is dropped
        // without effect.
        int av_t = prefs.getWeatherWidget4x2TwoCityBg();
        if(av_t!=-1){
            prefs.setWeatherWidget4x2TwoCityBg(-1);

            if(av_t>=0 && av_t< WeatherTwoCityWidget4x2Configure.themePresets.length){
                String cityName = WeatherTwoCityWidget4x2Configure.themePresets[av_t];
                // The CityEntry fields carry theme values: getCityId becomes the text colour,
                // getCityName the background colour and getCount the alpha.
                CityEntry cityEntry = CityLookup.createTheme(cityName);
                prefs.setWidgetTwoCity4x2TextColor(cityEntry.getCityId());
                prefs.setWidgetTwoCity4x2BgColor(cityEntry.getCityName());
                prefs.setWidgetTwoCity4x2BgColorAlpha(cityEntry.getCount());
            }

        }

        // 初始化城市weather manger
        if(cityStore == null){
            cityStore = new WeatherPrefs(context);
        }


        // A new RemoteViews is built on every call, so every view setting has to be reapplied each
        // time.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_two_city_appwidget4x2);

        refreshViews(views, context);

        // 绑定view的点击事件
        bindClickIntents(views, context);



        return views;
    }

    /**
     * Order matters: setupBackground sets textColor_s, which the icon tints below and in
     * bindCityViews depend on.
     */
    private void refreshViews(RemoteViews views, Context context){
        // 先初始化一些背景色
        setupBackground(views, context);

        // The flag is copied and cleared before showLoading, so the redraws triggered during the
        // refresh bind data instead of showing loading again.
        boolean tempClickRefresh = isClickRefresh;

        if(tempClickRefresh){
            isClickRefresh = false;
            showLoading(views, context);
        }else if(!tempClickRefresh){
            bindCityViews(views, context);

            RemoteViews refreshViews = new RemoteViews(context.getPackageName(), R.layout.weather_appwidget_refresh);
            // btn_prop is cleared before the new child is added, so it ends with the single
            // refresh child.
            views.removeAllViews(R.id.btn_prop);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_update_city_nor);
            Bitmap bitmap2 = ImageUtils.tintBitmap(bitmap, Color.parseColor(textColor_s));

            refreshViews.setImageViewBitmap(R.id.btn_rotate,bitmap2);

            views.addView(R.id.btn_prop, refreshViews);
        }
    }

    /**
     * Attaches tap handlers: add-city panels and weather areas open MainActivity, and the refresh
     * button and city names send broadcasts back to onReceive.
     */
    private void bindClickIntents(RemoteViews views, Context context){
        // 添加城市

        Intent addCityIntent = new Intent(context, MainActivity.class);
        addCityIntent.setAction("widget.add.city");//设置点击活动
        addCityIntent.putExtra("widget_add_city", true);
        addCityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // The same add-city intent is used for both panels, so both resolve to the same
        // PendingIntent.
        setClickIntent(context, WeatherTwoCityWidget4x2.class, addCityIntent, views, R.id.line0);
        setClickIntent(context, WeatherTwoCityWidget4x2.class, addCityIntent, views, R.id.line11);

        // 天气图标或者天气信息被点击
        Intent weatherClickIntent = new Intent(context, MainActivity.class);
        weatherClickIntent.setAction("widget.main");//设置点击活动
        weatherClickIntent.putExtra("from_widget_in", true);
        // With no current city the intent carries no widgetCityId.
        if(currentCity!=null){
            weatherClickIntent.putExtra("widgetCityId", currentCity.getCityId());
        }

        weatherClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickIntent(context, WeatherTwoCityWidget4x2.class, weatherClickIntent, views, 2131231037);
        setClickIntent(context, WeatherTwoCityWidget4x2.class, weatherClickIntent, views, 2131230817);

        // 天气图标或者天气信息被点击
        if(secondCity!=null){
            Intent weatherClickIntent2 = new Intent(context, MainActivity.class);
            weatherClickIntent2.setAction("widget.two.city.main");//设置点击活动
            weatherClickIntent2.putExtra("from_widget_in", true);
            weatherClickIntent2.putExtra("widgetCityId", secondCity.getCityId());

            weatherClickIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // 点击打开二级城市
            setClickIntent(context, WeatherTwoCityWidget4x2.class, weatherClickIntent2, views, 2131232356);
            setClickIntent(context, WeatherTwoCityWidget4x2.class, weatherClickIntent2, views, 2131232348);
        }

        // 点击更新天气， 更新定位城市
        setBroadcastClick(context, WeatherTwoCityWidget4x2.class, "com.ixvetix.weather.widget.WeatherTwoCityWidget4x2.refresh", views, R.id.btn_prop);


        setBroadcastClick(context, WeatherTwoCityWidget4x2.class, "com.ixvetix.weather.WeatherTwoCityWidget4x2.update.default.city",views, 2131230977);

        // Tapping the second city's name sends the two-city action, which cycles the second city
        // and redraws.
        setBroadcastClick(context, WeatherTwoCityWidget4x2.class, "com.ixvetix.weather.WeatherTwoCityWidget4x2.update.two.city",views, R.id.txt_city2);

    }

    /**
     * Replaces the button contents with the rotating layout, shows a toast, and starts the data
     * refresh. City texts are not set in this build.
     */
    private void showLoading(RemoteViews views, Context context){
        RemoteViews rotateViews = new RemoteViews(context.getPackageName(), R.layout.weather_appwidget_rotate);
        views.removeAllViews(R.id.btn_prop);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_update_city_nor);
        Bitmap bitmap2 = ImageUtils.tintBitmap(bitmap, Color.parseColor(textColor_s));
        rotateViews.setImageViewBitmap(R.id.btn_rotate,bitmap2);
        views.addView(R.id.btn_prop, rotateViews);

        Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
        // 刷新城市
        refreshCities(context);
    }

    /**
     * An inner class, so it reads the provider's currentCity field and calls its fetchWeather. It
     * holds the context only weakly.
     */
    public class CityHandler extends Handler {

        private WeakReference<Context> contextRef;

        public CityHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the context has been collected are dropped.
            if (contextRef.get() != null) {
                String vid = "";
                // A what of 3 only supplies a city id. A what of 1 also stores the named city as
                // the located city. Any other what leaves vid empty.
                if (msg.what == 3) {
                    vid = msg.getData().getString("cityid");
                } else if (msg.what == 1) {
                    String city = msg.getData().getString("city");
                    vid = msg.getData().getString("cityid");
                    // 定位成功，更新定位到数据库
                    WeatherData2 currentCity = new WeatherData2();
                    currentCity.setCityName(city);
                    currentCity.setCityId(vid);
                    currentCity.setCurrentDateTime(System.currentTimeMillis());
                    currentCity.setLoaded(true);
                    // The city is saved with the current time and the loaded flag, which makes
                    // getLoaded true for it in later builds.
                    WeatherManager.getInstance(contextRef.get()).addCity(currentCity);
                }
                //如果为空，可能当前联网不能获取当前位置
                if( StringHelper.isEmpty(vid) ){
                    if(currentCity!=null){
                        vid = currentCity.getCityId();
                    }
                }
                // 刷新天气
                fetchWeather(contextRef.get(), vid, true);
            }
        }
    }







}
