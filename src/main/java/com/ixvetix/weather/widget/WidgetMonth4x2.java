/*
 * Renders a 4x2 home-screen widget that shows the current city's weather next to a six-week month
 * calendar, and refreshes that weather on request. Broadcasts enter through onReceive, which sets
 * the refreshPending and cityUpdated flags and then redraws through updateAllWidgets,
 * updateWidget, buildViews and refreshViews. A redraw shows either a loading view, which also
 * starts a refresh, or the full background, weather, calendar and refresh button. The refresh goes
 * through refreshCurrentCity, then either LocationHelper plus UpdateHandler or loadWeather, and
 * the task callbacks redraw every widget again. Colours, the current city and the flags live in
 * instance fields, so a flag set in onReceive is only seen by the redraw that follows it.
 */
package com.ixvetix.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.CityEntry;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.LocationHelper;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.entities.WeatherUpdateTask;
import com.ixvetix.weather.receiver.WidgetReceiver;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.BlurUtils;
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.settings.WidgetPreferences;

/**
 * Keeps its state in instance fields and reads it while building RemoteViews, so the order of
 * calls in onReceive and refreshViews decides what each redraw shows.
 */
public class WidgetMonth4x2 extends AppWidgetProvider {
    WidgetPreferences settings;
    private WeatherData2 city = null;
    private boolean refreshPending = false;
    /*是否是通过点击按钮切换城市*/
    boolean cityUpdated = false;
    Calendar calendar = Calendar.getInstance();
    /**
     * Background opacity as a percentage, scaled to 0..255 at draw time; the default 40 gives 40 /
     * 100 * 255 = 102.
     */
    int alpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    /**
     * Parsed from fontColor inside applyBackground, so applyBackground must run before
     * bindWeatherViews and bindCalendar read it.
     */
    int textColor;
    String bgImagePath = "";
    UpdateHandler handler;
    Context context;

