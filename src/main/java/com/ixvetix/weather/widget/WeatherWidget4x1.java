/*
 * Runs a 4x1 home-screen weather widget: it draws a themed background bitmap, fills the text views
 * from the current city's weather, and binds clicks either to activities or to broadcasts back to
 * this provider. onUpdate and updateAllWidgets both build views through buildViews, which first
 * applies any one-time preset theme and then calls refreshViews. refreshViews shows either the
 * data layout or, when a refresh broadcast has set refreshPending, a refreshing layout that starts
 * fetchWeather. A fetch goes either through location (RefreshHandler) or straight to loadCity, and
 * each WeatherUpdateTask callback redraws every instance. The instance fields carry state from
 * onReceive into the redraws it triggers, and onReceive resets them first.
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

import com.ixvetix.weather.AlertActivity;
import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.LocationHelper;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.utils.DateUtils;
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


/**
 * weather widget 4x1
 *
 */

public class WeatherWidget4x1 extends AppWidgetProvider {

    /**
     * Replaced with a fresh preferences object on every applyBackground call.
     */
    private WidgetPreferences settings;
    // widget显示数据
    private WeatherData2 currentCity = null;
    // 是否需要刷新数据
    private boolean refreshPending = false;
    // 是否切换了默认城市
    boolean defaultCityChanged = false;

    // 透明度
    int opacity = 40;
    // 主题颜色
    String backgroundColor = "#ffffff";
    // 字体颜色
    String textColorHex = "#ffffff";
    /**
     * Parsed from textColorHex in applyBackground; bindWeatherData reads it, so applyBackground
     * must run before bindWeatherData, which refreshViews ensures.
     */
    int textColor;
    // 主题背景图
    String backgroundImagePath = "";

