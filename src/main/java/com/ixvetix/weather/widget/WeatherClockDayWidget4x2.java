/*
 * Drives a 4x2 home-screen widget that shows a clock, today's solar and lunar date, current
 * conditions and up to five daily forecasts. Every broadcast enters onReceive, which sets the
 * refreshing flag or switches city and then calls updateAllWidgets; that rebuilds a RemoteViews
 * for each widget id through buildViews, which applies any pending theme, draws the background,
 * fills weather and time, and binds the click intents. When refreshing is set, the rebuild shows a
 * loading layout and starts a fetch, either by relocating through WeatherHandler or directly
 * through loadWeather, whose callbacks call updateAllWidgets again with the flag already cleared.
 * Fields such as weatherInfo, textColor and textColorHex are written by one step of a rebuild and
 * read by later ones, so updateBackground must run before the steps that use the text color.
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
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixvetix.weather.R;

import com.ixvetix.weather.AlertActivity;
import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.entities.LocationHelper;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.entities.CityEntry;
import com.ixvetix.weather.entities.DailyForecast;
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

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import app.settings.WidgetPreferences;


public class WeatherClockDayWidget4x2 extends AppWidgetProvider {
    /**
     * Three parallel arrays for the five forecast slots; updateTime and updateWeather use one
     * index for the label, icon and temperature of a single day, so all three must keep the same
     * length and order.
     */
    int[] dayLabelIds = {R.id.dayLabelA, R.id.dayLabelB, R.id.dayLabelC, R.id.dayLabelD, R.id.dayLabelE};
    int[] dayIconIds = {R.id.dayIconA, R.id.dayIconB, R.id.dayIconC, R.id.dayIconD, R.id.dayIconE};
    int[] dayTempIds = {R.id.tempA, R.id.tempB, R.id.tempC, R.id.tempD, R.id.tempE};
    /**
     * City shown by the widget, reloaded from WeatherManager in updateWeather and
     * refreshWeatherData and replaced by a successful fetch; bindClicks puts its city id into the
     * click intents, and the handler falls back to it when a message carries no id.
     */
    private WeatherData2 weatherInfo = null;
    /**
     * Action of the broadcast the refresh button sends back to this provider; onReceive compares
     * the incoming action with it to set refreshing.
     */
    private static final String UPDATE_ACTION = "com.ixvetix.weather.widget.WeatherClockDayWidget4x2.refresh";
    /**
     * Set by onReceive for a refresh broadcast and consumed once by refreshViews, which clears it
     * before showing the loading layout, so the redraws triggered by the fetch callbacks render
     * data instead of starting another fetch.
     */
    private boolean refreshing = false;
    private String calendarPackage = "";
    private String clockPackage = "";
    int textColor;
    WeatherHandler handler;

    /**
     * True only while handling the change-city broadcast, in which case onReceive skips its own
     * updateAllWidgets call.
     */
    boolean cityUpdated = false;
    /**
     * Opacity as a percentage from 0 to 100, scaled to a 0..255 alpha in updateBackground.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String textColorHex = "#ffffff";

    String bgImagePath = "";

    /**
     * Receives the result of the relocation started in refreshWeatherData and turns it into a
     * weather fetch; the context is held weakly, and a message arriving after it has been
     * collected is dropped.
     */
    public class WeatherHandler extends Handler {
        private WeakReference<Context> context;

        public WeatherHandler(Context c) {
            context = new WeakReference(c);
        }

        @Override
        public void handleMessage(Message msg) {
            Context c = context.get();
            if (c == null) {
                return;
            }
            int mtype = msg.what;
            String cityid = "";
            // A message with what 3 carries only a city id; what 1 carries the id and name of a
            // located city, which is registered with WeatherManager as a loaded entry stamped with
            // the current time before loading. Any other what leaves the id empty.
            if (mtype == 3) {

                cityid = msg.getData().getString("cityid");
            } else if (mtype == 1) {
                cityid = msg.getData().getString("cityid");
                String city = msg.getData().getString("city");
                WeatherData2 cv = new WeatherData2();
                cv.setCityName(city);
                cv.setCityId(cityid);
                cv.setCurrentDateTime(System.currentTimeMillis());
                cv.setLoaded(true);
                WeatherManager.getInstance(context.get()).addCity(cv);
            }
            // With no id from the message, fall back to the city currently shown; if that is empty
            // too, loadWeather resolves the city from WeatherManager.
            if (StringHelper.isBlank(cityid)) {
                if (weatherInfo != null) {
                    cityid = weatherInfo.getCityId();
                }
            }
            // Always passes loaded as true, since this path only follows a relocation.
            loadWeather(context.get(), cityid, true);
        }
    }

    /**
     * Reads the four style preferences into fields, which later steps reuse, and then rasterizes
     * the background into bgImg. Alpha example: a bgAlpha of 40 gives 40 / 100 * 255 = 102.
     */
    private void updateBackground(RemoteViews rv, Context context) {
        prefs = new WidgetPreferences(context);
        textColorHex = prefs.getWidgetClockDay4x2TextColor();

        bgColor = prefs.getWidgetClockDay4x2BgColor();
        bgAlpha = prefs.getWidgetClockDay4x2BgColorAlpha();
        bgImagePath = prefs.getWidgetClockDay4x2BgImg();
        textColor = Color.parseColor(textColorHex);

        Bitmap bitmap;
        // The image branch is taken only when the color preference is exactly "#111111" and an
        // image path is set; any other color uses the solid branch even if an image path exists.
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
            int cornerRound = 20;
            Bitmap srcBitmap = ImageUtils.loadBitmap(context, bgImagePath);
            RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(srcBitmap, cornerRound);
            Bitmap blurBitmap = BlurUtils.blur(roundRectBitmapDrawable);

            // The blurred image is redrawn into a fresh ARGB bitmap of the same size through a
            // paint carrying the alpha, so the opacity preference also applies to the image.
            bitmap =
                Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAlpha((int)(bgAlpha / (float) 100 * 255));
            canvas.drawBitmap(blurBitmap, 0, 0, paint);

            rv.setImageViewBitmap(R.id.bgImg, bitmap);
        } else { //使用背景颜色
            // Solid branch: a rounded rectangle with a 30 px radius in the chosen color, drawn
            // into a 300 x 150 dp bitmap with the drawable's alpha providing the transparency.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(
                Color.parseColor(bgColor)); //使用的背景色
            drawable.setCornerRadius(30f); //设置圆角值
            drawable.setAlpha((int)(bgAlpha / (float) 100 * 255));

            bitmap = Bitmap.createBitmap(
                AppUtils.dpToPxRounded(context, 300f),
                AppUtils.dpToPxRounded(context, 150f),
                Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            rv.setImageViewBitmap(R.id.bgImg, bitmap);
        }
    }

    /**
     * Fills today's date with weekday and the lunar date, and colors the clock, date and forecast
     * text. The time text itself is set only below API level 17; on later levels this method only
     * colors the time view.
     */
    private void updateTime(Context context, RemoteViews contentView) {
        long d = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(d);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // timeText starts as the two-digit minute and is then prefixed with the hour; at 9:05 in
        // 24-hour mode it becomes "09:" followed by formatTime("05").
        String timeText = DateUtils.formatTwoDigits(minute);
        String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if (Build.VERSION.SDK_INT < 17) {
            boolean is24Mode = DateFormat.is24HourFormat(context);
            if (is24Mode) {
                timeText = DateUtils.formatTwoDigits(hour) + ":" + DateUtils.formatTime(timeText);
            } else {
                // Calendar.HOUR yields 0 for both the noon and midnight hours, so it is replaced
                // by 12; 12:30 therefore shows "12:" rather than "00:".
                int h = calendar.get(Calendar.HOUR);
                if (h == 0) {
                    h = 12;
                }
                timeText = DateUtils.formatTwoDigits(h) + ":" + DateUtils.formatTime(timeText);
            }
            contentView.setTextViewText(R.id.time, timeText);
        }

        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        contentView.setTextViewText(R.id.todayDate,
            com.ixvetix.weather.utils.DateUtils.getTodayMonthDay() + " "
                + com.ixvetix.weather.utils.DateUtils.getTodayWeekdayName());
        contentView.setTextViewText(R.id.lunarDate, lunarCalendar.getLunarDate());

        contentView.setTextColor(R.id.time, textColor);
        contentView.setTextColor(R.id.separator, textColor);
        contentView.setTextColor(R.id.todayDate, textColor);
        contentView.setTextColor(R.id.lunarDate, textColor);

        // Only the forecast labels and temperatures are tinted here; the forecast icons are image
        // resources and keep their own colors.
        for (int i = 0; i < 5; i++) {
            contentView.setTextColor(dayLabelIds[i], textColor);
            contentView.setTextColor(dayTempIds[i], textColor);
        }
    }

    /**
     * With no current city, shows the no-data panel, hides the main content and refresh control,
     * and returns before any coloring. Otherwise fills the current conditions, the city row and up
     * to five forecast slots, then reveals the main content and hides the no-data panel.
     */
    private void updateWeather(RemoteViews rv, Context context) {
        weatherInfo = WeatherManager.getInstance(context).getCurrentCity();
        if (weatherInfo == null) {
            rv.setViewVisibility(R.id.no_data_ll, View.VISIBLE);
            // 天气内容不可见
            rv.setViewVisibility(R.id.llay_widget_main, View.GONE);
            // 刷新控件
            rv.setViewVisibility(R.id.refreshWeather, View.GONE);
            return;
        }

        rv.setTextColor(R.id.tempView, textColor);
        rv.setTextColor(R.id.from, textColor);
        rv.setTextColor(R.id.updateText, textColor);
        rv.setTextColor(R.id.city, textColor);
        rv.setTextColor(R.id.windInfo, textColor);
        rv.setInt(R.id.line, "setBackgroundColor", textColor);

        // Returning here on a blank city name leaves the panel visibility as the layout defines
        // it, since the visibility changes come at the end of the method.
        if (weatherInfo == null || StringHelper.isBlank(weatherInfo.getCityName())) {
            return;
        }
        WeatherData curherInfo = weatherInfo.getCurrentConditions();
        List<DailyForecast> forecast = weatherInfo.getForecastConditions();
        // Icon code 1 is the fallback when there are no current conditions or the reported code is
        // out of range.
        int iconId = 1;
        if (curherInfo != null) {
            // A blank tip clears the text. A tip containing a fixed marker string is replaced by
            // one of two fixed sentences, chosen by which of two characters it contains; if it
            // contains neither, the text is not set here. Any other tip is shown as is.
            if (!StringHelper.isBlank(curherInfo.getTips())) {
                if (curherInfo.getTips().contains("彩云")) {
                    if (curherInfo.getTips().contains("雪")) {
                        rv.setTextViewText(R.id.from, "未来两个小时不会下雪，放心出门吧");
                    } else if (curherInfo.getTips().contains("雨")) {
                        rv.setTextViewText(R.id.from, "未来两个小时不会下雨，放心出门吧");
                    }
                } else {
                    rv.setTextViewText(R.id.from, curherInfo.getTips());
                }
            } else {
                rv.setTextViewText(R.id.from, "");
            }
            // For a blank tip, or one containing either marker phrase, the first hourly entry's
            // description overrides the text set above, but only when that description is
            // non-blank.
            if (StringHelper.isBlank(curherInfo.getTips()) ||
                curherInfo.getTips().contains("未来两小时不会") ||
                curherInfo.getTips().contains("彩云")
            ) {
                // 逐小时降水
                if (weatherInfo.getHourly() != null && weatherInfo.getHourly().size() > 0) {
                    WeatherData2.HourlyForecast hourly = weatherInfo.getHourly().get(0);
                    if (hourly != null && !StringHelper.isBlank(hourly.getDescription())) {
                        rv.setTextViewText(R.id.from, hourly.getDescription());
                    }
                }
            }
            rv.setTextViewText(R.id.tempView, curherInfo.getTemp() + "°");
            // Builds one line from wind direction, wind power, the level string, a separator, the
            // humidity label and the humidity value with a percent sign.
            rv.setTextViewText(R.id.windInfo, curherInfo.getWindDirect()
                + curherInfo.getWindPower()
                + context.getResources().getString(R.string.level)
                + " | "
                + context.getResources().getString(R.string.humidity)
                + curherInfo.getHumidity() + "%");

            if (!StringHelper.isBlank(curherInfo.getIcon())) {
                iconId = Integer.parseInt(curherInfo.getIcon());
            }
            // Codes above 45 fall back to 1; for example 46 becomes 1, while 45 is kept.
            if (iconId > 45) {
                iconId = 1;
            }
            // The update time is a count of seconds, scaled by 1000 to milliseconds and shown as
            // two-digit hour and minute after a fixed prefix.
            String time = curherInfo.getUpdateTime();
            if (!StringHelper.isBlank(time)) {
                //由于接口返回的是int类型的时间，所以这里毫秒需要乘以1000
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.setTimeInMillis(Long.parseLong(time) * 1000);
                rv.setTextViewText(R.id.updateText, "更新 " + DateUtils.formatTwoDigits(timeCalendar.get(Calendar.HOUR_OF_DAY))
                    + ":" + DateUtils.formatTwoDigits(timeCalendar.get(Calendar.MINUTE)));
            }
        }
        // The current icon and the forecast icons go through the same getNightIconRes mapping.
        rv.setInt(R.id.dayIconView, "setBackgroundResource", WeatherIconIds.getNightIconRes(iconId));
        rv.setTextViewText(R.id.city, weatherInfo.getCityName());

        // The location marker is shown only for a city flagged as loaded, the flag that also makes
        // refreshWeatherData relocate first.
        if (weatherInfo.getLoaded()) {
            rv.setViewVisibility(R.id.location_icon, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.location_icon, View.GONE);
        }

        // Each forecast date must be a dash-separated year, month and day with at least three
        // parts; other entries are skipped. Calendar months are zero-based, so the month is
        // reduced by 1 when set and raised by 1 when shown.
        if (forecast != null) {
            int forcastItemIndex = 0;
            for (int i = 0; i < forecast.size(); i++) {
                DailyForecast df = forecast.get(i);
                String date = df.getDate();
                if (StringHelper.isBlank(date) || !date.contains("-")) {
                    continue;
                }
                String arr[] = date.split("-");
                if (arr.length <= 2) {
                    continue;
                }

                // 显示5天的预报天气
                Calendar ord = Calendar.getInstance();
                ord.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                ord.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                ord.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));

                Calendar now = Calendar.getInstance();
                int days = com.ixvetix.weather.utils.DateUtils.daysBetween(now, ord);
                // 跳过今天之前的日期
                if (forcastItemIndex < 5 && days >= 0) {
                    // Today gets a fixed word; other days show two-digit month/day, so month 3 day
                    // 7 gives "03/07".
                    if (days == 0) {
                        rv.setTextViewText(dayLabelIds[forcastItemIndex], "今天");
                    } else {
                        rv.setTextViewText(dayLabelIds[forcastItemIndex],
                            DateUtils.formatTwoDigits(ord.get(Calendar.MONTH) + 1)
                                + "/"
                                + DateUtils.formatTwoDigits(ord.get(Calendar.DATE))
                        );
                    }

                    // The temperature reads night over day, and the slot icon comes from the day
                    // image code, parsed as an integer.
                    rv.setTextViewText(dayTempIds[forcastItemIndex], df.getTempNight() + "/" + df.getTempDay() + "℃");
                    rv.setInt(dayIconIds[forcastItemIndex], "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(df.getImgDay())));
                    forcastItemIndex++;
                }
                if (forcastItemIndex > 5) {
                    break; // 最多显示5天
                }
            }
        }

        // 定位图标
        Bitmap iconColor = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_location_icon);
        // The location marker is tinted with the text color, so it follows the text color
        // preference.
        iconColor = ImageUtils.tintBitmap(iconColor, Color.parseColor(textColorHex));
        rv.setImageViewBitmap(R.id.location_icon, iconColor);
        rv.setViewVisibility(R.id.refreshWeather, View.VISIBLE);

        // 显示天气内容，隐藏无数据提示
        rv.setViewVisibility(R.id.llay_widget_main, View.VISIBLE);
        rv.setViewVisibility(R.id.no_data_ll, View.GONE);
    }

    /**
     * Marks the widget as present and applies a pending theme once: any stored index other than -1
     * is reset to -1 before use, so even an out-of-range index is consumed. A valid index names a
     * theme whose CityLookup entry carries the background color in its city name, the alpha in its
     * count and the text color in its city id; these are saved before updateBackground reads them.
     */
    private RemoteViews buildViews(final Context context) {
        WidgetPreferences widgetPrefs = new WidgetPreferences(context);
        widgetPrefs.setHasClockWidget4x2(true);

        int popupTheme = widgetPrefs.getWeatherWidgetDayDate4x2Bg();
        if (popupTheme != -1) {
            widgetPrefs.setWeatherWidgetDayDate4x2Bg(-1);
            if (popupTheme >= 0 && popupTheme < WeatherClockDayWidget4x2Configure.themeNames.length) {
                String themeName = WeatherClockDayWidget4x2Configure.themeNames[popupTheme];
                CityEntry co = CityLookup.createTheme(themeName);
                widgetPrefs.setWidgetClockDay4x2BgColor(co.getCityName());
                widgetPrefs.setWidgetClockDay4x2BgColorAlpha(co.getCount());
                widgetPrefs.setWidgetClockDay4x2TextColor(co.getCityId());
            }
        }
        calendarPackage = AppUtils.getEmptyValue(context);
        clockPackage = AppUtils.getClockPackage(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_clock_day_widget_4x2);
        refreshViews(views, context);

        bindClicks(views, context);

        // 发送广播重新启动服务
        Intent serviceIntent = new Intent("com.ixvetix.weather.action.Restart_Service");
        ComponentName comp2 = new ComponentName(context, "com.ixvetix.weather.receiver.ServiceReceiver");
        serviceIntent.setComponent(comp2);
        serviceIntent.setPackage(context.getPackageName());
        context.sendBroadcast(serviceIntent);
        return views;
    }

    /**
     * Uses request code 0 with FLAG_UPDATE_CURRENT, so intents that compare equal apart from
     * extras share one PendingIntent whose extras are replaced by the latest call. Each call also
     * pushes the views to every instance of this provider at once.
     */
    private void setActivityClick(Context context, Class cls, Intent intent, RemoteViews views, int id) {
        ComponentName comp = new ComponentName(context, cls);
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        views.setOnClickPendingIntent(id, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        awm.updateAppWidget(comp, views);
    }

    /**
     * The explicit component sends the broadcast back to this provider's onReceive carrying the
     * given action.
     */
    private static void setBroadcastClick(Context context, Class cls, String action, RemoteViews views, int id) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, cls));
        intent.setAction(action);
        views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * The clock view opens the clock package's launch intent, or a component from ClockComponents
     * when that package has no launch intent, or the SHOW_ALARMS action when no package is known.
     * The date views open the calendar package's launch intent; when the package is set but has no
     * launch intent, no click is bound for them.
     */
    private void bindClicks(RemoteViews views, Context context) {
        new Intent();
        // 时钟点击
        if (!StringHelper.isBlank(clockPackage)) {
            Intent clockIntent = context.getPackageManager().getLaunchIntentForPackage(clockPackage);
            if (clockIntent != null) {
                clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                setActivityClick(context, WeatherClockDayWidget4x2.class, clockIntent, views, R.id.time);
            } else {
                Intent intent = new Intent();
                intent.setComponent(ClockComponents.getClockComponent(context));
                setActivityClick(context, WeatherClockDayWidget4x2.class, intent, views, R.id.time);
            }
        } else {
            setActivityClick(context, WeatherClockDayWidget4x2.class, new Intent("android.intent.action.SHOW_ALARMS"), views,
                R.id.time);
        }
        // 日期点击
        if (!StringHelper.isBlank(calendarPackage)) {
            Intent calendarIntent = context.getPackageManager().getLaunchIntentForPackage(calendarPackage);
            if (calendarIntent != null) {
                calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                setActivityClick(context, WeatherClockDayWidget4x2.class, calendarIntent, views, R.id.lunarDate);
                setActivityClick(context, WeatherClockDayWidget4x2.class, calendarIntent, views, R.id.todayDate);
            }
        } else {
            // With no calendar package, both date views open the intent from
            // AppUtils.getWidgetIntent.
            Class<WeatherClockDayWidget4x2> cls = WeatherClockDayWidget4x2.class;
            Intent calendarIntent = AppUtils.getWidgetIntent(context);
            setActivityClick(context, cls, calendarIntent, views, R.id.lunarDate);
            setActivityClick(context, WeatherClockDayWidget4x2.class, calendarIntent, views, R.id.todayDate);
        }
        // 天气区域点击进入主界面
        Intent mainIntent = new Intent(context, MainActivity.class);
        // The city id extra is added only when a city is loaded, so a click from the no-data state
        // opens MainActivity without it.
        mainIntent.setAction("widget.main");
        mainIntent.putExtra("from_widget_in", true);
        if (weatherInfo != null) {
            mainIntent.putExtra("cityid", weatherInfo.getCityId());
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setActivityClick(context, WeatherClockDayWidget4x2.class, mainIntent, views, R.id.weather_layout);
        setActivityClick(context, WeatherClockDayWidget4x2.class, mainIntent, views, R.id.dayIconView);
        setActivityClick(context, WeatherClockDayWidget4x2.class, mainIntent, views, R.id.forecast_layout);
        setActivityClick(context, WeatherClockDayWidget4x2.class, mainIntent, views, R.id.from);
        setActivityClick(context, WeatherClockDayWidget4x2.class, mainIntent, views, R.id.no_data_ll);
        // 预警点击
        Intent alertIntent = new Intent(context, AlertActivity.class);
        alertIntent.setAction("widget.main");
        if (weatherInfo != null) {
            alertIntent.putExtra("cityid", weatherInfo.getCityId());
        }
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setActivityClick(context, WeatherClockDayWidget4x2.class, alertIntent, views, R.id.alert_layout);
        // The refresh and change-city buttons send broadcasts to this provider instead of opening
        // activities.
        setBroadcastClick(context, WeatherClockDayWidget4x2.class, UPDATE_ACTION,
            views, R.id.refreshWeather);
        setBroadcastClick(context, WeatherClockDayWidget4x2.class, "com.ixvetix.weather.WeatherClockDayWidget4x2.update.default.city",
            views, R.id.change_city);
    }

    private WidgetPreferences prefs;

    /**
     * Builds a fresh RemoteViews for the given id; buildViews also pushes its views to every
     * instance through setActivityClick.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = buildViews(context);
        if (appWidgetManager != null && views != null) {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }

    /**
     * A blank id is resolved from the current city, together with its loaded flag; if the id is
     * still blank, the widgets are only redrawn. Otherwise WeatherUpdateTask runs, and every
     * callback redraws the widgets: success with true stores the new data, success with false and
     * failure show a toast.
     */
    private void loadWeather(final Context context, String cityid, boolean loaded) {
        if (StringHelper.isBlank(cityid)) {
            weatherInfo = WeatherManager.getInstance(context).getCurrentCity();
            cityid = weatherInfo.getCityId();
            loaded = weatherInfo.getLoaded();
        }
        if (StringHelper.isBlank(cityid)) {
            updateAllWidgets(context);
            return;
        }
        WeatherUpdateTask.LoadListener l = new WeatherUpdateTask.LoadListener() {

            @Override
            public void onSuccess(Boolean af, WeatherData2 wd) {
                if (af) {
                    weatherInfo = wd;
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.currentDataFailedNotice), Toast.LENGTH_LONG).show();
                }
                updateAllWidgets(context);
            }

            @Override
            public void onFailure() {
                updateAllWidgets(context);
                Toast.makeText(context, context.getResources().getString(R.string.currentDataFailedNotice), Toast.LENGTH_LONG).show();
            }

        };
        new WeatherUpdateTask(context, l).execute(cityid, loaded);
    }

    /**
     * The background goes first because it sets textColor and textColorHex, which the later steps
     * use.
     */
    private void refreshViews(RemoteViews views, Context context) {
        updateBackground(views, context);

        // A refresh pass only shows the loading layout and starts the fetch; weather and time are
        // filled on the redraw that follows the fetch.
        if (refreshing) {
            refreshing = false;
            showLoading(views, context);
        } else if (!refreshing) {
            updateWeather(views, context);
            updateTime(context, views);
            // Replaces the children of the refresh container with a layout holding the refresh
            // button tinted to the text color.
            RemoteViews temp = new RemoteViews(context.getPackageName(), R.layout.weather_hourly_not_widget_4x2);
            views.removeAllViews(R.id.refreshWeather);
            Bitmap iconColor = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_refresh_btn);
            iconColor = ImageUtils.tintBitmap(iconColor, Color.parseColor(textColorHex));
            temp.setImageViewBitmap(R.id.refreshImage, iconColor);
            views.addView(R.id.refreshWeather, temp);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Clears the pending theme index and the presence flag, so a later widget starts without a
     * stale theme.
     */
    @Override
    public void onDisabled(Context context) {
        if (prefs == null) {
            prefs = new WidgetPreferences(context);
        }
        prefs.setWeatherWidgetDayDate4x2Bg(-1);
        prefs.setHasClockWidget4x2(false);
    }

    /**
     * Enables the WidgetReceiver component without killing the app process, and marks the widget
     * as present.
     */
    @Override
    public void onEnabled(Context context) {
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(
            new ComponentName("com.ixvetix.weather", "com.ixvetix.weather.receiver.WidgetReceiver"),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);

        new WidgetPreferences(context).setHasClockWidget4x2(true);
    }

    /**
     * cityUpdated is reset for each broadcast. A refresh broadcast sets refreshing; a change-city
     * broadcast switches city through WeatherManager and skips the redraw here; any other action
     * clears refreshing. super.onReceive then dispatches the standard widget actions to the
     * callbacks below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        cityUpdated = false;
        if (intent.getAction() != null && intent.getAction().equals(UPDATE_ACTION)) {
            refreshing = true;
        } else if ("com.ixvetix.weather.WeatherClockDayWidget4x2.update.default.city".equals(intent.getAction())) {
            // 更换默认城市
            refreshing = false;
            cityUpdated = true;
            WeatherManager.getInstance(context).switchToNextCityWithToast();
        } else {
            refreshing = false;
        }
        if (!cityUpdated) {
            updateAllWidgets(context);
        }
        super.onReceive(context, intent);
    }

    /**
     * One RemoteViews is built and applied to every id passed in.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = buildViews(context);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Swaps the refresh area for the loading layout, tinted to the text color, shows a toast and
     * starts the data refresh.
     */
    private void showLoading(RemoteViews views, Context context) {
        RemoteViews temp = new RemoteViews(context.getPackageName(), R.layout.weather_widget_loading_refresh_4x2);
        views.removeAllViews(R.id.refreshWeather);

        Bitmap iconColor = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_refresh_btn);
        iconColor = ImageUtils.tintBitmap(iconColor, Color.parseColor(textColorHex));
        temp.setImageViewBitmap(R.id.refreshImage, iconColor);
        views.addView(R.id.refreshWeather, temp);
        Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
        refreshWeatherData(context);
    }

    /**
     * A located city is relocated first, and its result comes back through WeatherHandler; any
     * other city loads directly with loaded set to false.
     */
    private void refreshWeatherData(Context context) {
        weatherInfo = WeatherManager.getInstance(context).getCurrentCity();
        if (weatherInfo != null) {
            // 定位城市先重新定位，否则直接加载天气
            if (weatherInfo.getLoaded()) {
                handler = new WeatherHandler(context);
                new LocationHelper(context, handler).startLocation(context);
            } else {
                loadWeather(context, weatherInfo.getCityId(), false);
            }
        } else {
            // This runs inside a redraw that shows the refreshing layout, so the new one is posted
            // to come after it.
            new Handler(Looper.getMainLooper()).post(() -> updateAllWidgets(context));
        }
    }

    /**
     * Returns true only when at least one widget id exists and every update ran without throwing;
     * for example two ids mean two updateWidget calls and a result of true. A null context, a null
     * manager, a null or empty id list, or any exception gives false, and the exception is
     * swallowed.
     */
    public boolean updateAllWidgets(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ComponentName cname = new ComponentName(context, WeatherClockDayWidget4x2.class);
            AppWidgetManager wm = AppWidgetManager.getInstance(context);
            if (wm == null) {
                return false;
            }
            int[] ids = wm.getAppWidgetIds(cname);
            if (ids == null) {
                return false;
            }
            int N = ids.length;
            for (int i : ids) {
                updateWidget(context, wm, i);
            }
            boolean succeed = (N > 0);
            return succeed;
        } catch (Exception e) {
            return false;
        }
    }

}