    /**
     * Reloads all colour and image preferences on every call, so the fields above hold their
     * defaults only until the first full redraw. The preset colour "#111111" together with a
     * non-empty image path selects the blurred-image background; any other colour draws a solid
     * rounded rectangle.
     */
    private void applyBackground(RemoteViews rv, Context context) {
        settings = new WidgetPreferences(context);
        fontColor = settings.getWidgetMonth4x2TextColor();
        bgColor = settings.getWidgetMonth4x2BgColor();
        alpha = settings.getWidgetMonth4x2BgColorAlpha();
        bgImagePath = settings.getWidgetMonth4x2BgImg();
        textColor = Color.parseColor(fontColor);
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
            Bitmap bitmap = ImageUtils.loadBitmap(context, bgImagePath);
            RoundRectBitmapDrawable bitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
            Bitmap bgBitmap = BlurUtils.blur(bitmapDrawable);

            /*设置背景图片的透明度*/
            Bitmap finalBitmap = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            Paint paint = new Paint();
            // Alpha is applied through the Paint while copying the blurred bitmap into a fresh
            // ARGB bitmap, because the blurred bitmap itself is opaque to RemoteViews.
            paint.setAlpha((int) (alpha / 100.0f * 255));
            canvas.drawBitmap(bgBitmap, 0, 0, paint);
            rv.setImageViewBitmap(R.id.bgColorCanvas, finalBitmap);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor(bgColor));
            gradientDrawable.setCornerRadius(30);
            gradientDrawable.setAlpha((int) (alpha / 100.0f * 255));
            // The solid background is drawn into a 300x150 dp bitmap converted to pixels, with a
            // corner radius of 30 px.
            Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPxRounded(context, 300), AppUtils.dpToPxRounded(context, 150), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            gradientDrawable.draw(canvas);
            rv.setImageViewBitmap(R.id.bgColorCanvas, bitmap);
        }
    }


    /**
     * With no current city, only the hint stays visible and the weather and refresh views are
     * hidden. Otherwise the text colours are applied and the fields are filled from the current
     * conditions and forecast.
     */
    private void bindWeatherViews(RemoteViews rv, Context context) {
        rv.setTextColor(R.id.noCityHint, textColor);
        city = WeatherManager.getInstance(context).getCurrentCity();
        if (city == null) {
            rv.setViewVisibility(R.id.noCityHint, View.VISIBLE);
            rv.setViewVisibility(R.id.weatherInfoLayout, View.GONE);
            rv.setViewVisibility(R.id.updateRoot, View.GONE);
            return;
        }
        rv.setTextColor(R.id.temperatureText, textColor);
        rv.setTextColor(R.id.temperatureUnit, textColor);
        rv.setTextColor(R.id.weatherText, textColor);
        rv.setTextColor(R.id.cityNameText, textColor);
        rv.setTextColor(R.id.temperatureRange, textColor);

        WeatherData2 data = city;
        if (data == null || StringHelper.isBlank(data.getCityName())) {
            return;
        }

        WeatherData today = city.getCurrentConditions();
        List<DailyForecast> dataList = city.getForecastConditions();

        // Falls back to icon 1 when the icon code is blank or above 45; a non-numeric code makes
        // parseInt throw.
        int icon = 1;
        if (today != null) {
            rv.setTextViewText(R.id.temperatureText, today.getTemp());
            rv.setTextViewText(R.id.weatherText, today.getWeather());

            if (!StringHelper.isBlank(today.getIcon())) {
                icon = Integer.parseInt(today.getIcon());
            }

            if (icon > 45) {
                icon = 1;
            }
        }
        // Always picks from the night icon set, whatever the time of day.
        rv.setInt(R.id.appwidget_icon, "setBackgroundResource", WeatherIconIds.getNightIconRes(icon));

        rv.setTextViewText(R.id.cityNameText, data.getCityName());

        // The value is parsed as an air-quality index: 0 clears the label and its background, and
        // any other number sets the matching text and background resource.
        if (today != null && !StringHelper.isBlank(today.getValue())) {
            int val = Integer.parseInt(today.getValue());
            if (val == 0) {
                rv.setTextViewText(R.id.updateTimeText, "");
                rv.setInt(R.id.updateTimeText, "setBackgroundColor", 0);
            } else {
                rv.setTextViewText(R.id.updateTimeText, WeatherUtils.getAirQualityText(context, val));
                rv.setInt(R.id.updateTimeText, "setBackgroundResource", WeatherUtils.getAqiBgRes(val));
            }
        }

        // The same loaded flag makes refreshCurrentCity locate the device instead of loading by
        // stored id; here it shows the warning icon tinted with the text colour.
        if (data.getLoaded()) {
            rv.setViewVisibility(R.id.warningIcon, View.VISIBLE);
            Bitmap ic = BitmapFactory.decodeResource(context.getResources(), R.drawable.warning_icon);
            rv.setImageViewBitmap(R.id.warningIcon, ImageUtils.tintBitmap(ic, Color.parseColor(fontColor)));
        } else {
            rv.setViewVisibility(R.id.warningIcon, View.GONE);
        }

        // Looks for the forecast entry dated today, in year-month-day form split on "-", and
        // writes its "night ~ day℃" range. If no entry matches, the range keeps whatever the
        // layout already holds.
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                DailyForecast wd = dataList.get(i);
                String date = wd.getDate();
                if (StringHelper.isBlank(date)) {
                    continue;
                }
                if (date.contains("-")) {
                    String[] ymd = date.split("-");
                    if (ymd.length > 2) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, Integer.parseInt(ymd[0]));
                        // Calendar months are zero-based, so the month field from the date string
                        // is reduced by one.
                        c.set(Calendar.MONTH, Integer.parseInt(ymd[1]) - 1);
                        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ymd[2]));
                        int days = DateUtils.daysBetween(Calendar.getInstance(), c);
                        /*今天的气温范围*/
                        if (days == 0) {
                            rv.setTextViewText(R.id.temperatureRange, wd.getTempNight() + " ~ " + wd.getTempDay() + "℃");
                        }
                    }
                }
            }
        } else {
            // A null forecast list clears the range; a non-null list with no entry for today
            // leaves it untouched.
            rv.setTextViewText(R.id.temperatureRange, "");
        }
        rv.setViewVisibility(R.id.weatherInfoLayout, View.VISIBLE);
        rv.setViewVisibility(R.id.updateRoot, View.VISIBLE);
        rv.setViewVisibility(R.id.noCityHint, View.GONE);
    }


    /**
     * Starts from a fresh RemoteViews each time, so each redraw must set every view it relies on.
     * The click intents are bound after the content.
     */
    private RemoteViews buildViews(Context context) {
        this.context = context;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_month_4x2);
        city = WeatherManager.getInstance(context).getCurrentCity();

        refreshViews(rv, context);

        bindClickIntents(rv, context);
        return rv;
    }

    //注册事件
    private void setClickIntent(Context context, Class<?> classWidget, Intent intent, RemoteViews rv, int id) {
        // Besides attaching the click, each call also pushes rv to every widget of this provider.
        // The request code 0 and FLAG_UPDATE_CURRENT let later calls with an equal intent replace
        // the extras, such as the city id.
        ComponentName componentName = new ComponentName(context, classWidget);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(id, pendingIntent);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(componentName, rv);
    }

    /**
     * The explicit component sends the click back to this provider's onReceive, where the action
     * string is matched against the same literals.
     */
    private static void setBroadcastClick(Context context, Class<?> classWidget, String action, RemoteViews rv, int id) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, classWidget));
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(id, pendingIntent);
    }

    /*绑定日期*/
    private void bindCalendar(RemoteViews rv, Context context, Date date) {
        // 42 cells form six rows of seven; dayFlag views at the same index carry the highlight
        // behind each day number.
        int[] dayLayout = new int[]{R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7, R.id.day8, R.id.day9, R.id.day10,
                R.id.day11, R.id.day12, R.id.day13, R.id.day14, R.id.day15, R.id.day16, R.id.day17, R.id.day18, R.id.day19, R.id.day20,
                R.id.day21, R.id.day22, R.id.day23, R.id.day24, R.id.day25, R.id.day26, R.id.day27, R.id.day28, R.id.day29, R.id.day30,
                R.id.day31, R.id.day32, R.id.day33, R.id.day34, R.id.day35, R.id.day36, R.id.day37, R.id.day38, R.id.day39, R.id.day40, R.id.day41, R.id.day42};

        int[] todayFlags = {R.id.dayFlag1, R.id.dayFlag2, R.id.dayFlag3, R.id.dayFlag4,
                R.id.dayFlag5, R.id.dayFlag6, R.id.dayFlag7, R.id.dayFlag8, R.id.dayFlag9, R.id.dayFlag10,
                R.id.dayFlag11, R.id.dayFlag12, R.id.dayFlag13, R.id.dayFlag14, R.id.dayFlag15, R.id.dayFlag16,
                R.id.dayFlag17, R.id.dayFlag18, R.id.dayFlag19, R.id.dayFlag20, R.id.dayFlag21,
                R.id.dayFlag22, R.id.dayFlag23, R.id.dayFlag24, R.id.dayFlag25, R.id.dayFlag26,
                R.id.dayFlag27, R.id.dayFlag28, R.id.dayFlag29, R.id.dayFlag30, R.id.dayFlag31,
                R.id.dayFlag32, R.id.dayFlag33, R.id.dayFlag34, R.id.dayFlag35, R.id.dayFlag36, R.id.dayFlag37,
                R.id.dayFlag38, R.id.dayFlag39, R.id.dayFlag40, R.id.dayFlag41, R.id.dayFlag42};

        int[] weeks = {R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6, R.id.week7};


        Calendar c = Calendar.getInstance();
        c.setTime(date);

        rv.setTextViewText(R.id.dateText, DateUtils.formatTwoDigits(c.get(Calendar.MONTH) + 1) + "月" + DateUtils.formatTwoDigits(c.get(Calendar.DAY_OF_MONTH)) + "日");
        rv.setTextColor(R.id.dateText, textColor);

        //回到当月第一天
        c.set(Calendar.DATE, 1);
        //第一天的星期(天：1，六：7)
        int week = c.get(Calendar.DAY_OF_WEEK);
        // Mapping Sunday to 8 makes Monday 2 through Sunday 8, so week - 2 becomes the number of
        // blank cells before day 1 in a Monday-first grid.
        if (week == Calendar.SUNDAY) {
            week = 8;
        }

        boolean firstMonday = false;
        // A missing preference reads as 0, which gives the Monday-first layout.
        SharedPreferences sp = context.getSharedPreferences("first_day", Context.MODE_PRIVATE);
        //1代表周日为每周第一天
        int firstDay = sp.getInt("first_day", 0);
        if (firstDay == 1) {
            // Sunday-first shifts every weekday one cell right. A month starting on Wednesday has
            // week 4, which becomes 5, giving three blanks; a month starting on Sunday gives 8 + 1
            // - 2 = 7 blanks, a whole empty first row.
            week++;
            rv.setTextViewText(R.id.week1, "日");
            rv.setTextViewText(R.id.week2, "一");
            rv.setTextViewText(R.id.week3, "二");
            rv.setTextViewText(R.id.week4, "三");
            rv.setTextViewText(R.id.week5, "四");
            rv.setTextViewText(R.id.week6, "五");
            rv.setTextViewText(R.id.week7, "六");
        } else {
            firstMonday = true;
            rv.setTextViewText(R.id.week1, "一");
            rv.setTextViewText(R.id.week2, "二");
            rv.setTextViewText(R.id.week3, "三");
            rv.setTextViewText(R.id.week4, "四");
            rv.setTextViewText(R.id.week5, "五");
            rv.setTextViewText(R.id.week6, "六");
            rv.setTextViewText(R.id.week7, "日");
        }


        for (int i = 0; i < 7; i++) {
            if (firstMonday) {
                if (i == 5 || i == 6) {
                    rv.setTextColor(weeks[i], textColor);
                } else {
                    rv.setTextColor(weeks[i], textColor);
                }
            } else {
                if (i == 0 || i == 6) {
                    rv.setTextColor(weeks[i], textColor);
                } else {
                    rv.setTextColor(weeks[i], textColor);
                }
            }
        }

        int i = 0;
        // The number of leading blanks. Monday-first with a month starting on Wednesday gives 4 -
        // 2 = 2 blank cells, for Monday and Tuesday.
        int a = week - 2;
        for (int w = 0; w < a; w++) {
            rv.setTextViewText(dayLayout[i], "");
            i++;
        }

        //总天数
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Moves c to the last day of the month to build one LunarCalendar, then back to day 1 for
        // the other. c must end on day 1 because the loop below reads its year and month.
        c.add(Calendar.DATE, days - 1);
        LunarCalendar land = new LunarCalendar(c);
        c.add(Calendar.DATE, -(days - 1));
        int landBegin = land.getDayOffset();
        land = new LunarCalendar(c);
        int landEnd = land.getDayOffset();
        land.fillRange();

        // Resets week to the real DAY_OF_WEEK of day 1 (Sunday = 1); the loop wraps 8 back to 1
        // and uses it only for the weekend check.
        week = c.get(Calendar.DAY_OF_WEEK);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int landIndex = 0;
        for (int day = 1; day <= days; day++) {
            if (week == 8) {
                //是周日的话，星期回到1
                week = 1;
            }

            // The highlight compares c's year and month with today's, and compares the loop's day
            // number instead of c's day, since c trails one day behind the loop.
            Calendar today = Calendar.getInstance();
            //设置高亮
            if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && c.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && day == today.get(Calendar.DAY_OF_MONTH)) {
                rv.setInt(todayFlags[i], "setBackgroundResource", R.drawable.bg_day_highlight_white);
                rv.setTextColor(dayLayout[i], Color.parseColor("#ff3250"));
            } else {
                rv.setInt(todayFlags[i], "setBackgroundResource", android.R.color.transparent);
                if (week == 1 || week == 7) {
                    rv.setTextColor(dayLayout[i], textColor);
                } else {
                    rv.setTextColor(dayLayout[i], textColor);
                }
            }
            rv.setTextViewText(dayLayout[i], day + "");

            // Keeps c inside the shown month so the year and month used by the highlight check
            // stay correct.
            c.set(year, month, day);

            landIndex++;

            if (landIndex == days - landBegin) {
                landIndex = 1 - landEnd;
            }
            if (landEnd - 10 > landBegin) {
                c.set(year, month, day);
                c.add(Calendar.DATE, 1);
                land = new LunarCalendar(c);
                landEnd = land.getDayOffset();
                landBegin += 1;
                landIndex = 0;
            }

            week++;
            i++;
        }

        // Clears the cells after the last day so digits from an earlier month cannot remain in the
        // reused layout.
        for (int h = i; h < 42; h++) {
            rv.setTextViewText(dayLayout[h], "");
        }

        // Seven or more leading blanks mean the first row is empty, and the title mask is hidden
        // in that case.
        if (a >= 7) {
            rv.setViewVisibility(R.id.appWidgetTitleMask, View.GONE);
        } else {
            rv.setViewVisibility(R.id.appWidgetTitleMask, View.VISIBLE);
        }
        // Fewer than 36 used cells means the month fits in five rows, so the mask over the sixth
        // row is hidden.
        if (i < 36) {
            rv.setViewVisibility(R.id.appWidgetBodyMask, View.GONE);
        } else {
            rv.setViewVisibility(R.id.appWidgetBodyMask, View.VISIBLE);
        }


    }

    /**
     * Runs the weather task asynchronously. Both callbacks redraw every widget, and by then
     * refreshPending is already cleared, so the normal layout comes back. A success with update
     * false still toasts the failure message and redraws with the old city.
     */
    private void loadWeather(final Context context, String cid, boolean force) {

        final WeatherUpdateTask task = new WeatherUpdateTask(context, new WeatherUpdateTask.LoadListener() {

            @Override
            public void onFailure() {
                updateAllWidgets(context);
                Toast.makeText(context, context.getResources().getString(R.string.load_weather_failed), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Boolean update, WeatherData2 cityContainer) {
                if (update) {
                    city = cityContainer;
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.load_weather_failed), Toast.LENGTH_LONG).show();
                }
                updateAllWidgets(context);
            }
        });
        // The task receives the city id and the force flag in that order; refreshCurrentCity
        // passes false and UpdateHandler passes true.
        task.execute(cid, force);
    }


    /**
     * The weather views open MainActivity with the city id when a city exists. The second
     * setAction call replaces the first, so the final action is ACTION_MAIN.
     */
    private void bindClickIntents(RemoteViews rv, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("widget.weather");
        intent.putExtra("from_widget_in", true);
        //城市参数
        if (city != null) {
            intent.putExtra("cityid", city.getCityId());
        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        setClickIntent(context, WidgetMonth4x2.class, intent, rv, R.id.weatherContent);
        setClickIntent(context, WidgetMonth4x2.class, intent, rv, R.id.appwidget_icon);
        setClickIntent(context, WidgetMonth4x2.class, intent, rv, R.id.noCityHint);

        //打开app
        Intent mainIntent = new Intent(context, MainActivity.class);
        // The date view opens MainActivity under its own action and with no extras, so its
        // PendingIntent differs from the weather one and is not overwritten by it.
        mainIntent.setAction("widget.main");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickIntent(context, WidgetMonth4x2.class, mainIntent, rv, R.id.date);

        // These two action strings must match the literals tested in onReceive, or the taps are
        // handled as plain redraws.
        setBroadcastClick(context, WidgetMonth4x2.class, "com.ixvetix.weather.widget.WidgetMonth4x2.refresh", rv, R.id.updateRoot);
        setBroadcastClick(context, WidgetMonth4x2.class, "com.ixvetix.weather.WidgetMonth4x2.update.default.city", rv, R.id.cityToggle);
    }

    /**
     * Swaps the refresh button for the updating layout, tints its icon with the current fontColor,
     * and then starts the actual refresh. The background and weather views are not rebound on this
     * path.
     */
    private void showLoading(RemoteViews rv, Context context) {
        RemoteViews rv2 = new RemoteViews(context.getPackageName(), R.layout.widget_month_4x2_updating);

        rv.removeAllViews(R.id.updateRoot);
        Bitmap ic = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_update_icon);
        rv2.setImageViewBitmap(R.id.updateIcon, ImageUtils.tintBitmap(ic, Color.parseColor(fontColor)));
        rv.addView(R.id.updateRoot, rv2);
        Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
        refreshCurrentCity(context);
    }


    /**
     * A preset theme index stored in preferences is consumed once. It is reset to -1 before being
     * applied, and an out-of-range index is dropped. A preset's entry supplies the background
     * colour from its city name, the alpha from its count, and the text colour from its city id.
     */
    private void refreshViews(RemoteViews rv, Context context) {
        this.context = context;
        if (settings == null) {
            settings = new WidgetPreferences(context);
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        int isDayMonth4x2Bg = settings.getWidgetDayMonth4x2Bg();
        if (isDayMonth4x2Bg != -1) {
            settings.setWidgetDayMonth4x2Bg(-1);
            if (isDayMonth4x2Bg >= 0) {
                if (isDayMonth4x2Bg < WidgetMonth4x2Configure.presetNames.length) {
                    CityEntry cityEntry = CityLookup.createTheme(WidgetMonth4x2Configure.presetNames[isDayMonth4x2Bg]);
                    settings.setWidgetMonth4x2BgColor(cityEntry.getCityName());
                    settings.setWidgetMonth4x2BgColorAlpha(cityEntry.getCount());
                    settings.setWidgetMonth4x2TextColor(cityEntry.getCityId());
                }
            }
        }

        // refreshPending is one-shot: it is cleared here so the redraws triggered by the refresh
        // draw the normal layout.
        if (refreshPending) {
            refreshPending = false;
            showLoading(rv, context);
        } else {
            if (!refreshPending) {
                // Clears any views added under counterInfo before the full rebuild.
                rv.removeAllViews(R.id.counterInfo);
                applyBackground(rv, context);
                this.bindWeatherViews(rv, context);

                bindCalendar(rv, context, calendar.getTime());
                RemoteViews rv2 = new RemoteViews(context.getPackageName(), R.layout.widget_month_4x2_update);
                rv.removeAllViews(R.id.updateRoot);
                Bitmap ic = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_update_icon);
                rv2.setImageViewBitmap(R.id.updateIcon, ImageUtils.tintBitmap(ic, Color.parseColor(fontColor)));
                rv.addView(R.id.updateRoot, rv2);
            }
        }

    }

    /*更新数据*/
    private void refreshCurrentCity(Context context) {
        // A loaded current city is located through LocationHelper, whose result arrives in
        // UpdateHandler. Any other city is loaded directly by its stored id without forcing.
        city = WeatherManager.getInstance(context).getCurrentCity();
        if (city != null) {
            if (city.getLoaded()) {
                handler = new UpdateHandler(context);
                //定位城市
                LocationHelper helper = new LocationHelper(context, handler);
                helper.startLocation(context);
            } else {
                loadWeather(context, city.getCityId(), false);
            }
        } else {
            // This runs inside a redraw that shows the refreshing layout, so the new one is posted
            // to come after it.
            new Handler(Looper.getMainLooper()).post(() -> updateAllWidgets(context));
        }
    }

    /**
     * Builds a complete RemoteViews for this widget id, which also triggers a refresh if
     * refreshPending is set.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int mAppWidgetId) {
        appWidgetManager.updateAppWidget(mAppWidgetId, buildViews(context));
    }

    @Override
    public void onEnabled(Context context) {
        // Enables WidgetReceiver when the first widget of this kind is placed; DONT_KILL_APP keeps
        // the running process alive through the change.
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context,
                WidgetReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
    }

    /**
     * Runs for every broadcast, including the two click actions, and sets the flags before
     * redrawing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        cityUpdated = false;
        String action = intent.getAction();
        // Only records the request; the loading view and the refresh start in the redraw below.
        if (action != null && action.equals("com.ixvetix.weather.widget.WidgetMonth4x2.refresh")) {
            refreshPending = true;
        } else if ("com.ixvetix.weather.WidgetMonth4x2.update.default.city".equals(action)) {
            refreshPending = false;
            cityUpdated = true;
            WeatherManager.getInstance(context).switchToNextCityWithToast();
        } else {
            refreshPending = false;
        }

        if (!cityUpdated) {
            updateAllWidgets(context);
        }
        // AppWidgetProvider dispatches the standard widget broadcasts from here, so an update
        // broadcast is drawn once above and again in onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // One RemoteViews is built and pushed to all the given ids at once.
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
        this.context = context;
        settings = new WidgetPreferences(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }


    /**
     * Returns true only when at least one widget exists and each was updated; a null context, a
     * null manager or any exception thrown during the updates returns false.
     */
    public boolean updateAllWidgets(Context context) {
        if (context == null)
            return false;

        try {
            ComponentName thisWidget = new ComponentName(context, WidgetMonth4x2.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null)
                return false;

            int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
            final int n = appWidgetIds.length;
            if (appWidgetIds == null) {
                return false;
            }

            for (int i = 0; i < n; i++) {
                updateWidget(context, manager, appWidgetIds[i]);
            }
            return n > 0;
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * An inner class, so it reads and writes the outer city field; the context is held weakly, and
     * messages arriving after it is gone are dropped.
     */
    public class UpdateHandler extends Handler {
        private WeakReference<Context> contextRef;

        public UpdateHandler(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (contextRef.get() != null) {
                String cid = "";
                // what 3 carries only a city id. what 1 carries a name and an id, which are stored
                // as a new loaded city before loading. Any other what leaves the id empty.
                if (msg.what == 3) {
                    cid = msg.getData().getString("cityid");
                } else if (msg.what == 1) {
                    String city = msg.getData().getString("city");
                    cid = msg.getData().getString("cityid");

                    WeatherData2 weatherData2 = new WeatherData2();
                    weatherData2.setCityName(city);
                    weatherData2.setCityId(cid);
                    weatherData2.setCurrentDateTime(System.currentTimeMillis());
                    weatherData2.setLoaded(true);

                    WeatherManager.getInstance(contextRef.get()).addCity(weatherData2);
                }

                // A blank id falls back to the current city's id; if there is no current city,
                // loadWeather still runs with the blank id.
                if (StringHelper.isBlank(cid)) {
                    if (city != null) {
                        cid = city.getCityId();
                    }
                }
                //按城市id加载天气
                loadWeather(contextRef.get(), cid, true);
            }
        }
    }

}
