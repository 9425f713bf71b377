/*
 * Draws a 4x2 home-screen weather widget from the app's current city data and stored widget style,
 * and handles its taps and refresh broadcasts. Broadcasts reach onReceive, which sets
 * refreshRequested or switches city, and then updateAllWidgets rebuilds the views for every placed
 * instance through buildRemoteViews. That method applies any pending style preset, draws the
 * background, then either fills the weather texts or shows the updating layout, and binds the
 * click intents. A refresh tap leads to requestUpdate, which either starts a location lookup whose
 * result reaches UpdateHandler or fetches weather directly. Both routes end in fetchWeatherData,
 * whose callbacks redraw all widgets.
 */
package com.ixvetix.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import com.ixvetix.weather.utils.DateUtils;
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


public class WeatherWidget4x2 extends AppWidgetProvider {
    /**
     * Last city data read from WeatherManager or delivered by a fetch. It supplies the texts, the
     * city id in click intents, and the fallback id in UpdateHandler.
     */
    private WeatherData2 currentCity;
    private WidgetPreferences settings;
    /**
     * Set by onReceive for the refresh action and consumed once by refreshViews, which then draws
     * the updating state instead of the weather data.
     */
    private boolean refreshRequested;
    /**
     * True when the broadcast switched the city, in which case onReceive skips its own redraw.
     */
    boolean defaultCityRequested;
    /**
     * Percentage that applyBackground scales to an alpha of 0–255; the default 40 gives (40 / 100)
     * * 255 = 102.
     */
    int opacity;
    String backgroundColor;
    /**
     * Hex text color; it is also used to tint the location and refresh icons.
     */
    String colorHex;
    /**
     * Image reference passed to ImageUtils.loadBitmap; an empty value means a solid background is
     * used.
     */
    String backgroundImage;
    /**
     * Parsed from colorHex by applyBackground, so updateTexts only sees the current color when
     * applyBackground ran first, as refreshViews ensures.
     */
    int textColor;
    /**
     * Receives the location results started by requestUpdate.
     */
    UpdateHandler updateHandler;

    public WeatherWidget4x2() {
        this.currentCity = null;
        this.refreshRequested = false;
        this.defaultCityRequested = false;
        this.opacity = 40;
        this.backgroundColor = "#ffffff";
        this.colorHex = "#ffffff";
        this.backgroundImage = "";
    }

    /**
     * Reloads every style preference on each call, so a changed preset or color shows on the next
     * redraw. The background is always delivered as a bitmap into the ll_bg image view.
     * Color.parseColor throws IllegalArgumentException on a malformed hex string.
     */
    private void applyBackground(RemoteViews remoteViews, Context context) {
        this.settings = new WidgetPreferences(context);
        this.colorHex = this.settings.getWidget4x2TextColor();
        this.backgroundColor = this.settings.getWidget4x2BgColor();
        this.opacity = this.settings.getWidget4x2BgColorAlpha();
        this.backgroundImage = this.settings.getWidget4x2BgImg();
        this.textColor = Color.parseColor(this.colorHex);
        // 背景色为 #111111 且设置了背景图片时使用背景图片
        if (this.backgroundColor.equals("#111111") && !StringHelper.isEmpty(this.backgroundImage)) {
            // The image is loaded, rounded with radius 20 and blurred before the opacity is
            // applied.
            Bitmap transparent = ImageUtils.loadBitmap(context, this.backgroundImage);
            RoundRectBitmapDrawable roundRect = new RoundRectBitmapDrawable(transparent, 20);
            Bitmap bitmap2 = BlurUtils.blur(roundRect);
            // The blurred image is copied onto a new transparent bitmap through a paint carrying
            // the alpha, which makes the background translucent by the chosen percentage.
            Bitmap bitmap3 = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap3);
            Paint paint = new Paint();
            paint.setAlpha((int) ((((float) this.opacity) / 100.0f) * 255.0f));
            canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);
            remoteViews.setImageViewBitmap(R.id.ll_bg, bitmap3);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Shape 0 is GradientDrawable.RECTANGLE; with the 30 px corner radius it becomes a
            // rounded card.
            gradientDrawable.setShape(0);
            gradientDrawable.setColor(Color.parseColor(this.backgroundColor));
            gradientDrawable.setCornerRadius(30.0f);
            gradientDrawable.setAlpha((int) ((((float) this.opacity) / 100.0f) * 255.0f));
            // The canvas is 300 × 150 dp converted to pixels, and the drawable is bounded to fill
            // all of it.
            Bitmap createBitmap = Bitmap.createBitmap(AppUtils.dpToPx(context, 300.0f), AppUtils.dpToPx(context, 150.0f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            gradientDrawable.draw(canvas);
            remoteViews.setImageViewBitmap(R.id.ll_bg, createBitmap);
        }
    }

