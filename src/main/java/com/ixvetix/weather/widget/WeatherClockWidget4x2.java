/*
 * Renders a 4x2 home-screen widget that shows a clock, a date line with the lunar date, and the
 * current city's weather over a background built from saved colour, alpha and image settings.
 * Every broadcast enters onReceive, which sets the refreshing or cityChanged flags and then calls
 * updateAllWidgets, which runs buildViews for each widget id; buildViews calls updateViews and
 * then bindClickActions. updateBackground must run first in each build, because it parses the text
 * colour that the clock and weather methods paint with. On a refresh, loadCityWeather either
 * fetches the weather directly or starts a location lookup whose result reaches WidgetHandler;
 * both paths end in fetchWeather, whose listener redraws every widget. The instance fields carry
 * state between these calls within one receiver instance.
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
import android.os.Message;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixvetix.weather.R;

import com.ixvetix.weather.AlertActivity;
import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.entities.CityEntry;
import com.ixvetix.weather.entities.DailyForecast;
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


public class WeatherClockWidget4x2 extends AppWidgetProvider {
    /**
     * Recreated from the context on each updateBackground call; onDisabled creates one only if it
     * is still null.
     */
    private WidgetPreferences settings;
    /**
     * Reloaded from WeatherManager by updateWeather and loadCityWeather and replaced by a
     * successful fetch; bindClickActions reads its id for the cityid extras.
     */
    private WeatherData2 city = null;
    /**
     * Set by onReceive for the refresh action and cleared by updateViews as soon as it is seen.
     */
    private boolean refreshing = false;
    /**
     * A blank value makes the date tap fall back to AppUtils.getWidgetIntent.
     */
    private String calendarPackage = "";
    private String clockPackage = "";
    /**
     * When true, onReceive skips the immediate redraw for that broadcast.
     */
    boolean cityChanged=false;
    /**
     * Percentage from 0 to 100, mapped to a 0..255 alpha; the default 40 gives (0.40 * 255) = 102.
     */
    int alphaPercent=40;
    String bgColor="#ffffff";
    String textColorHex="#ffffff";
    String bgImagePath="";
    /**
     * Parsed from textColorHex in updateBackground; clock and weather text are tinted with it.
     */
    int textColor;
    /**
     * Created for each location lookup in loadCityWeather and handed to LocationHelper.
     */
    WidgetHandler handler;
    private void updateBackground(RemoteViews views, Context context){
        settings = new WidgetPreferences(context);
        textColorHex = settings.getWidgetClock4x2TextColor();
        bgColor = settings.getWidgetClock4x2BgColor();
        alphaPercent = settings.getWidgetClock4x2BgColorAlpha();
        bgImagePath = settings.getWidgetClock4x2BgImg();
        textColor = Color.parseColor(textColorHex);
        // The colour value "#111111" selects image mode; in this branch that colour is never
        // drawn, and the chosen image is blurred with rounded corners instead.
        if(bgColor.equals("#111111")&&!StringHelper.isBlank(bgImagePath)){
            Bitmap bitmap = ImageUtils.loadBitmap(context,bgImagePath);
            RoundRectBitmapDrawable bitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
            Bitmap bm = BlurUtils.blur(bitmapDrawable);
            // The blurred bitmap is redrawn onto a fresh ARGB_8888 bitmap so that the paint alpha
            // becomes part of the pixels, since setImageViewBitmap carries only the bitmap and no
            // paint.
            Bitmap newBM = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasBlur = new Canvas(newBM);
            // Same mapping as the colour branch: for example, alphaPercent 40 gives 0.4 * 255 =
            // 102.0, which truncates to 102.
            int i = (int) (((float) alphaPercent / 100) * 255);
            Paint paintBlur = new Paint();
            paintBlur.setAlpha(i);
            canvasBlur.drawBitmap(bm, 0, 0, paintBlur);
            views.setImageViewBitmap(R.id.top_bg, newBM);
        }else{
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE); //定义形状为矩形
            gradientDrawable.setColor(Color.parseColor(bgColor)); //设置矩形内颜色
            gradientDrawable.setCornerRadius(30f); //设置圆角
            // Drawable alpha takes 0..255; 100 percent gives 255 (fully opaque) and 0 gives a
            // fully transparent rectangle.
            gradientDrawable.setAlpha((int) (((float) alphaPercent / 100) * 255f));
            // The snapshot has a fixed size of 300 by 150 dp, whatever the real widget size is.
            int minHeight = AppUtils.dpToPxRounded(context, 150);
            int maxWidth = AppUtils.dpToPxRounded(context, 300);
            //制作drawable的快照bitmap
            Bitmap bitmap = Bitmap.createBitmap(maxWidth, minHeight, Bitmap.Config.ARGB_8888); //32位位图
            Canvas canvas = new Canvas(bitmap); //使用上面制造的bitmap创建canvas
            gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight()); //设置矩形大小
            gradientDrawable.draw(canvas); //将矩形绘制到bitmap上
            views.setImageViewBitmap(R.id.top_bg, bitmap);
        }

    }


    /**
     * Fills the time, AM/PM marker and date line from the current moment; on API 17 and above this
     * method leaves the text of R.id.time untouched.
     */
    private void updateClock(Context context, RemoteViews views){
        long when = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(when);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        String minute = DateUtils.formatTwoDigits(now.get(Calendar.MINUTE));
        if (Build.VERSION.SDK_INT < 17) {
            if (DateFormat.is24HourFormat(context))
                views.setTextViewText(R.id.time, DateUtils.formatTwoDigits(hour) + ":" + DateUtils.formatTime(minute));
            else {
                int amHour = now.get(Calendar.HOUR);
                // Calendar.HOUR is 0 at noon and at midnight, so it is shown as 12; for example
                // 00:07 becomes "12:07".
                views.setTextViewText(R.id.time, DateUtils.formatTwoDigits(amHour == 0 ? 12 : amHour) + ":" + DateUtils.formatTime(minute));
            }
        }

        if (DateFormat.is24HourFormat(context)) {
            // INVISIBLE rather than GONE, so the marker keeps its space in 24-hour mode.
            views.setViewVisibility(R.id.ampm, View.INVISIBLE);
        } else {
            views.setViewVisibility(R.id.ampm, View.VISIBLE);
            // AM_PM is 0 before noon, shown as 上午, and 1 after, shown as 下午.
            int i = now.get(Calendar.AM_PM);
            if (i == 0) {
                views.setTextViewText(R.id.ampm, "上午");
            } else if (i == 1) {
                views.setTextViewText(R.id.ampm, "下午");
            }

        }
        LunarCalendar lunarCalendar=new LunarCalendar(now);
        // Weekday name, month and day, and the lunar date, separated by single spaces.
        views.setTextViewText( R.id.date, DateUtils.getTodayWeekdayName()+" "+DateUtils.getTodayMonthDay()+" "+lunarCalendar.getLunarDate()  );

        // The colours are applied on every build because each build starts from a freshly inflated
        // RemoteViews.
        views.setTextColor( R.id.time, textColor );
        views.setTextColor( R.id.ampm, textColor );
        views.setTextColor( R.id.date, textColor );
    }

    /**
     * Fills the weather area from WeatherManager's current city; with no city it shows only the
     * first-use placeholder and hides the content and the refresh button.
     */
    private void updateWeather( RemoteViews views, Context context) {

        city = WeatherManager.getInstance(context).getCurrentCity();
        if (city == null) {
            views.setViewVisibility(R.id.twl_first, View.VISIBLE);
            views.setViewVisibility( R.id.weather_content, View.GONE );
            views.setViewVisibility( R.id.ll_refresh, View.GONE );
            return;
        }

        views.setTextColor( R.id.temp, textColor );
        views.setTextColor( R.id.air, textColor );
        views.setTextColor( R.id.weather_str, textColor );
        views.setTextColor( R.id.hum, textColor );
        views.setTextColor( R.id.aqi, textColor );
        views.setTextColor( R.id.remind, textColor );
        views.setTextColor( R.id.city_update_time, textColor );
        views.setTextColor( R.id.city_name, textColor );
        views.setTextColor( R.id.temp_min_max, textColor );
        views.setInt( R.id.hr, "setBackgroundColor", textColor );

        views.setViewVisibility( R.id.warning_img, View.GONE );

        // A city without a name returns here, after the text colours are set but before the
        // content is made visible at the end of the method.
        WeatherData2 cityData = city;
        if (cityData == null || StringHelper.isBlank(cityData.getCityName()))
            return;

        WeatherData weatherData = this.city.getCurrentConditions();
        List<DailyForecast> forecastData = this.city.getForecastConditions();

        // The icon defaults to 1 when there are no current conditions or the icon is blank, and
        // any value above 45 also falls back to 1; a non-numeric icon makes parseInt throw.
        int iconsId = 1;
        if (weatherData != null) {

            if (!StringHelper.isBlank(weatherData.getTips())) {
                // Tips containing 彩云 are replaced with a fixed no-snow message if they mention 雪,
                // or a fixed no-rain message if they mention 雨; otherwise this branch leaves the
                // reminder text as it was.
                if (weatherData.getTips().contains("彩云")) {
                    if (weatherData.getTips().contains("雪")) {
                        views.setTextViewText( R.id.remind, "未来两个小时不会下雪，放心出门吧" );
                    } else if (weatherData.getTips().contains("雨")) {
                        views.setTextViewText( R.id.remind, "未来两个小时不会下雨，放心出门吧" );
                    }
                } else {
                    views.setTextViewText( R.id.remind, weatherData.getTips() );
                }
            } else
                views.setTextViewText( R.id.remind, "" );

            // When the tip is blank, says nothing will happen in the next two hours, or comes from
            // 彩云, the first hourly forecast's description overrides the reminder, if that
            // description is not blank.
            if (StringHelper.isBlank(weatherData.getTips()) || weatherData.getTips().contains("未来两小时不会") || weatherData.getTips().contains("彩云")) {
                if (city.getHourly() != null && city.getHourly().size() > 0) {
                    final WeatherData2.HourlyForecast hourly = city.getHourly().get(0);
                    if (hourly != null && !StringHelper.isBlank(hourly.getDescription())) {
                        views.setTextViewText( R.id.remind, hourly.getDescription() );
                    }
                }

            }

            views.setTextViewText( R.id.temp, weatherData.getTemp() );
            views.setTextViewText( R.id.weather_str, weatherData.getWeather() );

            views.setTextViewText( R.id.hum, context.getResources().getString( R.string.hum ) + weatherData.getHumidity() + "%" );

            // The CO and O3 strings are joined with no separator before the micro-gram unit.
            views.setTextViewText( R.id.aqi, weatherData.getCo() + weatherData.getO3() + context.getResources().getString( R.string.micro_g ) );

            if (!StringHelper.isBlank(weatherData.getIcon()))
                iconsId = Integer.parseInt(weatherData.getIcon());
            if (iconsId > 45)
                iconsId = 1;

            String updateTime = weatherData.getUpdateTime();
            if (!StringHelper.isBlank(updateTime)) {
                Calendar calendar = Calendar.getInstance();
                // The update time is read as seconds and multiplied by 1000 for the Calendar; a
                // non-numeric value makes parseLong throw.
                calendar.setTimeInMillis(Long.parseLong(updateTime) * 1000L);
                String timeStr = DateUtils.formatTwoDigits(calendar.get( Calendar.HOUR_OF_DAY)) + ":" + DateUtils.formatTwoDigits(calendar.get(Calendar.MINUTE));
                views.setTextViewText( R.id.city_update_time, "更新 " + timeStr );

            }
        }


        // The night variant of the icon resource is always used; with no current conditions, the
        // icon for id 1 is shown.
        views.setInt( R.id.forecast_img, "setBackgroundResource", WeatherIconIds.getNightIconRes(iconsId) );
        views.setTextViewText( R.id.city_name, this.city.getCityName() );

        if(weatherData!=null&&!StringHelper.isBlank(weatherData.getValue())){
            int aqiValue=Integer.parseInt(weatherData.getValue());
            // A value of 0 clears the label and makes its background transparent; any other value
            // gets text and a background chosen by WeatherUtils. With blank or absent data the
            // label is left untouched.
            if(aqiValue==0){
                views.setTextViewText( R.id.aqi_level, "" );
                views.setInt( R.id.aqi_level, "setBackgroundColor", Color.TRANSPARENT );

            }else{
                views.setTextViewText( R.id.aqi_level, WeatherUtils.getAirQualityText(context,aqiValue) );
                views.setInt( R.id.aqi_level, "setBackgroundResource", WeatherUtils.getAqiBgRes(aqiValue) );

            }
        }
        // The location marker shows only for cities flagged as loaded; WidgetHandler sets this
        // flag on cities it creates from a located position.
        if( this.city.getLoaded() ) {
            views.setViewVisibility( R.id.iv_loc, View.VISIBLE );
        } else {
            views.setViewVisibility( R.id.iv_loc, View.GONE );
        }

        // Forecast dates are split on '-' as year, month and day, and the month is lowered by one
        // because Calendar months start at 0. Only an entry whose daysBetween from now is 0 writes
        // "night ~ day℃"; if none matches, the min/max text is left as it was.
        if ( forecastData != null ) {
            for(int i=0;i<forecastData.size();i++){
                DailyForecast forecast=forecastData.get(i);
                String date=forecast.getDate();
                if(!StringHelper.isBlank(date)&&date.contains("-")){
                    String[] arr=date.split("-");
                    if(arr.length>2){
                        Calendar calendar1=Calendar.getInstance();
                        calendar1.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                        calendar1.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                        calendar1.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));
                        int days= DateUtils.daysBetween(Calendar.getInstance(),calendar1);
                        if(days==0){
                            views.setTextViewText( R.id.temp_min_max, forecast.getTempNight() + " ~ " + forecast.getTempDay() + "℃" );
                        }
                    }
                }
            }
        } else
            views.setTextViewText( R.id.temp_min_max, "" );

        // The location icon is tinted to the configured text colour, parsed again from the hex
        // string.
        Bitmap bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_location);
        Bitmap bitmap = ImageUtils.tintBitmap( bmp, Color.parseColor( textColorHex ) );
        views.setImageViewBitmap(R.id.iv_loc,bitmap);

        // Content visibility is switched on only here, so every early return above leaves it as
        // the layout or the earlier state set it.
        views.setViewVisibility( R.id.weather_content, View.VISIBLE );
        views.setViewVisibility( R.id.ll_refresh, View.VISIBLE );
        views.setViewVisibility( R.id.twl_first, View.GONE );
    }

    /**
     * Builds one complete RemoteViews and also broadcasts a service restart, so every widget id
     * that is redrawn sends that broadcast once.
     */
    private RemoteViews buildViews(Context context)
    {

        WidgetPreferences preferences=new WidgetPreferences( context );
        // Records that the widget is in use on every build, not only in onEnabled.
        preferences.setHasClockWidget4x2( true );
        int bgId = preferences.getWeatherWidgetDate4x2Bg();
        // A theme index left by the configure screen is applied once: it is reset to -1 first, so
        // later builds keep the colours stored here.
        if (bgId != -1) {
            preferences.setWeatherWidgetDate4x2Bg(-1);

            // An index outside themeNames is dropped silently, but it has already been cleared.
            if (bgId >= 0 && bgId < WeatherClockWidget4x2Configure.themeNames.length) {
                String themeName = WeatherClockWidget4x2Configure.themeNames[bgId];

                CityEntry entry = CityLookup.createTheme(themeName);
                // The theme entry's city name is stored as the background colour, its count as the
                // alpha, and its city id as the text colour.
                preferences.setWidgetClock4x2BgColor(entry.getCityName());
                preferences.setWidgetClock4x2BgColorAlpha(entry.getCount());
                preferences.setWidgetClock4x2TextColor(entry.getCityId());

            }
        }

        this.calendarPackage = AppUtils.getEmptyValue( context );

        clockPackage = AppUtils.getClockPackage(context);
        RemoteViews rv=new RemoteViews(context.getPackageName(), R.layout.widget_clock_4x2);
        // Views are filled before clicks are bound, so city is reloaded by updateWeather before
        // its id goes into the click intents.
        updateViews(rv,context);
        bindClickActions(rv, context);
        Intent intent = new Intent("com.ixvetix.weather.action.Restart_Service");
        // The broadcast is made explicit through both the receiver component and the package.
        intent.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.ServiceReceiver"));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        return rv;
    }

    /**
     * Binds an activity launch to one view. All calls use request code 0 with FLAG_UPDATE_CURRENT,
     * so intents that are equal under filterEquals share one PendingIntent whose extras are
     * replaced. Each call also pushes the partly bound views to every widget of the class cls.
     */
    private void setActivityClick(Context context, Class<?> cls, Intent i, RemoteViews rv, int id) {
        ComponentName thisWidget = new ComponentName(context, cls);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(id,pendingIntent);
        manager.updateAppWidget(thisWidget,rv);
    }

    /**
     * Sends an explicit broadcast back to the given class; onReceive tells the two actions apart,
     * and the different actions keep their PendingIntents separate.
     */
    private static void setBroadcastClick(Context context, Class<?> cls, String action, RemoteViews rv, int id) {
        Intent i = new Intent();
        i.setComponent( new ComponentName( context, cls ) );
        i.setAction( action );
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent( id, pendingIntent );
    }

    /**
     * Runs WeatherUpdateTask for cityId. Both callbacks redraw every widget, and both a failed
     * result and onFailure show a toast. The next rebuild reloads city from WeatherManager in
     * updateWeather, so the field set on success is replaced by whatever the manager holds.
     */
    private void fetchWeather(final Context context, String cityId, boolean canShowToast) {
        WeatherUpdateTask weatherUpdateTask = new WeatherUpdateTask(context, new WeatherUpdateTask.LoadListener() {
            @Override
            public void onSuccess(Boolean isSuc, WeatherData2 data) {

                if (isSuc) {
                    city=data;
                } else {
                    Toast.makeText( context, context.getResources().getString( R.string.update_faile ), Toast.LENGTH_LONG ).show();
                }
                updateAllWidgets( context );

            }

            @Override
            public void onFailure() {
                updateAllWidgets( context );
                Toast.makeText( context  , context.getResources().getString( R.string.update_faile ), Toast.LENGTH_LONG ).show();

            }
        });

        weatherUpdateTask.execute( cityId, canShowToast );
    }

    /**
     * Binds the tap targets: the clock opens a clock app, the date opens a calendar, the weather
     * views open MainActivity, the warning icon opens AlertActivity, and two buttons send
     * broadcasts back to this provider.
     */
    private void bindClickActions( RemoteViews rv, Context context){
        Intent i = new Intent();
        if(!StringHelper.isBlank(clockPackage)){
            PackageManager packManager = context.getPackageManager();
            // If the clock package has no launch intent, the explicit component from
            // ClockComponents is used; if no clock package is known at all, the alarm list action
            // is used.
            Intent appIntent = packManager.getLaunchIntentForPackage(clockPackage);
            if(appIntent!=null){
                appIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
                setActivityClick( context, WeatherClockWidget4x2.class, appIntent, rv, R.id.time );
            }else{
                Intent intent=new Intent();
                intent.setComponent(ClockComponents.getClockComponent(context));
                setActivityClick( context, WeatherClockWidget4x2.class, intent, rv, R.id.time );
            }
        }else{
            i = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            setActivityClick( context, WeatherClockWidget4x2.class, i, rv, R.id.time );
        }

        if (!StringHelper.isBlank(calendarPackage)) {
            PackageManager packManager = context.getPackageManager();
            // If a calendar package is set but has no launch intent, no tap action is bound to the
            // date.
            Intent appIntent = packManager.getLaunchIntentForPackage(calendarPackage);
            if (appIntent != null) {
                appIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
                setActivityClick( context, WeatherClockWidget4x2.class, appIntent, rv, R.id.date );
            }

        } else {
            Intent intent = AppUtils.getWidgetIntent( context );
            setActivityClick(context, WeatherClockWidget4x2.class, intent, rv, R.id.date);
        }

        // One intent serves the seven weather views; the cityid extra is added only when a city is
        // known.
        i=new Intent(context, MainActivity.class);
        i.setAction( "widget.main" );
        i.putExtra("from_widget_in",true);
        if (city!=null)
            i.putExtra( "cityid", city.getCityId() );

        i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
        setActivityClick( context, WeatherClockWidget4x2.class, i, rv, R.id.weather_layout );
        setActivityClick( context, WeatherClockWidget4x2.class, i, rv, R.id.forecast_img );
        setActivityClick( context, WeatherClockWidget4x2.class, i, rv, R.id.weather_str );
        setActivityClick( context, WeatherClockWidget4x2.class, i, rv, R.id.temp_min_max );
        setActivityClick( context, WeatherClockWidget4x2.class, i, rv, R.id.temp_layout );
        setActivityClick( context, WeatherClockWidget4x2.class, i, rv, R.id.remind );
        setActivityClick( context, WeatherClockWidget4x2.class, i, rv, R.id.twl_first );
        Intent warningClick = new Intent( context, AlertActivity.class );
        warningClick.setAction( "widget.main" );
        if(city!=null) {
            warningClick.putExtra( "cityid", city.getCityId() );
        }
        warningClick.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
        setActivityClick( context, WeatherClockWidget4x2.class, warningClick, rv, R.id.warning_img );



        // The refresh button and the ib_role button both return to onReceive: the first through
        // the refresh action, the second through the action that switches the default city.
        setBroadcastClick( context, WeatherClockWidget4x2.class, "com.ixvetix.weather.widget.WeatherClockWidget4x2.refresh", rv, R.id.ll_refresh );
        setBroadcastClick( context, WeatherClockWidget4x2.class, "com.ixvetix.weather.WeatherClockWidget4x2.update.default.city", rv, R.id.ib_role );
    }


    /**
     * Swaps the refresh slot for the loading layout with a tinted image, shows a toast, and starts
     * loading. The views are pushed only after buildViews returns.
     */
    private void showRefreshing(RemoteViews rv, Context context) {
        RemoteViews remoteViews=new RemoteViews(context.getPackageName(), R.layout.loading);
        rv.removeAllViews(R.id.ll_refresh);
        Bitmap bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
        Bitmap bitmap = ImageUtils.tintBitmap( bmp, Color.parseColor( textColorHex ) );
        remoteViews.setImageViewBitmap(R.id.img_loading,bitmap);
        rv.addView(R.id.ll_refresh,remoteViews);
        Toast.makeText( context, "正在更新天气数据", Toast.LENGTH_LONG ).show();
        loadCityWeather( context );
    }

    /**
     * updateBackground runs first because it sets textColor and textColorHex, which every later
     * step uses.
     */
    private void updateViews(RemoteViews rv, Context context) {
        updateBackground(rv,context);
        if(refreshing) {
            // The flag is cleared before showRefreshing. When loadCityWeather redraws
            // synchronously with no city, the nested build takes the normal path instead of
            // starting another refresh. Within one updateAllWidgets loop, only the first widget id
            // takes the refresh path.
            refreshing = false;

            showRefreshing( rv, context );
        }else if(!refreshing){
            updateWeather(rv,context);
            updateClock(context,rv);

            // In the normal state the refresh slot holds the loading_icon layout, tinted with the
            // same image.
            RemoteViews remoteViews=new RemoteViews(context.getPackageName(), R.layout.loading_icon);
            rv.removeAllViews(R.id.ll_refresh);
            Bitmap bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
            Bitmap bitmap = ImageUtils.tintBitmap( bmp, Color.parseColor( textColorHex ) );
            remoteViews.setImageViewBitmap(R.id.img_loading,bitmap);
            rv.addView(R.id.ll_refresh,remoteViews);

        }
    }

    /**
     * A city not flagged as loaded is fetched at once without a toast. A loaded city first goes
     * through a location lookup, whose result reaches WidgetHandler. With no city, the widgets are
     * only redrawn.
     */
    private void loadCityWeather(Context context) {

        city = WeatherManager.getInstance(context).getCurrentCity();
        if (city != null) {
            if(!city.getLoaded()){
                fetchWeather(context, city.getCityId(), false);
                return;
            }
            handler=new WidgetHandler( context );
            LocationHelper mLocationHelper = new LocationHelper( context,handler );
            mLocationHelper.startLocation( context );
        } else{
            updateAllWidgets( context );
        }
    }


    /**
     * Receives the location result and starts a fetch with toasts enabled; it holds the context
     * only weakly and stops if the context is gone.
     */
    public class WidgetHandler extends Handler{
        private WeakReference<Context> contextRef;
        public WidgetHandler( Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(final Message paramMessage)
        {

            if(contextRef.get()==null)
                return;

            String cityId="";
            String cityName;
            // 3: a city id was delivered; 1: the location was resolved to a city
            if (paramMessage.what == 3)
            {
                cityId=paramMessage.getData().getString( "cityid" );
            } else if (paramMessage.what == 1) {
                cityName = paramMessage.getData().getString( "city" );
                cityId = paramMessage.getData().getString( "cityid" );
                // A located city is added to WeatherManager as a new entry flagged as loaded, with
                // the current time as its timestamp.
                WeatherData2 cityData =new WeatherData2();
                cityData.setCityName(cityName);
                cityData.setCityId(cityId );
                cityData.setCurrentDateTime( System.currentTimeMillis() );
                cityData.setLoaded( true );
                WeatherManager.getInstance( contextRef.get() ).addCity( cityData );
            }
           // A blank id, including for any other message code, falls back to the last known city's
           // id; with no city, the fetch runs with an empty id.
           if(StringHelper.isBlank(cityId)){
                if(city!=null){
                    cityId=city.getCityId();
                }
           }
            fetchWeather( contextRef.get() , cityId ,true);

        }
    }


    /**
     * Builds fresh views for one id. The null check on rv never triggers with the buildViews shown
     * here.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int widgetID) {
        RemoteViews rv = buildViews( context );
        if( appWidgetManager != null && rv != null ) {
            appWidgetManager.updateAppWidget( widgetID, rv );
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted( context, appWidgetIds );
    }

    /**
     * When the last instance is removed, a pending theme choice and the in-use flag are cleared.
     */
    @Override
    public void onDisabled(Context paramContext)
    {
        if (this.settings == null) {
            this.settings = new WidgetPreferences(paramContext);
        }
        this.settings.setWeatherWidgetDate4x2Bg( -1 );
        this.settings.setHasClockWidget4x2( false );
    }

    @Override
    public void onEnabled(Context paramContext)
    {
        // Enables the WidgetReceiver component without killing the running app.
        paramContext.getPackageManager().setComponentEnabledSetting(
                new ComponentName("com.ixvetix.weather", "com.ixvetix.weather.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP );
        WidgetPreferences localWeatherPreferences = new WidgetPreferences(paramContext);
        localWeatherPreferences.setHasClockWidget4x2( true );
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {

        // Both flags are reset for every broadcast, so a value left over from an earlier broadcast
        // to this instance does not carry over.
        cityChanged=false;
        refreshing=false;
        String action = intent.getAction();
        if (action != null && action.equals("com.ixvetix.weather.widget.WeatherClockWidget4x2.refresh")) {
            refreshing = true;
        }else if(action != null && action.equals("com.ixvetix.weather.WeatherClockWidget4x2.update.default.city")){
            cityChanged = true;
            // After a city switch the redraw is skipped here; the standard dispatch below still
            // runs.
            WeatherManager.getInstance( context ).switchToNextCityWithToast();
        }
        if(!cityChanged)
            updateAllWidgets( context );
         // AppWidgetProvider.onReceive dispatches the standard widget actions to onUpdate,
         // onEnabled, onDisabled and onDeleted. An update broadcast therefore builds the widgets
         // twice, once above and once in onUpdate.
         super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Builds one set of views and pushes it to all the given ids together.
        RemoteViews rv = buildViews(context);


        appWidgetManager.updateAppWidget( appWidgetIds, rv );

    }

    /**
     * 更新小部件
     * @param context 上下文
     * @return 更新小部件是否成功，一般来说，可以使用下列返回结果：<br/>
     * true:可以获取到AppWidgetManager，并且有已经安装的本程序小部件，那么都会执行更新操作。<br/>
     * false:可能因为AppWidgetManager无法获取到，或者是没有已经安装的本程序小部件
     */
    public boolean updateAllWidgets( Context context ) {
        // A null context, a missing manager or a null id array returns false. Any exception during
        // the per-id updates is caught and also returns false.
        if( context == null ) return false;
        boolean suc = false;
        try {
            ComponentName name = new ComponentName( context, WeatherClockWidget4x2.class );
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance( context );
            if( appWidgetManager == null )
                return suc;
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds( name );
            if( appWidgetIds == null )
                return suc;
            int count = appWidgetIds.length;
            for( int i : appWidgetIds ) {
                updateWidget( context, appWidgetManager, i );
            }
            // An empty id array returns false, because the loop did no work.
            if( count > 0 )
                suc = true;
        } catch( Exception e ) {
            suc = false;
        }
        return suc;
    }

}