    /**
     * One RemoteViews is built and the same object is pushed to every id in appWidgetIds.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = buildViews(context);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * 构建组件视图
     *
     * @param context 上下文
     * @return View组件
     */
    private RemoteViews buildViews(Context context) {
        // 从配置界面返回组件配置，更新配置
        WidgetPreferences widgetPrefs = new WidgetPreferences(context);
        // Marks the widget as present on every build, not only when it is enabled.
        widgetPrefs.setHasWidget4x1(true);
        // 从配置界面（WidgetConfigure）传入来，只发生一次
        int preBg = widgetPrefs.getWeatherWidget4x1Bg();
        // -1 means no preset is pending. The value is reset to -1 before it is applied, so a
        // preset picked in the configure screen is used only once; an index outside PRESET_THEMES
        // is cleared without changing the theme.
        if (preBg != -1) {
            widgetPrefs.setWeatherWidget4x1Bg(-1);
            if (preBg >= 0 && preBg < WeatherWidget4x1Configure.PRESET_THEMES.length) {
                String bg = WeatherWidget4x1Configure.PRESET_THEMES[preBg];
                // The preset string becomes a CityEntry whose fields are reused as theme values:
                // getCityName is stored as the background colour, getCount as the alpha percentage
                // and getCityId as the text colour.
                CityEntry themeConfig = CityLookup.createTheme(bg);
                widgetPrefs.setWidget4x1BgColor(themeConfig.getCityName());
                widgetPrefs.setWidget4x1BgColorAlpha(themeConfig.getCount());
                widgetPrefs.setWidget4x1TextColor(themeConfig.getCityId());
            }
        }
        // views
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);
        // 初始化部分views，刷新view
        refreshViews(views, context);
        // binding 点击事件
        bindClickIntents(views, context);
        // By this point setClickIntent has already pushed these views to every instance, so the
        // caller's update repeats that push.
        return views;
    }

    /**
     * 首次加载和切换主题部分组件样式修改
     *
     * @param views   remoteViews
     * @param context 上下文
     */
    private void applyBackground(RemoteViews views, Context context) {
        // All four theme values are read again on each build, so a change in the settings shows on
        // the next redraw.
        settings = new WidgetPreferences(context);
        textColorHex = settings.getWidget4x1TextColor();
        backgroundColor = settings.getWidget4x1BgColor();
        opacity = settings.getWidget4x1BgColorAlpha();
        backgroundImagePath = settings.getWidget4x1BgImg();
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
        // would abort the whole build.
        textColor = Color.parseColor(textColorHex);
        // 主题背景改变
        if (backgroundColor.equals("#111111") && !StringHelper.isBlank(backgroundImagePath)) {
            // The image branch is used only when the background colour is exactly "#111111" and an
            // image path is set; any other colour draws a plain rounded rectangle.
            Bitmap originalBitmap = ImageUtils.loadBitmap(context, backgroundImagePath);
            // Corner radius in pixels for the image background; the colour branch uses 30.
            int radiusPx = 20;
            RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(originalBitmap, radiusPx);
            Bitmap roundRectBitmap = BlurUtils.blur(roundRectBitmapDrawable);
            Bitmap finalBitmap = Bitmap.createBitmap(roundRectBitmap.getWidth(), roundRectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            Paint paint = new Paint();
            // opacity is a percentage turned into a 0–255 alpha, e.g. 40 gives (int)(0.4 × 255) =
            // 102, and 100 gives 255.
            int alpha = (int) (opacity / 100f * 255);
            paint.setAlpha(alpha);
            // Drawing the blurred bitmap through a paint with that alpha onto a fresh transparent
            // ARGB_8888 bitmap is what makes the image semi-transparent.
            canvas.drawBitmap(roundRectBitmap, 0f, 0f, paint);
            views.setImageViewBitmap(R.id.widget_bg_4x1, finalBitmap);
        } else {
            // Solid colour background: a rounded rectangle with a 30 px radius, using the same
            // percentage-to-alpha conversion.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor(backgroundColor));
            gradientDrawable.setCornerRadius(30);
            int alpha = (int) (opacity / 100f * 255);
            gradientDrawable.setAlpha(alpha);
            // The bitmap size is fixed at 300 × 110 dp converted to pixels, e.g. 600 × 220 px at a
            // density of 2.
            int width = AppUtils.dpToPxRounded(context, 300);
            int height = AppUtils.dpToPxRounded(context, 110);
            Bitmap finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            // 绘制圆角背景
            gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            // The drawable is rendered into the bitmap because RemoteViews can carry a bitmap but
            // not a GradientDrawable.
            gradientDrawable.draw(canvas);
            views.setImageViewBitmap(R.id.widget_bg_4x1, finalBitmap);
        }
    }

    /**
     * 向views绑定天气数据
     *
     * @param views   remoteViews
     * @param context 上下文
     */
    private void bindWeatherData(RemoteViews views, Context context) {
        // Re-read from WeatherManager on every bind, so whatever a loadCity callback stored in
        // currentCity is replaced here.
        currentCity = WeatherManager.getInstance(context).getCurrentCity();
        // 缺省处理
        if (currentCity == null) {
            // 标识没有数据，显示加载
            views.setViewVisibility(R.id.reloadBtn, View.VISIBLE);
            // With no city, only the reload button is shown; its click opens MainActivity.
            views.setViewVisibility(R.id.dataLayout, View.GONE);
            views.setViewVisibility(R.id.refreshLayout, View.GONE);
            return;
        }

        // 字体颜色
        views.setTextColor(R.id.widget_temp_4x1, textColor);
        views.setTextColor(R.id.widget_temp_unit_4x1, textColor);
        views.setTextColor(R.id.widget_weather_4x1, textColor);
        views.setTextColor(R.id.widget_humidity_4x1, textColor);
        views.setTextColor(R.id.widget_wind_info_4x1, textColor);
        views.setTextColor(R.id.tips_view_4x1, textColor);
        views.setTextColor(R.id.widget_update_4x1, textColor);
        views.setTextColor(R.id.widget_city_4x1, textColor);
        views.setTextColor(R.id.tvTodayTempScope, textColor);
        // The update-tip view gets the text colour as its background, applied through the named
        // setter on the view.
        views.setInt(R.id.widget_update_tip_4x1, "setBackgroundColor", textColor);

        // A city with a blank name leaves the layouts as they were before this method, without
        // switching to the data layout.
        if (currentCity != null && !StringHelper.isBlank(currentCity.getCityName())) {

            WeatherData weatherData = currentCity.getCurrentConditions();
            List<DailyForecast> forecastList = currentCity.getForecastConditions();

            // Without current conditions the method returns before the visibility changes at the
            // end, so the data layouts keep their layout defaults.
            if (weatherData == null) {
                return;
            }
            // 隐藏进度条
            views.setViewVisibility(R.id.reloadingProgressBar, View.GONE);

            // The update time is a string of epoch seconds; multiplying by 1000 gives
            // milliseconds, shown as HH:mm in the device time zone. A non-numeric value makes
            // Long.valueOf throw NumberFormatException.
            String timeStamp = weatherData.getUpdateTime();
            if (!StringHelper.isBlank(timeStamp)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.valueOf(timeStamp) * 1000);
                views.setTextViewText(R.id.widget_update_4x1, "更新 " + DateUtils.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + DateUtils.formatTwoDigits(calendar.get(Calendar.MINUTE)));
            }

            views.setTextViewText(R.id.widget_city_4x1, currentCity.getCityName());
            views.setTextViewText(R.id.widget_temp_4x1, weatherData.getTemp());
            views.setTextViewText(R.id.widget_weather_4x1, weatherData.getWeather());
            // Shown as the humidity label, then the value, then "%".
            views.setTextViewText(R.id.widget_humidity_4x1, context.getResources().getString(R.string.humidity_text) + weatherData.getHumidity() + "%");
            views.setTextViewText(R.id.widget_wind_info_4x1, weatherData.getWindDirect() + weatherData.getWindPower() + context.getResources().getString(R.string.wind_unit_text));

            // A tip containing the "彩云" marker is replaced by a fixed message, chosen by whether
            // it also mentions snow or rain; if it mentions neither, the tip view is not set here.
            // Any other non-blank tip is shown as it is.
            if (!StringHelper.isBlank(weatherData.getTips())) {
                if (weatherData.getTips().contains("彩云")) {
                    if (weatherData.getTips().contains("雪")) {
                        views.setTextViewText(R.id.tips_view_4x1, "未来两个小时不会下雪，放心出门吧");
                    } else if (weatherData.getTips().contains("雨")) {
                        views.setTextViewText(R.id.tips_view_4x1, "未来两个小时不会下雨，放心出门吧");
                    }
                } else {
                    views.setTextViewText(R.id.tips_view_4x1, weatherData.getTips());
                }
            }

            // A blank tip, or one containing either marker phrase, is then overridden by the first
            // hourly entry's description when that description is non-blank. The cast is needed
            // because of getHourly's element type.
            if (StringHelper.isBlank(weatherData.getTips()) || (weatherData.getTips().contains("未来两小时不会") || weatherData.getTips().contains("彩云"))) {
                if (currentCity.getHourly() != null && currentCity.getHourly().size() > 0) {
                    WeatherData2.HourlyForecast hourly = (WeatherData2.HourlyForecast) currentCity.getHourly().get(0);
                    if (hourly != null && !StringHelper.isBlank(hourly.getDescription())) {
                        views.setTextViewText(R.id.tips_view_4x1, hourly.getDescription());
                    }
                }
            }

            if (!StringHelper.isBlank(weatherData.getValue())) {
                // Integer.parseInt throws on a non-numeric value. A value of 0 clears the
                // air-quality label and its background; any other value gets its text and
                // background resource from WeatherUtils.
                int value = Integer.parseInt(weatherData.getValue());
                if (value == 0) {
                    views.setTextViewText(R.id.widget_weather_aqi, "");
                    views.setInt(R.id.widget_weather_aqi, "setBackgroundColor", 0);
                } else {
                    views.setTextViewText(R.id.widget_weather_aqi, WeatherUtils.getAirQualityText(context, value));
                    views.setInt(R.id.widget_weather_aqi, "setBackgroundResource", WeatherUtils.getAqiBgRes(value));
                }
            }

            // getLoaded is set for the located city (see RefreshHandler), and it shows the
            // location icon.
            if (currentCity.getLoaded()) {
                views.setViewVisibility(R.id.hasLocationView, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.hasLocationView, View.GONE);
            }

            // Looks for today's forecast. A "Y-M-D" date splits into three parts, and the month is
            // reduced by one because Calendar months start at 0 (M = 3 sets MONTH to 2). The time
            // of day stays at now, and the first entry with a daysBetween difference of 0 fills
            // the range and ends the loop.
            if (forecastList != null) {
                for (int i = 0; i < forecastList.size(); i++) {

                    DailyForecast forecast = forecastList.get(i);
                    String dateStr = forecast.getDate();
                    if (!StringHelper.isBlank(dateStr) && dateStr.contains("-")) {
                        String[] dateStrArray = dateStr.split("-");
                        if (dateStrArray.length > 2) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, Integer.parseInt(dateStrArray[0]));
                            calendar.set(Calendar.MONTH, Integer.parseInt(dateStrArray[1]) - 1); //month start from 0
                            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateStrArray[2]));
                            // 天气预报对比当前日期
                            int difference = com.ixvetix.weather.utils.DateUtils.daysBetween(Calendar.getInstance(), calendar);
                            if (difference == 0) {
                                // Shown as night/day temperatures, e.g. "12/20℃".
                                views.setTextViewText(R.id.tvTodayTempScope, forecast.getTempNight() + "/" + forecast.getTempDay() + "℃");
                                break;
                            }
                        }
                    }
                }
            }

            // 定位图标颜色
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.location);
            // The location icon is decoded and tinted to the text colour on every bind, so it
            // follows the theme.
            b = ImageUtils.tintBitmap(b, Color.parseColor(textColorHex));
            views.setImageViewBitmap(R.id.hasLocationView, b);
            // 数据显示
            views.setViewVisibility(R.id.refreshLayout, View.VISIBLE);
            views.setViewVisibility(R.id.dataLayout, View.VISIBLE);
            views.setViewVisibility(R.id.reloadBtn, View.GONE);
        }
    }

    /**
     * 绑定view（顺带绑定了加载中和刷新布局!）,点击事件
     *
     * @param views   remoteViews
     * @param context 上下文
     */
    private void bindClickIntents(RemoteViews views, Context context) {
        // 跳转到主页面
        Intent i2 = new Intent(context, MainActivity.class);
        // i2 and i1 carry the same action, extras and flags. All setClickIntent calls use request
        // code 0 with FLAG_UPDATE_CURRENT, so intents that match by action and component share one
        // PendingIntent, and the latest extras apply to every view bound to it.
        i2.setAction("widget.main");
        i2.putExtra("from_widget_in", true);
        if (currentCity != null) {
            i2.putExtra("cityid", currentCity.getCityId());
        }
        i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Each setClickIntent call also pushes the views built so far to every instance of this
        // provider.
        setClickIntent(context, WeatherWidget4x1.class, i2, views, R.id.widget_date0_4x1);
        setClickIntent(context, WeatherWidget4x1.class, i2, views, R.id.tips_view_4x1);
        setClickIntent(context, WeatherWidget4x1.class, i2, views, R.id.widget_wind_info_4x1);
        setClickIntent(context, WeatherWidget4x1.class, i2, views, R.id.widget_humidity_4x1);

        Intent i1 = new Intent(context, MainActivity.class);
        i1.setAction("widget.main");
        i1.putExtra("from_widget_in", true);
        if (currentCity != null) {
            i1.putExtra("cityid", currentCity.getCityId());
        }
        i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickIntent(context, WeatherWidget4x1.class, i1, views, R.id.reloadBtn);
        // 打开天气预警界面
        Intent i3 = new Intent(context, AlertActivity.class);
        i3.setAction("widget.main");
        if (currentCity != null) {
            i3.putExtra("cityid", currentCity.getCityId());
        }
        i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The progress bar opens AlertActivity, which has a different component from MainActivity
        // and so gets its own PendingIntent.
        setClickIntent(context, WeatherWidget4x1.class, i3, views, R.id.reloadingProgressBar);
        // 刷新
        setBroadcastClick(context, WeatherWidget4x1.class, "com.ixvetix.weather.widget.WeatherWidget4x1.refresh", views, R.id.refreshLayout);
        // Both broadcasts name this provider explicitly and differ only by action, which onReceive
        // uses to tell them apart.
        setBroadcastClick(context, WeatherWidget4x1.class, "com.ixvetix.weather.WeatherWidget4x1.update.default.city", views, R.id.update_default_city_container);
    }

    // 獲取天氣数据，设置正在更新动画布局
    private void showRefreshing(RemoteViews views, Context context) {
        // 设置正在更新动画布局
        RemoteViews update_container = new RemoteViews(context.getPackageName(), R.layout.widget_refresh_update_4x1);
        // Clears the container before adding the refreshing layout, so the container holds only
        // the layout added below.
        views.removeAllViews(R.id.refreshLayout);// 移除所有的views
        // update_container_4x1显示动画
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.refresh);
        b = ImageUtils.tintBitmap(b, Color.parseColor(textColorHex));
        update_container.setImageViewBitmap(R.id.img_widget_refresh_icon_4x1, b);
        // 设置动画布局
        views.addView(R.id.refreshLayout, update_container);
        // 提示框
        Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
        // The fetch starts after the refreshing layout is queued; the data view arrives later
        // through updateAllWidgets from a callback.
        fetchWeather(context);
    }

    /**
     * 刷新
     *
     * @param views   remoteViews
     * @param context 上下文
     */
    private void refreshViews(RemoteViews views, Context context) {
        // 主题背景和字体等设置
        applyBackground(views, context);
        // 数据强制刷新
        if (refreshPending) {
            // The flag is cleared before fetching, so redraws triggered by the fetch's callbacks
            // take the data path and do not start a new fetch. When several widget ids are
            // updated, only the first build fetches.
            refreshPending = false;
            showRefreshing(views, context);
        } else if (!refreshPending) {
            // 绑定数据
            bindWeatherData(views, context);
            // 正常显示刷新布局
            RemoteViews update_container = new RemoteViews(context.getPackageName(), R.layout.widget_update_4x1);
            // Same reset as in showRefreshing, here for the normal refresh button layout.
            views.removeAllViews(R.id.refreshLayout); // 移除所有的views
            // 第一步初始化
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.refresh);
            b = ImageUtils.tintBitmap(b, Color.parseColor(textColorHex));
            update_container.setImageViewBitmap(R.id.img_widget_refresh_icon_4x1, b);
            // 设置刷新布局
            views.addView(R.id.refreshLayout, update_container);
        }
    }

    /**
     * 更新后台数据
     *
     * @param context 上下文
     */
    private void fetchWeather(Context context) {
        // 得到当前城市数据
        currentCity = WeatherManager.getInstance(context).getCurrentCity();
        // 当前城市不为空
        if (currentCity != null) {
            // 定位城市
            if (currentCity.getLoaded()) {
                // A new handler is stored for each located fetch; LocationHelper reports its
                // result to it, and the handler then calls loadCity with a forced update.
                refreshHandler = new RefreshHandler(context);
                new LocationHelper(context, refreshHandler).startLocation(context);
            } else {
                // 后台更新数据
                loadCity(context, currentCity.getCityId(), false);
            }
        } else {
            // Without a current city nothing can be fetched, so the widgets are simply redrawn,
            // which shows the reload button. This runs inside a redraw that shows the refreshing
            // layout, so the new one is posted to come after it.
            new Handler(Looper.getMainLooper()).post(() -> updateAllWidgets(context));
        }
    }

    /**
     * 为AsyncTask提供监听
     *
     * @param context     上下文
     * @param cityId      地址id
     * @param forceUpdate 是否强制更新
     */
    private void loadCity(Context context, String cityId, boolean forceUpdate) {
        // 后台异步更新
        new WeatherUpdateTask(context, new WeatherUpdateTask.LoadListener() {
            // A false result keeps the old data and shows an error toast; both outcomes redraw
            // every widget.
            @Override
            public void onSuccess(Boolean result, WeatherData2 weatherData) {
                if (result) {
                    currentCity = weatherData;
                } else {
                    // 提示框
                    Toast.makeText(context, context.getResources().getString(R.string.err_get_data),
                            Toast.LENGTH_LONG).show();
                }
                // 更新UI
                updateAllWidgets(context);
            }

            @Override
            public void onFailure() {
                // On failure the widgets are redrawn from the stored data before the error toast
                // is shown.
                updateAllWidgets(context);
                Toast.makeText(context, context.getResources().getString(R.string.err_get_data),
                        Toast.LENGTH_LONG).show();
            }
        }).execute(cityId, forceUpdate);
    }

    // 定位结果处理
    RefreshHandler refreshHandler;

    /**
     * An inner class, so it reads currentCity and calls loadCity on the provider instance that
     * created it. The context is held weakly, and a message that arrives after the context is gone
     * is dropped.
     */
    public class RefreshHandler extends Handler {
        private WeakReference<Context> contextRef;

        public RefreshHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (contextRef.get() != null) {
                // cityid stays "" for message codes other than 3 and 1. A blank id is replaced by
                // the current city's id when currentCity is set; otherwise the blank id is passed
                // on as it is.
                String cityid = "";
                // Code 3 carries only a city id. Code 1 carries a located city's name and id,
                // which is first registered with WeatherManager.
                if (msg.what == 3) {
                    cityid = msg.getData().getString("cityid");
                } else if (msg.what == 1) { // 定位城市
                    String city = msg.getData().getString("city");
                    cityid = msg.getData().getString("cityid");
                    // A minimal entry marked as loaded, which makes bindWeatherData show the
                    // location icon; the task then fills in its weather.
                    WeatherData2 data = new WeatherData2();
                    data.setCityName(city);
                    data.setCityId(cityid);
                    data.setCurrentDateTime(System.currentTimeMillis());
                    data.setLoaded(true);
                    // 城市数据交由管理器存储
                    WeatherManager.getInstance(contextRef.get()).addCity(data);
                }
                // 城市id为空时使用当前城市id
                if (!StringHelper.isBlank(cityid) || currentCity == null) {
                    // 城市id
                    loadCity(contextRef.get(), cityid, true);
                } else {
                    // 城市id
                    loadCity(contextRef.get(), currentCity.getCityId(), true);
                }
            }
        }

    }

    /**
     * 更新组件
     *
     * @param context           上下文
     * @param appWidgetManager  AppWidgetManager
     * @param appWidgetId       widgetId
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // A full build per id, so theme reading, bitmap drawing and any pending refresh run once
        // for each instance.
        RemoteViews views = buildViews(context);
        if (appWidgetManager != null && views != null) {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * 更新所有组件
     *
     * @param context 上下文
     * @return 更新结果
     */
    public boolean updateAllWidgets(Context context) {
        // 上下文是否为空
        if (context == null) {
            return false;
        }
        // 是否在手机系统的组件里面添加了此组件
        try {
            boolean isAdded = false;
            // The component is built from the application package name plus a fixed suffix, not
            // from this class.
            ComponentName widget = new ComponentName(context, context.getPackageName() + ".widget.WeatherWidget4x1");
            // Getting the widget manager and ids for the widgets to update.
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                return isAdded;
            }
            // An empty array redraws nothing and returns false.
            int[] appWidgetIds = manager.getAppWidgetIds(widget);
            if (appWidgetIds == null) {
                return isAdded;
            }

            int len = appWidgetIds.length;
            // Returns true only when at least one instance exists; any exception during the
            // updates gives false.
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, manager, appWidgetId);
            }
            if (len > 0) {
                isAdded = true;
            }
            return isAdded;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 封装的点击事件，设置intent点击
     *
     * @param resources  widget的类
     * @param intent     界面跳转,使用方式例如：Intent intent = new Intent(this, widgetConfigureActivity.class);
     * @param rv         view(例如：R.layout.widget_4x1)
     * @param customerId 具体组件（例如：R.id.titleView）对象名称
     */
    private void setClickIntent(Context context, Class<?> resources, Intent intent, RemoteViews rv, int customerId) {
        // resources is the provider class whose instances receive the update.
        ComponentName licenseWidget = new ComponentName(context, resources);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // 指定意图被执行的方式。
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(customerId, pendingIntent);
        // Pushes the partly built views to every instance each time a click is bound.
        manager.updateAppWidget(licenseWidget, rv);
    }

    /**
     * 方法描述：进行一个广播的点击事件的设置
     *
     * @param resources  widget的类
     * @param action     Intent的handle Action
     * @param rv         view(例如：R.layout.widget_4x1)
     * @param customerId 具体组件（例如：R.id.titleView）对象名称
     */
    private static void setBroadcastClick(Context context, Class<?> resources, String action, RemoteViews rv, int customerId) {
        // Unlike setClickIntent, this only binds the click and pushes nothing.
        Intent intent = new Intent();
        //类名
        ComponentName componentName = new ComponentName(context, resources);
        intent.setComponent(componentName);
        intent.setAction(action);
        //点击后发送一个广播
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(customerId, pi);
    }

    @Override
    public void onDisabled(Context context) {
        // 重置预设主题并标记组件已移除
        WidgetPreferences widgetPrefs = new WidgetPreferences(context);
        // Runs when the last instance is removed: a pending preset is dropped and the widget is
        // marked absent.
        widgetPrefs.setWeatherWidget4x1Bg(-1);
        widgetPrefs.setHasWidget4x1(false);
    }

    @Override
    public void onEnabled(Context context) {
        // Enables the receiver component by a fixed package and class name; DONT_KILL_APP keeps
        // the running process alive while the setting changes.
        ComponentName componentName = new ComponentName("com.ixvetix.weather", "com.ixvetix.weather.receiver.WidgetReceiver");
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        WidgetPreferences widgetPrefs = new WidgetPreferences(context);
        widgetPrefs.setHasWidget4x1(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flags are reset for each broadcast, so a refresh request applies only to the redraw
        // it triggers.
        defaultCityChanged = false;
        if (intent.getAction().equals("com.ixvetix.weather.widget.WeatherWidget4x1.refresh")) {
            // The refresh action makes the updateAllWidgets call below build the refreshing layout
            // and start a fetch.
            refreshPending = true;
        } else if (intent.getAction().equals("com.ixvetix.weather.WeatherWidget4x1.update.default.city")) {
            refreshPending = false;
            // Switching the default city skips the immediate redraw here; the switch itself is
            // left to WeatherManager.
            defaultCityChanged = true;
            // 切换默认城市
            WeatherManager.getInstance(context).switchToNextCityWithToast();
        } else {
            // Any other action, including the system's update broadcast, redraws all instances
            // here; super.onReceive then dispatches to onUpdate and the other callbacks, which
            // redraw again.
            refreshPending = false;
        }
        if (!defaultCityChanged) {
            // Update widgets
            updateAllWidgets(context);
        }
        super.onReceive(context, intent);
    }
}