    /**
     * Reads the current city from the WeatherManager singleton. With no city, only the open prompt
     * is shown, and the data container and refresh area are hidden.
     */
    private void updateTexts(RemoteViews remoteViews, Context context) {
        this.currentCity = WeatherManager.getInstance(context).getCurrentCity();
        if (this.currentCity == null) {
            remoteViews.setViewVisibility(R.id.tv_open, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ll_container, View.GONE);
            remoteViews.setViewVisibility(R.id.rl_refresh, View.GONE);
            return;
        }
        // 设置文字颜色
        remoteViews.setTextColor(R.id.tv_temp1, textColor);
        remoteViews.setTextColor(R.id.tv_temp_scale, textColor);
        remoteViews.setTextColor(2131231034, textColor);
        remoteViews.setTextColor(R.id.tv_hum, textColor);
        remoteViews.setTextColor(R.id.tv_wind_dir, textColor);
        remoteViews.setTextColor(R.id.tv_wea, textColor);
        remoteViews.setTextColor(R.id.tv_refresh, textColor);
        remoteViews.setTextColor(R.id.tv_city, textColor);
        remoteViews.setTextColor(R.id.tv_range, textColor);
        remoteViews.setInt(2131231515,"setBackgroundColor",textColor);
        remoteViews.setInt(R.id.line1,"setBackgroundColor",textColor);
        remoteViews.setInt(R.id.line3,"setBackgroundColor",textColor);
        remoteViews.setTextColor(R.id.tv_week1, textColor);
        remoteViews.setTextColor(R.id.tv_content1, textColor);
        remoteViews.setTextColor(R.id.tv_range1, textColor);
        remoteViews.setTextColor(R.id.tv_wind1, textColor);
        remoteViews.setTextColor(R.id.tv_week2, textColor);
        remoteViews.setTextColor(R.id.tv_content2, textColor);
        remoteViews.setTextColor(R.id.tv_range2, textColor);
        remoteViews.setTextColor(R.id.tv_wind2, textColor);

        // The alert icon is hidden on every draw.
        remoteViews.setViewVisibility(R.id.im_alert, View.GONE);
        // With an empty city name nothing is filled, and the container keeps the visibility its
        // layout defines.
        if (currentCity != null && !StringHelper.isEmpty(currentCity.getCityName())) {
            WeatherData weatherData = currentCity.getCurrentConditions();
            List<DailyForecast> forecastWeathers = currentCity.getForecastConditions();
            if (weatherData != null) {
                remoteViews.setTextViewText(R.id.tv_temp1,weatherData.getTemp());
                remoteViews.setTextViewText(2131231034,weatherData.getWeather());
                // The humidity label comes from a string resource, followed by the value and a
                // percent sign.
                remoteViews.setTextViewText(R.id.tv_hum,context.getResources().getString(2131558676)+weatherData.getHumidity()+"%");
                remoteViews.setTextViewText(R.id.tv_wind_dir,weatherData.getWindDirect()+weatherData.getWindPower()+context.getResources().getString(2131558689));
                if (!StringHelper.isEmpty(weatherData.getTips()))
                {
                    // A tip containing the marker word is replaced by a fixed sentence. Snow is
                    // checked before rain, and a marker tip mentioning neither leaves tv_wea
                    // unset. Tips without the marker are shown as they are.
                    if (weatherData.getTips().contains("彩云"))
                    {
                        if (weatherData.getTips().contains("雪")) {
                            remoteViews.setTextViewText(R.id.tv_wea, "未来两个小时不会下雪，放心出门吧");
                        }
                        else if (weatherData.getTips().contains("雨")) {

                                remoteViews.setTextViewText(R.id.tv_wea, "未来两个小时不会下雨，放心出门吧");
                        }
                    }
                    else
                    {
                        remoteViews.setTextViewText(R.id.tv_wea,weatherData.getTips());
                    }
                }
                //在未来两个小时下，有可能为空，就取下一个小时的天气信息
                if (StringHelper.isEmpty(weatherData.getTips())||weatherData.getTips().contains("未来两小时不会")||weatherData.getTips().contains("彩云"))
                {
                    if (currentCity.getHourly() != null && currentCity.getHourly().size() > 0) {
                        WeatherData2.HourlyForecast hourLyForecast = currentCity.getHourly().get(0);
                        if (hourLyForecast!=null&&!StringHelper.isEmpty(hourLyForecast.getDescription()))
                        {
                            remoteViews.setTextViewText(R.id.tv_wea,hourLyForecast.getDescription());
                        }
                    }
                }
                //显示更新时间
                String updateTime=weatherData.getUpdateTime();
                    if (!StringHelper.isEmpty(updateTime))
                    {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(Long.valueOf(updateTime)*1000);
                        remoteViews.setTextViewText(R.id.tv_refresh,"更新 "+DateUtils.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))+":"+DateUtils.formatTwoDigits(calendar.get(Calendar.MINUTE)));
                    }
            }
            remoteViews.setTextViewText(R.id.tv_city,currentCity.getCityName());

