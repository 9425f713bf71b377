/*
 * Renders a 4x3 home-screen widget that shows a clock, the date, current conditions, today's and
 * tomorrow's forecast and a strip of six hourly slots, and reacts to taps that refresh the weather
 * or switch city. Each redraw goes through updateAllWidgets, which calls updateWidget and then
 * buildViews for each widget id; buildViews applies any pending theme, updateViews paints
 * background, weather data and time, and setClickIntents wires the taps. Instance fields carry
 * state between these steps: colors read from preferences, the current city's data, today's
 * sunrise and sunset, and a loading flag set in onReceive. A refresh tap sets that flag, so the
 * next build shows an updating indicator and starts either a fetch through WeatherUpdateTask or a
 * location lookup whose result arrives through CityUpdateHandler, and both paths redraw all
 * widgets when done.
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
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixvetix.weather.R;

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
import java.util.List;

import app.settings.WidgetPreferences;


public class WeatherClockHourlyWidget4x3 extends AppWidgetProvider {
    /**
     * Set only by refreshWeather when a location lookup starts; its messages lead to fetchWeather.
     */
    CityUpdateHandler cityUpdateHandler;
    /**
     * Hour of day of today's sunrise, taken from endCalendar; together with startHour it picks day
     * or night icons in the hourly strip.
     */
    private int endHour;
    /**
     * The three arrays are parallel: index k names the icon, temperature and time views of hourly
     * slot k, from 0 to 5.
     */
    int[] hourIconIds = {R.id.hour_weather_icon1, R.id.hour_weather_icon2, R.id.hour_weather_icon3, R.id.hour_weather_icon4, R.id.hour_weather_icon5, R.id.hour_weather_icon6};
    int[] hourTempIds = {R.id.hour_temp1, R.id.hour_temp2, R.id.hour_temp3, R.id.hour_temp4, R.id.hour_temp5, R.id.hour_temp6};
    int[] hourTimeIds = {R.id.hour_time1, R.id.hour_time2, R.id.hour_time3, R.id.hour_time4, R.id.hour_time5, R.id.hour_time6};
    /**
     * Set by onReceive for the refresh action and cleared by updateViews on first use, so only one
     * build per refresh shows the updating state.
     */
    private boolean loading = false;
    private WidgetPreferences settings;
    /**
     * Hour of day of today's sunset, taken from startCalendar.
     */
    private int startHour;
    /**
     * Current city's data, reloaded from WeatherManager in updateWeatherViews and refreshWeather
     * or replaced by a successful fetch; setClickIntents and CityUpdateHandler read its city id.
     */
    private WeatherData2 weatherInfo = null;
    int textColor;

    /**
     * Parses the full time of each hourly entry, while hourFormat prints only its hour and minute
     * for the slot label.
     */
    SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
    /**
     * Assigned in buildViews from AppUtils.getEmptyValue; when blank, the date view opens
     * AppUtils.getWidgetIntent instead of a package's launch intent.
     */
    private String clockPackage = "";
    /**
     * Assigned in buildViews from AppUtils.getClockPackage; decides which intent the time view
     * opens.
     */
    private String alarmPackage = "";
    /**
     * True only while onReceive handles the switch-city action, which suppresses its immediate
     * redraw.
     */
    boolean cityUpdated = false;
    /**
     * startCalendar holds today's sunset and endCalendar today's sunrise once a forecast entry for
     * today is found; until then both keep the time at which this instance was created.
     */
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();
    /**
     * Background opacity as a percentage from 0 to 100, scaled to 0-255 when drawing.
     */
    int backgroundAlpha = 40;
    String backgroundColorHex = "#ffffff";
    String textColorHex = "#ffffff";
    String backgroundImagePath = "";
    /**
     * Reads the four appearance settings into fields before drawing; textColor set here is used by
     * every later step of updateViews, so this must run first.
     */
    private void updateBackground(RemoteViews views, Context context) {
        settings = new WidgetPreferences(context);
        textColorHex = settings.getWidgetClockHourly4x3TextColor();
        backgroundColorHex = settings.getWidgetClockHourly4x3BgColor();
        backgroundAlpha = settings.getWidgetClockHourly4x3BgColorAlpha();
        backgroundImagePath = settings.getWidgetClockHourly4x3BgImg();

        textColor = Color.parseColor(textColorHex);

        // A blurred image background is used only when the background color is exactly #111111 and
        // an image path is set; any other color draws a solid rounded rectangle.
        if(backgroundColorHex.equals("#111111") && !StringHelper.isBlank(backgroundImagePath)) {
            Bitmap srcBitmap = ImageUtils.loadBitmap(context,backgroundImagePath);

            RoundRectBitmapDrawable normal = new RoundRectBitmapDrawable(srcBitmap, 20);
            Bitmap blurBitmap = BlurUtils.blur(normal);
            // The blurred bitmap is redrawn onto an empty copy because the paint's alpha is how
            // the opacity setting gets applied to an image.
            Bitmap cloneBitmap = Bitmap.createBitmap(blurBitmap.getWidth(),blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cloneBitmap);
            Paint paint = new Paint();
            // Percentage to 0-255: the default 40 gives 40 / 100 * 255 = 102.
            paint.setAlpha((int) (backgroundAlpha / 100.0f * 255));
            canvas.drawBitmap(blurBitmap, 0, 0, paint);
            views.setImageViewBitmap(R.id.background, cloneBitmap);
        }else{
            GradientDrawable gradient = new GradientDrawable();
            gradient.setShape(GradientDrawable.RECTANGLE);
            gradient.setColor(Color.parseColor(backgroundColorHex));
            gradient.setCornerRadius(30f);
            gradient.setAlpha((int) (backgroundAlpha / 100.0f * 255));


            // The rectangle is rasterized at a fixed 300 by 250 dp; at a density of 2.0 that is a
            // 600 by 500 pixel bitmap.
            int height = AppUtils.dpToPxRounded(context, 250.0f);
            int width = AppUtils.dpToPxRounded(context, 300.0f);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            gradient.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
            gradient.draw(canvas);
            views.setImageViewBitmap(R.id.background, bitmap);
        }
    }

    /**
     * Writes the date and applies textColor to the time, date, temperature, forecast and hourly
     * labels; the time text itself is written only on API levels below 17 and is left untouched on
     * newer ones.
     */
    private void updateTimeAndColors(Context context, RemoteViews remoteViews) {
        long time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        String minute = DateUtils.formatTwoDigits(calendar.get(Calendar.MINUTE));
        if (Build.VERSION.SDK_INT < 17) {
            if (DateFormat.is24HourFormat(context)) {
                String hh = DateUtils.formatTwoDigits(hour);
                remoteViews.setTextViewText(R.id.time, hh + ":" + DateUtils.formatTime(minute));
            } else {
                // In 12-hour mode Calendar.HOUR is 0 at midnight and noon, which is shown as 12,
                // so a time of 00:05 becomes 12:05.
                int hour12 = calendar.get(Calendar.HOUR);
                if (hour12 == 0) {
                    hour12 = 12;
                }
                String hh = DateUtils.formatTwoDigits(hour12);
                remoteViews.setTextViewText(R.id.time, hh + ":" + DateUtils.formatTime(minute));
            }
        }


        remoteViews.setTextViewText(R.id.date, com.ixvetix.weather.utils.DateUtils.getTodayMonthDay() + " " + com.ixvetix.weather.utils.DateUtils.getTodayWeekdayName());
        remoteViews.setTextColor(R.id.date, textColor);
        remoteViews.setTextColor(R.id.temp, textColor);
        remoteViews.setTextColor(R.id.time, textColor);
        remoteViews.setTextColor(R.id.info_tv, textColor);
        remoteViews.setTextColor(R.id.night_type_tv, textColor);
        remoteViews.setTextColor(R.id.night_temp_tv, textColor);
        remoteViews.setTextColor(R.id.morning_type_tv, textColor);
        remoteViews.setTextColor(R.id.morning_temp_tv, textColor);

        // The loop covers all six hourly slots, time and temperature labels only.
        for (int i = 0; i < 6; i++) {
            remoteViews.setTextColor(hourTimeIds[i], textColor);
            remoteViews.setTextColor(hourTempIds[i], textColor);
        }
    }

    /**
     * Fills current conditions, today's and tomorrow's forecast and the hourly strip from the
     * current city, and records today's sunrise and sunset for the hourly strip. With no city it
     * shows the no-city view and returns early; with a city whose name is blank it sets the colors
     * but no weather fields.
     */
    private void updateWeatherViews(RemoteViews remoteViews, Context context) {
        this.weatherInfo = WeatherManager.getInstance(context).getCurrentCity();
        if (this.weatherInfo == null) {
            //没有城市，显示无城市界面
            remoteViews.setViewVisibility(R.id.no_city, View.VISIBLE);

            remoteViews.setViewVisibility(R.id.tv_air_sense, View.GONE);
            remoteViews.setViewVisibility(R.id.indicators_updating, View.GONE);
            return;
        } else {
            remoteViews.setTextColor(R.id.weather, textColor);
            remoteViews.setTextColor(R.id.sunrise_sunset_text, textColor);
            remoteViews.setTextColor(R.id.city, textColor);

            // Builds a translucent divider color by putting alpha hex 30 in front of the text
            // color: #ffffff becomes #30ffffff, an alpha of 48 out of 255, about 19 percent. It
            // expects textColorHex in six-digit #RRGGBB form.
            String lineColor = "#30" + textColorHex.replace("#", "");
            remoteViews.setInt(R.id.divide_line_2, "setBackgroundColor", Color.parseColor(lineColor));
            remoteViews.setInt(R.id.line1, "setBackgroundColor", Color.parseColor(lineColor));

        }

        // Fallback icon code used when current conditions are missing or have no icon.
        int imgDay = 1;
        if (this.weatherInfo != null && !StringHelper.isBlank(weatherInfo.getCityName())) {
            WeatherData currentInfo = this.weatherInfo.getCurrentConditions();
            List<DailyForecast> forecastInfos = this.weatherInfo.getForecastConditions();
            if (currentInfo != null) {
                remoteViews.setTextViewText(R.id.temp, currentInfo.getTemp() + "°");
                remoteViews.setTextViewText(R.id.weather, currentInfo.getWeather());
                if (!StringHelper.isBlank(currentInfo.getIcon())) {
                    imgDay = Integer.parseInt(currentInfo.getIcon());
                }
            }

            remoteViews.setInt(R.id.imgDay, "setBackgroundResource", WeatherIconIds.getNightIconRes(imgDay));

            remoteViews.setTextViewText(R.id.city, this.weatherInfo.getCityName());
            if (this.weatherInfo.getLoaded()) {
                remoteViews.setViewVisibility(R.id.indicators_launcher, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.indicators_launcher, View.GONE);
            }


            // Each forecast date is split on '-' into year, month and day; an entry dated today
            // fills the tonight block and sets sunrise and sunset, an entry dated tomorrow fills
            // the morning block, and every other entry is skipped.
            if (forecastInfos != null) {
                for (int i = 0; i < forecastInfos.size(); i++) {
                    DailyForecast forecastInfo = forecastInfos.get(i);
                    String date = forecastInfo.getDate();
                    if (!StringHelper.isBlank(date) && date.contains("-")) {
                        String[] dateSpt = date.split("-");
                        if (dateSpt.length > 2) {
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.YEAR, Integer.parseInt(dateSpt[0]));
                            // Calendar months are zero-based, so month 3 in the text becomes index
                            // 2.
                            c.set(Calendar.MONTH, Integer.parseInt(dateSpt[1]) - 1);
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateSpt[2]));
                            // daysBetween measures from now to the parsed day; only the results 0
                            // and 1 are used below.
                            int days = com.ixvetix.weather.utils.DateUtils.daysBetween(Calendar.getInstance(), c);
                            if (days == 0) {

                                // Sunset fills the start fields and sunrise the end fields, so
                                // start describes evening and end describes morning.
                                startCalendar.setTime(com.ixvetix.weather.utils.DateUtils.parseDateTime(forecastInfo.getSunset()));
                                startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
                                startCalendar.get(Calendar.MINUTE);

                                endCalendar.setTime(com.ixvetix.weather.utils.DateUtils.parseDateTime(forecastInfo.getSunrise()));
                                endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
                                endCalendar.get(Calendar.MINUTE);

                                remoteViews.setInt(R.id.imgnight, "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(forecastInfo.getImgDay())));
                                remoteViews.setTextViewText(R.id.night_type_tv, context.getResources().getString(2131558829));
                                // Shown as the night value then the day value, e.g. 12 and 20 give
                                // 12~20℃.
                                remoteViews.setTextViewText(R.id.night_temp_tv, forecastInfo.getTempNight() + "~" + forecastInfo.getTempDay() + "℃");
                                // A value of 0 clears the label and its background; any other
                                // value picks air-quality text and a background through
                                // WeatherUtils. A blank value leaves the view unset in this build.
                                if (!StringHelper.isBlank(forecastInfo.getValue())) {
                                    int v = Integer.parseInt(forecastInfo.getValue());
                                    if (v == 0) {
                                        remoteViews.setTextViewText(R.id.night_value_tv, "");
                                        remoteViews.setInt(R.id.night_value_tv, "setBackgroundColor", 0);
                                    } else {
                                        remoteViews.setTextViewText(R.id.night_value_tv, WeatherUtils.getAirQualityText(context, v));
                                        remoteViews.setInt(R.id.night_value_tv, "setBackgroundResource", WeatherUtils.getAqiBgRes(v));
                                    }
                                }
                            } else if (days == 1) {
                                remoteViews.setInt(R.id.imgmorning, "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(forecastInfo.getImgDay())));
                                remoteViews.setTextViewText(R.id.morning_type_tv, context.getResources().getString(2131558830));
                                remoteViews.setTextViewText(R.id.morning_temp_tv, forecastInfo.getTempNight() + "~" + forecastInfo.getTempDay() + "℃");
                                if (!StringHelper.isBlank(forecastInfo.getValue())) {
                                    int v = Integer.parseInt(forecastInfo.getValue());
                                    if (v == 0) {
                                        remoteViews.setTextViewText(R.id.morning_value_tv, "");
                                        remoteViews.setInt(R.id.morning_value_tv, "setBackgroundColor", 0);
                                    } else {
                                        remoteViews.setTextViewText(R.id.morning_value_tv, WeatherUtils.getAirQualityText(context, v));
                                        remoteViews.setInt(R.id.morning_value_tv, "setBackgroundResource", WeatherUtils.getAqiBgRes(v));
                                    }
                                }
                            }
                        }

                    }
                }
            }

            //小时天气
            List<WeatherData2.HourlyForecast> hourly = this.weatherInfo.getHourly();
            int hourIndex = 0;
            // The strip is filled only when there are at least seven hourly entries; with fewer,
            // the six slots stay unset in this build.
            if (hourly != null && hourly.size() > 6) {
                // j walks hourly entries 0 to 5 while hourIndex walks slots; they diverge once a
                // sunrise or sunset slot is inserted, and the check below stops when all six slots
                // are filled. Entry 0 itself is never shown, because slot 0 uses the current
                // conditions.
                for (int j = 0; j < 6; j++) {
                    if (hourIndex > 5) {
                        break;
                    }
                    Calendar calendar = Calendar.getInstance();
                    if (j == 0) {
                        //第一个是现在的时间
                        remoteViews.setTextViewText(hourTimeIds[hourIndex], "现在");
                        // Slot 0 shows the current conditions, not hourly entry 0. Without
                        // current conditions only the label is set.
                        if (currentInfo != null) {
                            remoteViews.setTextViewText(hourTempIds[hourIndex], currentInfo.getTemp() + "°");
                            if (!StringHelper.isBlank(currentInfo.getIcon())) {
                                remoteViews.setInt(hourIconIds[hourIndex], "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(currentInfo.getIcon())));
                            }
                        }
                        hourIndex++;
                    } else {
                        WeatherData2.HourlyForecast hourInfo = hourly.get(j);
                        // A blank or unparsable time leaves calendar at the current time, so the
                        // label then shows the current hour and minute.
                        if (!StringHelper.isBlank(hourInfo.getFullTime())) {
                            try {
                                calendar.setTime(fullDateFormat.parse(hourInfo.getFullTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        remoteViews.setTextViewText(hourTimeIds[hourIndex], hourFormat.format(calendar.getTime()));
                        // 根据当前小时确定显示白天还是夜间图标
                        int h = calendar.get(Calendar.HOUR_OF_DAY);
                        // Hours after the sunrise hour, up to and including the sunset hour, use
                        // the day icon. With sunrise 06:10 (endHour 6) and sunset 18:40 (startHour
                        // 18), hour 6 gets the night icon, 7 through 18 the day icon and 19 the
                        // night icon. If today's forecast was not found on this instance, both
                        // hours are 0 and every slot takes the night icon.
                        if (h <= startHour && h > endHour) {
                            if (!StringHelper.isBlank(hourInfo.getIconDay())) {
                                remoteViews.setInt(hourIconIds[hourIndex], "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(hourInfo.getIconDay())));
                            }
                        } else {
                            if (!StringHelper.isBlank(hourInfo.getIconNight())) {
                                remoteViews.setInt(hourIconIds[hourIndex], "setBackgroundResource", WeatherIconIds.getNightIconRes(Integer.valueOf(hourInfo.getIconNight())));
                            }
                        }
                        remoteViews.setTextViewText(hourTempIds[hourIndex], hourInfo.getTemp() + "°");
                        hourIndex++;
                        // For entries 1 to 4 the next entry's time is parsed, so a sunrise or
                        // sunset lying strictly between the two can take the following slot.
                        // Example: entries at 17:00 and 18:00 with sunset at 17:40 give slots
                        // 17:00, 17:40 and 18:00.
                        if (j + 1 < 6) {
                            Calendar calendarNext = Calendar.getInstance();
                            WeatherData2.HourlyForecast hourInfoNext = hourly.get(j + 1);
                            if (!StringHelper.isBlank(hourInfoNext.getFullTime())) {
                                try {
                                    calendarNext.setTime(fullDateFormat.parse(hourInfoNext.getFullTime()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Sunrise is checked before sunset, so at most one event slot is
                            // inserted between two entries, and hourIndex < 6 keeps the insert
                            // inside the six slots.
                            if (endCalendar.after(calendar) && endCalendar.before(calendarNext) && hourIndex < 6) {
                                //设置为日出时间
                                remoteViews.setTextViewText(hourTimeIds[hourIndex], hourFormat.format(endCalendar.getTime()));
                                remoteViews.setInt(hourIconIds[hourIndex], "setBackgroundResource", 2131166402);
                                remoteViews.setTextViewText(hourTempIds[hourIndex], "日出");
                            } else if (startCalendar.after(calendar) && startCalendar.before(calendarNext) && hourIndex < 6) {
                                //设置为日落时间
                                remoteViews.setTextViewText(hourTimeIds[hourIndex], hourFormat.format(startCalendar.getTime()));
                                remoteViews.setInt(hourIconIds[hourIndex], "setBackgroundResource", 2131166403);
                                remoteViews.setTextViewText(hourTempIds[hourIndex], "日落");
                            } else {
                                // No event in this interval, so the extra hourIndex increment is
                                // skipped.
                                continue;
                            }
                            hourIndex++;
                        }
                    }
                }


            }

            // The launcher indicator drawable is tinted to the text color before being shown.
            Bitmap divideLine2 = BitmapFactory.decodeResource(context.getResources(), 2131166385);
            Bitmap white = ImageUtils.tintBitmap(divideLine2, Color.parseColor(textColorHex));
            remoteViews.setImageViewBitmap(R.id.indicators_launcher, white);

            // Only this path hides the no-city view; a city with a blank name leaves these three
            // views in their layout state.
            remoteViews.setViewVisibility(R.id.tv_air_sense, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.indicators_updating, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.no_city, View.GONE);
        }

    }

    /**
     * Receives the result of the LocationHelper lookup started in refreshWeather and fetches
     * weather for the resulting city. It holds the context through a WeakReference, so a pending
     * message does not keep it reachable, and it ignores messages once the context is gone.
     */
    public class CityUpdateHandler extends Handler {
        private WeakReference<Context> mContext;

        public CityUpdateHandler(Context context) {
            this.mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.mContext.get() != null) {
                String cityId = "";
                // Code 3 carries an existing city id; code 1 carries a located city name and id,
                // which is first added to WeatherManager as a new loaded entry. Any other code, or
                // a blank id, falls back to the current city's id.
                if (msg.what == 3) {
                    cityId = msg.getData().getString("cityid");
                } else if (msg.what == 1) {
                    String currentCity = msg.getData().getString("city");
                    cityId = msg.getData().getString("cityid");
                    WeatherData2 weatherData2 = new WeatherData2();
                    weatherData2.setCityName(currentCity);
                    weatherData2.setCityId(cityId);
                    weatherData2.setCurrentDateTime(System.currentTimeMillis());
                    weatherData2.setLoaded(Boolean.valueOf(true));
                    WeatherManager.getInstance(this.mContext.get()).addCity(weatherData2);
                }
                if (StringHelper.isBlank(cityId) && weatherInfo != null) {
                    cityId = weatherInfo.getCityId();
                }
                // The add-city flag is always true on this path.
                fetchWeather(this.mContext.get(), cityId, true);
            }
        }
    }

    /**
     * Assembles the views for one build: applies a pending theme, resolves the clock packages,
     * fills content through updateViews, then binds clicks. setClickIntents runs after updateViews
     * because it reads the city id that updateWeatherViews loads.
     */
    private RemoteViews buildViews(Context context) {
        if (settings == null) {
            settings = new WidgetPreferences(context);
        }
        // A theme index left by WeatherClockHourlyWidget4x3Configure; -1 means none is pending.
        int select = settings.getWeatherWidgetHourlyDate4x3Bg();
        if (select != -1) {
            // The index is cleared before use so the theme is copied into the settings only once;
            // an out-of-range index is discarded.
            settings.setWeatherWidgetHourlyDate4x3Bg(-1);
            if (select >= 0 && select < WeatherClockHourlyWidget4x3Configure.themeNames.length) {
                String themeName = WeatherClockHourlyWidget4x3Configure.themeNames[select];
                CityEntry cityEntry = CityLookup.createTheme(themeName);
                // The CityEntry fields are reused as theme values: its city name becomes the
                // background color, its count the alpha and its city id the text color.
                settings.setWidgetClockHourly4x3BgColor(cityEntry.getCityName());
                settings.setWidgetClockHourly4x3BgColorAlpha(cityEntry.getCount());
                settings.setWidgetClockHourly4x3TextColor(cityEntry.getCityId());
            }
        }
        clockPackage = AppUtils.getEmptyValue(context);
        alarmPackage = AppUtils.getClockPackage(context);

        RemoteViews views = new RemoteViews(context.getPackageName(), 2131362164);

        this.updateViews(views, context);
        setClickIntents(views, context);

        // Every build also sends an explicit restart broadcast to the app's ServiceReceiver.
        Intent refreshIntent = new Intent("com.ixvetix.weather.action.Restart_Service");
        refreshIntent.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.ServiceReceiver"));
        refreshIntent.setPackage(context.getPackageName());
        context.sendBroadcast(refreshIntent);

        return views;
    }

    /**
     * Binds view_id to start intent as an activity and pushes the whole RemoteViews to every
     * widget of this provider at once, so each binding causes one update of all instances. All
     * bindings use request code 0 with FLAG_UPDATE_CURRENT; intents that compare equal share one
     * PendingIntent and the latest extras win.
     */
    private void setClickIntent(Context context, Class<?> aClass, Intent intent, RemoteViews remoteViews, int view_id) {
        ComponentName comp = new ComponentName(context, aClass);
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        remoteViews.setOnClickPendingIntent(view_id, PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        awm.updateAppWidget(comp, remoteViews);
    }

    /**
     * Binds a click that sends action back to this provider as an explicit broadcast, where
     * onReceive handles it; different actions yield separate PendingIntents.
     */
    private static void setBroadcastClick(Context context, Class<?> aClass, String action, RemoteViews remoteViews, int viewId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, aClass));
        intent.setAction(action);
        remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Runs WeatherUpdateTask with the city id and the add-city flag as its two parameters. On
     * success with isOk true the fetched data becomes weatherInfo; a false result or a failure
     * shows an error toast. Every outcome ends with updateAllWidgets, whose non-loading build
     * reads the current city from WeatherManager again.
     */
    private void fetchWeather(Context context, String cityid, boolean isAddCity) {
        new WeatherUpdateTask(context, new WeatherUpdateTask.LoadListener() {
            @Override
            public void onFailure() {
                updateAllWidgets(context);
                Toast.makeText(context, context.getResources().getString(2131558663), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Boolean isOk, WeatherData2 info) {
                if (isOk.booleanValue()) {
                    weatherInfo = info;
                } else {
                    Toast.makeText(context, context.getResources().getString(2131558663), Toast.LENGTH_LONG).show();
                }
                updateAllWidgets(context);
            }
        }).execute(new Object[]{cityid, Boolean.valueOf(isAddCity)});
    }

    /**
     * Time view: with no alarm package it opens the SHOW_ALARMS action, otherwise the package's
     * launch intent, or the component from ClockComponents when the package has none. Date view:
     * with no clock package it opens AppUtils.getWidgetIntent, otherwise the package's launch
     * intent, and if that is null the date view gets no binding in this build.
     */
    private void setClickIntents(RemoteViews remoteViews, Context context) {
        Intent clockIntent = new Intent();

        if (StringHelper.isBlank(alarmPackage)) {
            clockIntent = new Intent("android.intent.action.SHOW_ALARMS");
            setClickIntent(context, WeatherClockHourlyWidget4x3.class, clockIntent, remoteViews, R.id.time);
        } else {
            Intent dateIntent = context.getPackageManager().getLaunchIntentForPackage(alarmPackage);
            if (dateIntent == null) {
                clockIntent = new Intent();
                clockIntent.setComponent(ClockComponents.getClockComponent(context));
                setClickIntent(context, WeatherClockHourlyWidget4x3.class, clockIntent, remoteViews, R.id.time);
            } else {
                dateIntent.setFlags(270532608);
                setClickIntent(context, WeatherClockHourlyWidget4x3.class, dateIntent, remoteViews, R.id.time);
            }
        }

        if (StringHelper.isBlank(clockPackage)) {
            clockIntent = AppUtils.getWidgetIntent(context);
            setClickIntent(context, WeatherClockHourlyWidget4x3.class, clockIntent, remoteViews, R.id.date);
        } else {
            Intent dateIntent = context.getPackageManager().getLaunchIntentForPackage(clockPackage);
            if (dateIntent != null) {
                dateIntent.setFlags(270532608);
                setClickIntent(context, WeatherClockHourlyWidget4x3.class, dateIntent, remoteViews, R.id.date);
            }
        }


        // The same MainActivity intent is bound to four views; it carries the current city id only
        // when weatherInfo is set.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("widget.main");
        intent.putExtra("from_widget_in", true);
        if (this.weatherInfo != null) {
            intent.putExtra("cityid", this.weatherInfo.getCityId());
        }
        intent.setFlags(270532608);
        setClickIntent(context, WeatherClockHourlyWidget4x3.class, intent, remoteViews, R.id.weather_layout);
        setClickIntent(context, WeatherClockHourlyWidget4x3.class, intent, remoteViews, R.id.city_layout);
        setClickIntent(context, WeatherClockHourlyWidget4x3.class, intent, remoteViews, R.id.temp_layout);
        setClickIntent(context, WeatherClockHourlyWidget4x3.class, intent, remoteViews, R.id.no_city);
        // Both broadcasts come back to onReceive: one starts a refresh, the other switches city.
        setBroadcastClick(context, WeatherClockHourlyWidget4x3.class, "com.ixvetix.weather.widget.WeatherClockHourlyWidget4x3.refresh", remoteViews, R.id.indicators_updating);
        setBroadcastClick(context, WeatherClockHourlyWidget4x3.class, "com.ixvetix.weather.WeatherClockHourlyWidget4x3.update.default.city", remoteViews, R.id.change_city);

    }

    /**
     * Shows the updating indicator, toasts a message and starts refreshWeather; the weather fields
     * are not painted in this build.
     */
    private void showUpdatingState(RemoteViews remoteViews, Context context) {
        // The child is removed first so repeated builds do not stack indicator views.
        remoteViews.removeAllViews(R.id.indicators_updating);
        RemoteViews indicators = new RemoteViews(context.getPackageName(), 2131362152);
        Bitmap updatingBitmap = BitmapFactory.decodeResource(context.getResources(), 2131166399);
        Bitmap white = ImageUtils.tintBitmap(updatingBitmap, Color.parseColor(textColorHex));
        indicators.setImageViewBitmap(R.id.animation_container, white);
        remoteViews.addView(R.id.indicators_updating, indicators);
        String message = "正在更新天气数据";
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

        refreshWeather(context);
    }

    /**
     * updateBackground runs first because it sets the colors the other steps use. A pending
     * loading flag is consumed here: it is reset before showUpdatingState, so redraws triggered by
     * the refresh, and later widgets in the same updateAllWidgets pass, take the normal branch.
     */
    private void updateViews(RemoteViews remoteViews, Context context) {
        updateBackground(remoteViews, context);
        if (this.loading) {
            this.loading = false;
            showUpdatingState(remoteViews, context);
            return;
        }

        // Normal path: content, then time and colors, then the idle indicator, which uses a
        // different layout from the updating one.
        if (!this.loading) {
            updateWeatherViews(remoteViews, context);
            updateTimeAndColors(context, remoteViews);

            remoteViews.removeAllViews(R.id.indicators_updating);
            RemoteViews indicators = new RemoteViews(context.getPackageName(), 2131362153);
            Bitmap updatingBitmap = BitmapFactory.decodeResource(context.getResources(), 2131166399);
            Bitmap white = ImageUtils.tintBitmap(updatingBitmap, Color.parseColor(textColorHex));
            indicators.setImageViewBitmap(R.id.animation_container, white);
            remoteViews.addView(R.id.indicators_updating, indicators);
        }
    }

    /**
     * A city flagged as loaded is located again through LocationHelper, whose result reaches
     * CityUpdateHandler; any other city is fetched by its stored id with the add-city flag false;
     * with no city the widgets are only redrawn.
     */
    private void refreshWeather(Context context) {
        this.weatherInfo = WeatherManager.getInstance(context).getCurrentCity();
        if (this.weatherInfo != null) {
            if (this.weatherInfo.getLoaded()) {
                this.cityUpdateHandler = new CityUpdateHandler(context);
                new LocationHelper(context, this.cityUpdateHandler).startLocation(context);
                return;
            }
            fetchWeather(context, this.weatherInfo.getCityId(), false);
            return;
        }
        updateAllWidgets(context);
    }

    /**
     * Builds a fresh RemoteViews per widget id, so every id repeats the full build, including
     * preference reads, bitmaps and the service broadcast.
     */
    public void updateWidget(Context context, AppWidgetManager widgetManager, int widgetId) {
        RemoteViews updateViews = buildViews(context);
        if (widgetManager != null && updateViews != null) {
            widgetManager.updateAppWidget(widgetId, updateViews);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Clears any pending theme index when the last widget of this provider is removed.
     */
    @Override
    public void onDisabled(Context context) {
        if (settings == null) {
            settings = new WidgetPreferences(context);
        }
        settings.setWeatherWidgetHourlyDate4x3Bg(-1);
    }

    /**
     * Changes the enabled setting of the app's WidgetReceiver component when the first widget is
     * added.
     */
    @Override
    public void onEnabled(Context context) {
        ComponentName provider = new ComponentName("com.ixvetix.weather", "com.ixvetix.weather.receiver.WidgetReceiver");
        context.getPackageManager().setComponentEnabledSetting(provider, 1, 1);
    }

    /**
     * Both flags are reset per broadcast. The refresh action sets loading; the switch-city action
     * moves WeatherManager to the next city and skips the redraw here; any other action redraws
     * normally. super.onReceive then dispatches the standard widget broadcasts, so an update
     * broadcast is drawn here and again in onUpdate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        cityUpdated = false;
        if (intent.getAction() != null && intent.getAction().equals("com.ixvetix.weather.widget.WeatherClockHourlyWidget4x3.refresh")) {
            this.loading = true;
        } else if (intent.getAction().equals("com.ixvetix.weather.WeatherClockHourlyWidget4x3.update.default.city")) {
            this.loading = false;
            cityUpdated = true;
            WeatherManager.getInstance(context).switchToNextCityWithToast();
        } else {
            this.loading = false;
        }
        if (!cityUpdated) {
            updateAllWidgets(context);
        }
        super.onReceive(context, intent);
    }

    /**
     * One RemoteViews, built once, is applied to all the given ids.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
    }

    /**
     * Returns true only when at least one widget exists and all were updated; a null context,
     * manager or id array, no widgets, or any exception gives false. Widgets updated before an
     * exception keep their update.
     */
    public boolean updateAllWidgets(Context context) {
        boolean z = false;
        if (context == null) {
            return false;
        }
        try {
            ComponentName widgetName = new ComponentName(context, WeatherClockHourlyWidget4x3.class);

            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            if (awm == null) {
                return false;
            }

            int[] widgetIds = awm.getAppWidgetIds(widgetName);
            if (widgetIds == null) {
                return false;
            }
            int length = widgetIds.length;
            for (int updateViews : widgetIds) {
                updateWidget(context, awm, updateViews);
            }
            if (length > 0) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            return false;
        }
    }
}