            if (weatherData != null && !StringHelper.isEmpty(weatherData.getValue())) {
                // The value is parsed as an air quality code. Code 0 clears the text and sets a
                // background color of 0, which is fully transparent. Any other code gets its text
                // and background resource from WeatherUtils. A non-numeric value throws
                // NumberFormatException.
                int code = Integer.parseInt(weatherData.getValue());
                if (code == 0) {
                    remoteViews.setTextViewText(2131231840,  "");
                    remoteViews.setInt(2131231840, "setBackgroundColor", 0);
                } else {
                    remoteViews.setTextViewText(2131231840, WeatherUtils.getAirQualityText(context, code));
                    remoteViews.setInt(2131231840, "setBackgroundResource", WeatherUtils.getAqiBgRes(code));
                }
            }
            // The location icon appears only for cities marked loaded, such as those that
            // UpdateHandler adds from a location fix.
            if (currentCity.getLoaded()) {
                remoteViews.setViewVisibility(R.id.im_location, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.im_location, View.GONE);
            }


            // Each forecast date is split on '-' as year-month-day and compared with today. An
            // offset of 0 fills the header range, 1 fills the first slot and 2 fills the second
            // slot. Other offsets, and dates with fewer than three parts, are skipped. Ranges read
            // night/day, for example night 12 and day 20 give "12/20℃".
            if (forecastWeathers != null) {
                for (int i = 0; i < forecastWeathers.size(); i++) {
                    DailyForecast forecastWeather = forecastWeathers.get(i);
                    String strDate = forecastWeather.getDate();
                    if (!StringHelper.isEmpty(strDate) && strDate.contains("-")) {
                        String[] tmpDate = strDate.split("-");
                        if (tmpDate.length > 2) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, Integer.parseInt(tmpDate[0]));
                            // Calendar months are zero-based, so "05" becomes 4.
                            calendar.set(Calendar.MONTH, Integer.parseInt(tmpDate[1]) - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmpDate[2]));
                            int days = com.ixvetix.weather.utils.DateUtils.daysBetween(Calendar
                                    .getInstance(), calendar);
                            if (days == 0) {
                                remoteViews.setTextViewText(R.id.tv_range, forecastWeather
                                        .getTempNight() + "/" + forecastWeather.getTempDay() + "℃");
                            } else if (days == 1) {
                                // Integer.valueOf throws on a non-numeric image code, which aborts
                                // the whole redraw.
                                int type = Integer.valueOf(forecastWeather.getImgDay());
                                String desc = forecastWeather.getConditionDay();
                                String wind = forecastWeather.getWindDirectDay() + forecastWeather.getWindPowerDay();
                                int resId = WeatherIconIds.getConditionIconRes(type);
                                remoteViews.setInt(R.id.im_weather1,"setBackgroundResource",resId);
                                remoteViews.setTextViewText(R.id.tv_week1,context.getResources().getString(2131558830));
                                remoteViews.setTextViewText(R.id.tv_content1,desc);
                                remoteViews.setTextViewText(R.id.tv_range1, forecastWeather
                                        .getTempNight() + "/" + forecastWeather.getTempDay() + "℃");
                                remoteViews.setTextViewText(R.id.tv_wind1,wind);
                            } else if (days == 2) {
                                int type = Integer.valueOf(forecastWeather.getImgDay());
                                String desc = forecastWeather.getConditionDay();
                                String wind = forecastWeather.getWindDirectDay() + forecastWeather.getWindPowerDay();
                                int resId = WeatherIconIds.getConditionIconRes(type);
                                remoteViews.setInt(R.id.im_weather2,"setBackgroundResource",resId);
                                remoteViews.setTextViewText(R.id.tv_week2,context.getResources().getString(2131558564));
                                remoteViews.setTextViewText(R.id.tv_content2,desc);
                                remoteViews.setTextViewText(R.id.tv_range2, forecastWeather
                                        .getTempNight() + "/" + forecastWeather.getTempDay() + "℃");
                                remoteViews.setTextViewText(R.id.tv_wind2,wind);
                                // The scan stops once the day-2 slot is filled, so later entries
                                // are never examined.
                                break;
                            }
                        }
                    }
                }
            }
            // The location icon is decoded and tinted with the text color; whether it shows was
            // decided above.
            Bitmap bitmap1=BitmapFactory.decodeResource(context.getResources(), 2131166385);
            Bitmap bitmap3=ImageUtils.tintBitmap(bitmap1,Color.parseColor(colorHex));
            remoteViews.setImageViewBitmap(R.id.im_location,bitmap3);
            // The data container and refresh area become visible only after the data has been
            // filled.
            remoteViews.setViewVisibility(R.id.rl_refresh, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ll_container, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_open, View.GONE);
        }
    }

    /**
     * Marks the widget as present, then consumes a pending preset index. The index is reset to -1
     * before use, so a preset is applied only once, and an out-of-range index is simply discarded.
     * The CityEntry built from the preset string carries the background color in its name, the
     * alpha in its count and the text color in its id. Then the layout is inflated, refreshed and
     * bound to clicks.
     */
    private RemoteViews buildRemoteViews(Context context) {
        WidgetPreferences prefs = new WidgetPreferences(context);
        prefs.setHasWidget4x2(true);
        // 应用已选择的预设样式，之后清除选择
        int bgIndex = prefs.getWeatherWidget4x2Bg();
        if (bgIndex != -1) {
            prefs.setWeatherWidget4x2Bg(-1);
            if (bgIndex >= 0 && bgIndex < WeatherWidget4x2Configure.STYLE_PRESETS.length) {
                String tmpPre = WeatherWidget4x2Configure.STYLE_PRESETS[bgIndex];
                CityEntry cityEntry = CityLookup.createTheme(tmpPre);
                prefs.setWidget4x2BgColor(cityEntry.getCityName());
                prefs.setWidget4x2BgColorAlpha(cityEntry.getCount());
                prefs.setWidget4x2TextColor(cityEntry.getCityId());
            }
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), 2131362157);
        refreshViews(remoteViews, context);
        bindClickActions(remoteViews, context);
        return remoteViews;
    }

    /**
     * Every activity click uses request code 0 with FLAG_UPDATE_CURRENT. PendingIntents whose
     * intents match share one entry, and the latest extras win. Each call also pushes the partly
     * bound views to every instance of this provider.
     */
    private void setClickPendingIntent(Context context, Class<?> cls, Intent intent, RemoteViews remoteViews, int clickView) {
        ComponentName componentName = new ComponentName(context, cls);
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(clickView, activity);
        instance.updateAppWidget(componentName, remoteViews);
    }


    /**
     * Sends an explicit broadcast to this provider with the given action. The differing actions
     * keep the two PendingIntents distinct even though both use request code 0.
     */
    private static void setBroadcastClick(Context context, Class<?> cls, String action, RemoteViews remoteViews, int clickView) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, cls));
        intent.setAction(action);
        remoteViews.setOnClickPendingIntent(clickView, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Runs WeatherUpdateTask with the city id and the refresh flag. A success stores the result in
     * currentCity, while an unsuccessful result or a failure shows a toast. Both paths redraw all
     * widgets. The redraw rereads the current city from WeatherManager, so the displayed data
     * comes from there.
     */
    private void fetchWeatherData(Context context, String cityId, boolean refresh) {
        new WeatherUpdateTask(context, new WeatherUpdateTask.LoadListener() {
            @Override
            public void onSuccess(Boolean isSuccess, WeatherData2 weatherData) {
                if(isSuccess){
                    currentCity = weatherData;
                }else {
                    Toast.makeText(context, context.getResources().getString(2131558663), Toast.LENGTH_LONG).show();
                }
                updateAllWidgets(context);
            }

            @Override
            public void onFailure() {
                updateAllWidgets(context);
                Toast.makeText(context, context.getResources().getString(2131558663), Toast.LENGTH_LONG).show();
            }
        }).execute(cityId, refresh);
    }

    private void bindClickActions(RemoteViews remoteViews, Context context) {
        // content click
        Intent i = new Intent(context, MainActivity.class);
        i.setAction("widget.main");
        i.putExtra("from_widget_in", true);
        if (currentCity != null) {
            i.putExtra("cityid", currentCity.getCityId());
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The same intent is bound to several views, so tapping any of them opens the same screen.
        setClickPendingIntent(context, WeatherWidget4x2.class, i, remoteViews, 2131231037);
        setClickPendingIntent(context, WeatherWidget4x2.class, i, remoteViews, R.id.tv_wind_dir);
        setClickPendingIntent(context, WeatherWidget4x2.class, i, remoteViews, R.id.tv_hum);
        setClickPendingIntent(context, WeatherWidget4x2.class, i, remoteViews, R.id.tv_wea);
        setClickPendingIntent(context, WeatherWidget4x2.class, i, remoteViews, 2131230817);

        // tv_open click
        Intent i_open = new Intent(context, MainActivity.class);
        i_open.setAction("widget.main");
        i_open.putExtra("from_widget_in", true);
        if (currentCity != null) {
            i_open.putExtra("cityid", currentCity.getCityId());
        }
        i_open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickPendingIntent(context, WeatherWidget4x2.class, i_open, remoteViews, R.id.tv_open);


        // alert click
        Intent i_alert = new Intent(context, AlertActivity.class);
        i_alert.setAction("widget.main");
        if (currentCity != null) {
            i_alert.putExtra("cityid", currentCity.getCityId());
        }
        i_alert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickPendingIntent(context, WeatherWidget4x2.class, i_alert, remoteViews, R.id.im_alert);

        // refresh click
        setBroadcastClick(context, WeatherWidget4x2.class, "com.ixvetix.weather.widget.WeatherWidget4x2.refresh", remoteViews, R.id.rl_refresh);

        // update default city click
        setBroadcastClick(context, WeatherWidget4x2.class, "com.ixvetix.weather.WeatherWidget4x2.update.default.city", remoteViews, 2131230977);
    }

    /**
     * Replaces the refresh area's children with the progress layout, using the icon tinted with
     * colorHex set earlier by applyBackground. It then shows a toast and starts the update.
     */
    private void showUpdatingState(RemoteViews remoteViews, Context context) {
        RemoteViews progressViews = new RemoteViews(context.getPackageName(), 2131362152);
        remoteViews.removeAllViews(R.id.rl_refresh);
        Bitmap bitmap4=BitmapFactory.decodeResource(context.getResources(), 2131166399);
        Bitmap bitmap5=ImageUtils.tintBitmap(bitmap4,Color.parseColor(colorHex));
        progressViews.setImageViewBitmap(R.id.imRefresh,bitmap5);
        remoteViews.addView(R.id.rl_refresh, progressViews);
        Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
        requestUpdate(context);
    }

    /**
     * The background is always drawn. The refresh flag is cleared before the updating state is
     * shown, so the redraw after the fetch shows data again. On that path the weather texts are
     * not filled.
     */
    private void refreshViews(RemoteViews remoteViews, Context context) {
        applyBackground(remoteViews, context);
        if (refreshRequested) {
            refreshRequested = false;
            showUpdatingState(remoteViews, context);
            return;
        }
        if (!refreshRequested) {
            updateTexts(remoteViews, context);
            // Without a refresh request, the refresh area gets the normal refresh-button layout
            // with a tinted icon, replacing any earlier children.
            RemoteViews refreshViews = new RemoteViews(context.getPackageName(), 2131362153);
            remoteViews.removeAllViews(R.id.rl_refresh);
            Bitmap bitmap4=BitmapFactory.decodeResource(context.getResources(), 2131166399);
            Bitmap bitmap5=ImageUtils.tintBitmap(bitmap4,Color.parseColor(colorHex));
            refreshViews.setImageViewBitmap(R.id.imRefresh,bitmap5);
            remoteViews.addView(R.id.rl_refresh, refreshViews);
        }
    }

    /**
     * Rereads the current city. A loaded city starts a location lookup reporting to UpdateHandler;
     * any other city is fetched by id with refresh set to false.
     */
    private void requestUpdate(Context context) {
        currentCity = WeatherManager.getInstance(context).getCurrentCity();
        if (currentCity != null) {
            if (currentCity.getLoaded()) {
                updateHandler = new UpdateHandler(context);
                LocationHelper locationHelper = new LocationHelper(context, updateHandler);
                locationHelper.startLocation(context);
            } else {
                fetchWeatherData(context, currentCity.getCityId(), false);
            }
        } else {
            // This runs inside a redraw that shows the refreshing layout, so the new one is posted
            // to come after it.
            new Handler(Looper.getMainLooper()).post(() -> updateAllWidgets(context));
        }
    }

    /**
     * Builds a fresh set of views per instance. When several instances exist, the first one
     * consumes the refresh flag and the pending preset, and the rest draw data.
     */
    public void updateWidget(Context context, AppWidgetManager widgetManager, int widgetId) {
        RemoteViews widgetViews = buildRemoteViews(context);
        if (widgetManager != null && widgetViews != null) {
            widgetManager.updateAppWidget(widgetId, widgetViews);
        }
    }

    /**
     * Locates this provider by the package name plus ".widget.WeatherWidget4x2". Returns true only
     * when at least one instance was redrawn. Any exception is swallowed and yields false.
     */
    public boolean updateAllWidgets(Context context) {
        if (context == null) {
            return false;
        }
        int[] widgetIds;
        try {
            ComponentName componentName = new ComponentName(context, context.getPackageName()+".widget.WeatherWidget4x2");
            AppWidgetManager instance = AppWidgetManager.getInstance(context);
            if (instance == null || (widgetIds = instance.getAppWidgetIds(componentName)) == null) {
                return false;
            }
            int widgetCount = widgetIds.length;
            for (int widgetId : widgetIds) {
                updateWidget(context, instance, widgetId);
            }
            return widgetCount > 0;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void onDisabled(Context context) {
        WidgetPreferences widgetPreferences = new WidgetPreferences(context);
        widgetPreferences.setWeatherWidget4x2Bg(-1);
        widgetPreferences.setHasWidget4x2(false);
    }

    @Override
    public void onEnabled(Context context) {
        // State 1 is COMPONENT_ENABLED_STATE_ENABLED and flag 1 is DONT_KILL_APP, so the receiver
        // component is enabled without stopping the app.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.ixvetix.weather","com.ixvetix.weather.receiver.WidgetReceiver"), 1, 1);
        new WidgetPreferences(context).setHasWidget4x2(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clears the flag on each broadcast, then sorts the action. The city-switch action skips
        // the redraw here. Every other action, including system broadcasts, redraws all widgets
        // before super dispatches to callbacks such as onUpdate.
        defaultCityRequested = false;
        if (intent.getAction().equals("com.ixvetix.weather.widget.WeatherWidget4x2.refresh")) {
            refreshRequested = true;
        } else if (intent.getAction().equals("com.ixvetix.weather.WeatherWidget4x2.update.default.city")) {
            refreshRequested = false;
            defaultCityRequested = true;
            WeatherManager.getInstance(context).switchToNextCityWithToast();
        } else {
            refreshRequested = false;
        }
        if (!defaultCityRequested) {
            updateAllWidgets(context);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One set of views is built and applied to all the given ids.
        RemoteViews remoteViews = buildRemoteViews(context);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * An inner class, so it can read currentCity and call fetchWeatherData. It holds the context
     * weakly and ignores messages once that context is gone.
     */
    public class UpdateHandler extends Handler {
        private WeakReference<Context> contextRef;

        public UpdateHandler(Context contextIn) {
            contextRef = new WeakReference<>(contextIn);
        }

        @Override
        public void handleMessage(Message msg) {
            if (contextRef.get() != null) {
                String cityId = "";
                // Message 3 carries only a city id. Message 1 carries a name and id, which become
                // a new city marked loaded and added to WeatherManager. Other codes leave the id
                // empty.
                if (msg.what == 3 ) {
                    cityId = msg.getData().getString("cityid");
                } else if (msg.what == 1) {
                    String city = msg.getData().getString("city");
                    cityId = msg.getData().getString("cityid");
                    WeatherData2 weatherData = new WeatherData2();
                    weatherData.setCityName(city);
                    weatherData.setCityId(cityId);
                    weatherData.setCurrentDateTime(System.currentTimeMillis());
                    weatherData.setLoaded(true);
                    WeatherManager.getInstance(contextRef.get()).addCity(weatherData);
                }

                // An empty id falls back to the current city's id, and the fetch asks for fresh
                // data with refresh set to true.
                if (StringHelper.isEmpty(cityId)&& currentCity != null) {
                    cityId = currentCity.getCityId();
                }
                fetchWeatherData(contextRef.get(), cityId, true);
            }
        }
    }
}
