/*
 * Feeds a vertical RecyclerView of seven weather cards for one city, all read from a single
 * WeatherData2: current conditions, an hourly chart, the multi-day forecast, temperature and rain
 * trends, sun and moon times, living indexes with an almanac row, and a video. View type always
 * equals position. onCreateViewHolder inflates one layout per type and tags its root with the type
 * so CardViewHolder knows which child views to look up, and onBindViewHolder hands each position
 * to one bind method. Every click handler that acts first checks visitor mode in WeatherPrefs and
 * shows the privacy dialog instead. Otherwise it starts a detail screen with city extras or sends
 * a style or voice broadcast. Chart styles persist in WeatherPrefs, the expand state lives in a
 * field, and switching tabs rebinds through notifyDataSetChanged.
 */
package com.ixvetix.weather.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.AlertActivity;
import com.ixvetix.weather.EarthquakeActivity;
import com.ixvetix.weather.LivingManagerActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.WeatherAqiActivity;
import com.ixvetix.weather.WeatherDetailActivity;
import com.ixvetix.weather.WeatherHourDetailActivity;
import com.ixvetix.weather.WeatherMonthActivity;
import com.ixvetix.weather.calendar.CalendarActivity;
import com.ixvetix.weather.entities.ChannelItem;
import com.ixvetix.weather.entities.ChartDay;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.PrivacyDialogs;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.view.AVLoadingIndicatorView;
import com.ixvetix.weather.view.AlwaysMarqueeTextView;
import com.ixvetix.weather.view.HourlyIndexHorizontalScrollView;
import com.ixvetix.weather.view.MoonView;
import com.ixvetix.weather.view.PageIndicatorView;
import com.ixvetix.weather.view.SunriseView;
import com.ixvetix.weather.view.Today24HourView;
import com.ixvetix.weather.view.WeatherHourlyView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import holiday.FestivalProvider;
import com.ixvetix.weather.view.indicator.DotIndicator;
import app.settings.WeatherPrefs;
import app.calendar.model.AlmanacDay;
import app.calendar.model.AlmanacRepository;
import app.calendar.model.CalendarItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context must be an Activity: most click handlers cast it to call overridePendingTransition
 * after startActivity, and the trend card's handler casts it to start its screen.
 */
public class WeatherCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Handed to each living-index ForecastPagerAdapter; no other card uses it.
     */
    FragmentManager fragmentManager;
    //当前城市的天气对象
    private WeatherData2 weatherInfo;
    /**
     * Holds the persisted values that binds read and clicks change: the visitor-mode gate, the
     * hourly and future chart styles, the speaking flag and the saved living-index order.
     */
    private WeatherPrefs settings;

    /**
     * Stores the data without binding anything. A null weatherData2 is tolerated: onBindViewHolder
     * hides every card when weatherInfo or its current conditions are null, and each bind method
     * checks weatherInfo before reading it.
     */
    public WeatherCardAdapter(Context context, WeatherData2 weatherData2, FragmentManager fm) {
        this.context = context;
        this.fragmentManager = fm;
        this.weatherInfo = weatherData2;
        this.settings = new WeatherPrefs(context);
    }

    /**
     * Optional. While it is null, the voice toggle does nothing and taps on card roots are dropped
     * after the visitor check.
     */
    private ItemClickListener listener;

    /**
     * Kept in a field so the day-click callback can call refresh on the adapter created by the
     * latest horizontal bind.
     */
    private HourlyForecastAdapter temperatureAdapter;
    /**
     * Replaced with a new manager on every bind of the future card, its orientation taken from the
     * saved future style.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Parses a forecast's plain date, used to measure the moon-day offsets in bindSunTimes.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parses the full date-time moon strings. A moon value in any other shape fails here and
     * leaves the moon section as it was.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Index of the last tapped forecast day. Both click callbacks overwrite it and then read the
     * tapped DailyForecast through it.
     */
    private int selectedIndex = 1;
    /**
     * Compared with today's daytime temperature in bindCurrentWeather, and only when both strings
     * are non-blank.
     */
    private String maxTemp = "";

    /**
     * Shows only the first movie in the list. The container is hidden at the start of every bind
     * so a recycled card never keeps an older video, and it turns visible only once a non-blank
     * path is found.
     */
    private void bindVideo(final CardViewHolder holder, int position) {
        holder.videoContainer.setVisibility(View.GONE);
        WeatherData2 data2 = weatherInfo;
        if (data2 == null || data2.getCurrentConditions() == null) {
            return;
        }
        if (data2 != null && data2.getMovies() != null && data2.getMovies().size() > 0) {
            List<WeatherData2.MovieInfo> movies = data2.getMovies();
            WeatherData2.MovieInfo movie = movies.get(0);
            String path = movie.getValue();
            if (!StringHelper.isBlank(path)) {
                holder.videoContainer.setVisibility(View.VISIBLE);
                holder.videoTitleText.setText(movie.getName());
                String videoName = movie.getMediaType();
                // SAVE_PROGRESS is a static field of the player library, so turning it off here
                // affects every player in the process. It is set before the state check below, so
                // it applies even when the current source is kept.
                Jzvd.SAVE_PROGRESS = false;
                // The state check runs after the title is set, so a card whose player is in one of
                // these states still gets its title refreshed while its data source stays
                // untouched.
                int state = holder.videoPlayer.state;
                if (state == 4 || state == 5) {//这两种播放状态下不重新设置数据源
                    return;
                }
                // Header names and values arrive as two parallel delimited strings. A blank name
                // string selects the plain setUp below, which sends no headers.
                String recordKey = movie.getHeaderType();
                String recordValue = movie.getHeaderContent();
                if (!StringHelper.isBlank(recordKey)) {
                    Map<String, String> headMap = new HashMap<>();
                    // Both strings lose their last character, treated as a trailing separator
                    // before splitting: "A,B," and "1,2," become "A,B" and "1,2".
                    recordKey = recordKey.substring(0, recordKey.length() - 1);
                    recordValue = recordValue.substring(0, recordValue.length() - 1);
                    // Names and values are paired by index, so "A,B" with "1,2" gives {A=1, B=2}.
                    // A name with no matching value, as with "A,B,C" and "1,2", is dropped.
                    if (recordKey.contains(",")) {
                        String[] keys = recordKey.split(",");
                        String[] values = recordValue.split(",");
                        for (int i = 0; i < keys.length; i++) {
                            if (values.length > i) {
                                headMap.put(keys[i], values[i]);
                            }
                        }
                    } else {
                        headMap.put(recordKey, recordValue);
                    }
                    JZDataSource source = new JZDataSource(path, "");
                    source.headerMap.putAll(headMap);
                    holder.videoPlayer.setUp(source, Jzvd.SCREEN_NORMAL);
                } else {
                    holder.videoPlayer.setUp(path, "", Jzvd.SCREEN_NORMAL);
                }
            }
        }
    }

    /**
     * Expand state of the vertical forecast list. It lives on the adapter rather than the holder,
     * so it survives rebinds and notifyDataSetChanged for as long as the adapter exists.
     */
    private boolean futureExpanded = false;
    /**
     * Set to today's daytime temperature in bindCurrentWeather, then replaced by maxTemp when that
     * is numerically larger.
     */
    private String minTemp = "";

    /**
     * Fills the sun and moon card from one forecast day: sun labels and an arc phase from sunrise
     * and sunset, then a moon phase, time labels and day-offset markers from the moon times. A
     * phase is 0 before the rise, 1 after the set, and the elapsed fraction in between, clamped to
     * 0..1. A null day leaves the card as it was.
     */
    private void bindSunTimes(final CardViewHolder holder, DailyForecast daily) {

        if (daily == null) {
            return;
        }
        String sunrise = daily.getSunrise();
        String sunset = daily.getSunset();

        // Both times are cut to hour and minute before display and before the hour comparison
        // below.
        sunset = DateUtils.formatTimeHourMinute(sunset);
        sunrise = DateUtils.formatTimeHourMinute(sunrise);

        // Views and values are paired crosswise here: sunriseText gets the sunset title and time,
        // sunTitleText the sunrise ones, sunsetLabelText the sunset time and sunsetText the
        // sunrise time. Renaming or swapping these views changes what appears where.
        holder.sunriseText.setText(context.getResources().getString(R.string.sunset) + "\n" + sunset);
        holder.sunTitleText.setText(context.getResources().getString(R.string.sunrise)+"\n" + sunrise);
        holder.sunsetLabelText.setText(sunset);
        holder.sunsetText.setText(sunrise);

        // Only the hour part (index 0) is compared. Sunrise's own hour therefore still reaches the
        // proportional branch: at 06:40 with a 06:30 sunrise the phase is computed, not forced to
        // 0.
        int sunriseHour = DateUtils.parseTimePart(sunrise, 0);
        int sunsetHour = DateUtils.parseTimePart(sunset, 0);

        Calendar now = Calendar.getInstance();
        int nowHour = now.get(Calendar.HOUR_OF_DAY);

        if (nowHour < sunriseHour) {
            holder.sunriseView.setPhase(0F);
        } else if (nowHour > sunsetHour) {
            holder.sunriseView.setPhase(1F);
        } else {
            long sunriseMillise = DateUtils.parseTimeToMillis(sunrise);
            long sunsetMillise = DateUtils.parseTimeToMillis(sunset);

            long cur = System.currentTimeMillis();
            // Elapsed share of daylight, assuming parseTimeToMillis places both times on the
            // current day. With sunrise 06:00, sunset 18:00 and now 15:00 it is 9h/12h = 0.75. The
            // clamps catch times the hour checks let through, such as 06:10 before a 06:30
            // sunrise.
            float v = (cur - sunriseMillise) * 1.0f / (sunsetMillise - sunriseMillise);
            if (v < 0) {
                v = 0;
            }
            if (v > 1) {
                v = 1;
            }
            holder.sunriseView.setPhase(v);
        }

        // Each moon string may hold two comma-separated full timestamps. The block below picks one
        // rise and one set from them before parsing.
        String moonrise = daily.getMoonrise();
        String moonset = daily.getMoonset();

        // 第一个月落时间已过（或无多组时间）时取第二组月出时间
        boolean secondMoonrise = true;
        // If the first set time cannot be parsed it counts as not yet past, so both strings keep
        // their first parts. When the set string has a single entry and the rise string has two,
        // the rise's second entry is taken.
        if (!StringHelper.isBlank(moonset) && moonset.contains(",")) {
            String[] ms = moonset.split(",");
            if (ms != null && ms.length > 1) {
                moonset = ms[0];
                try {
                    Date moonsetDate = sdf.parse(moonset);
                    if (moonsetDate.getTime() <= System.currentTimeMillis()) {
                        moonset = ms[1];
                    } else {
                        secondMoonrise = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    secondMoonrise = false;
                }
            }
        }
        if (!StringHelper.isBlank(moonrise) && moonrise.contains(",")) {
            String[] mr = moonrise.split(",");
            if (mr != null && mr.length > 1) {
                if (secondMoonrise)
                    moonrise = mr[1];
                else
                    moonrise = mr[0];
            }
        }

        // If either chosen time fails to parse, the whole moon block is skipped and a recycled
        // card keeps the moon values from its previous bind.
        Date moonsetDate = null, moonriseDate = null;
        try {
            moonsetDate = sdf.parse(moonset);
            moonriseDate = sdf.parse(moonrise);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (moonsetDate != null && moonriseDate != null) {
            Calendar moonsetCalendar = Calendar.getInstance();
            moonsetCalendar.setTime(moonsetDate);
            Calendar moonriseCalendar = Calendar.getInstance();
            moonriseCalendar.setTime(moonriseDate);

            int moonriseHour = moonriseCalendar.get(Calendar.HOUR_OF_DAY);
            int moonriseMinute = moonriseCalendar.get(Calendar.MINUTE);
            int moonsetHour = moonsetCalendar.get(Calendar.HOUR_OF_DAY);
            int moonsetMinute = moonsetCalendar.get(Calendar.MINUTE);

            // Compares hours only. A set hour later than the rise hour is treated as a same-day
            // arc. Equal hours, or a set hour before the rise hour, go to the midnight branch,
            // whose millisecond check then decides whether any shift is needed.
            if (moonsetHour > moonriseHour) {
                // Past the set hour the moon sits at the end of its arc. Before the rise, the
                // fraction computed below is negative and is clamped to 0.
                if (nowHour > moonsetHour) {
                    holder.moonView.setPhase(1f);
                    holder.moonView.setDimmed(true, true);
                } else {
                    long moonriseMillise = moonriseCalendar.getTimeInMillis();
                    long moonsetMillise = moonsetCalendar.getTimeInMillis();

                    long cur = System.currentTimeMillis();
                    // Example: rise 10:00, set 22:00 and now 16:00 give 6h/12h = 0.5.
                    float v = (cur - moonriseMillise) * 1.0f / (moonsetMillise - moonriseMillise);
                    if (v < 0) {
                        v = 0;
                    }
                    if (v > 1) {
                        v = 1;
                    }
                    holder.moonView.setPhase(v);
                    holder.moonView.setDimmed(true, true);
                }
            } else {
                // The moon crosses midnight here. When the set falls before the rise on the same
                // date, the pair is moved a day apart so the span between rise and set is positive.
                long moonriseMillise = moonriseCalendar.getTimeInMillis();
                long moonsetMillise = moonsetCalendar.getTimeInMillis();

                long cur = System.currentTimeMillis();
                // Worked case with rise 20:00 and set 06:00 on the same date. At 03:00 the rise
                // moves back a day, giving a 10h span and v = 7/10 = 0.7. At 22:00 the set moves
                // forward a day, giving v = 2/10 = 0.2. If the set already lies on a later date
                // than the rise, nothing is shifted.
                if (moonsetMillise <= moonriseMillise) {
                    if (cur < moonsetMillise) {
                        moonriseMillise -= 24L * 60 * 60 * 1000;
                    } else {
                        moonsetMillise += 24L * 60 * 60 * 1000;
                    }
                }
                float v = (cur - moonriseMillise) * 1.0f / (moonsetMillise - moonriseMillise);
                if (v < 0) {
                    v = 0;
                }
                if (v > 1) {
                    v = 1;
                }
                holder.moonView.setPhase(v);
                holder.moonView.setDimmed(true, true);
            }

            // The forecast day defaults to now when its date string fails to parse, so the markers
            // are then measured from today.
            Date selecedDate = new Date();
            try {
                selecedDate = sf.parse(daily.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The day offsets of rise and set from the forecast day drive the markers. A negative
            // rise offset, or a positive set offset, shows the arrow and badge for that time; any
            // other value hides them.
            int moonriseDay = DateUtils.daysBetweenDates(selecedDate, moonriseDate);
            int moonsetDay  = DateUtils.daysBetweenDates(selecedDate, moonsetDate);

            if (moonriseDay < 0) {
                holder.moonriseArrow.setVisibility(VISIBLE);
                holder.moonriseBadge.setVisibility(VISIBLE);
            } else {
                holder.moonriseArrow.setVisibility(GONE);
                holder.moonriseBadge.setVisibility(GONE);
            }
            if (moonsetDay > 0) {
                holder.moonsetArrow.setVisibility(VISIBLE);
                holder.moonsetBadge.setVisibility(VISIBLE);
            } else {
                holder.moonsetArrow.setVisibility(GONE);
                holder.moonsetBadge.setVisibility(GONE);
            }

            // The labels are rebuilt from Calendar fields with two-digit padding, so 7:05 shows as
            // 07:05 whatever the layout of the source strings.
            holder.moonriseText.setText("月出" + "\n" + DateUtils.formatTwoDigits(moonriseHour) + ":" + DateUtils.formatTwoDigits(moonriseMinute));
            holder.moonsetText.setText("月落" + "\n" + DateUtils.formatTwoDigits(moonsetHour) + ":" + DateUtils.formatTwoDigits(moonsetMinute));
            holder.moonsetTimeText.setText(DateUtils.formatTwoDigits(moonsetHour) + ":" + DateUtils.formatTwoDigits(moonsetMinute));
            holder.moonriseTimeText.setText(DateUtils.formatTwoDigits(moonriseHour) + ":" + DateUtils.formatTwoDigits(moonriseMinute));
        }
    }

    /**
     * Returns 0 for a null or empty array, which looks the same as a real maximum of 0.
     * bindFutureWeather never passes an empty array, but an empty hourly list in bindHourlyView
     * shows 0° for both bounds.
     */
    private int maxOf(int[] valueArray) { // 定义算数组中元素最大值的方法
        if (valueArray == null || valueArray.length <= 0) {
            return 0;
        }
        int max = valueArray[0]; // 将数组第一个元素赋给max
        for (int value : valueArray) { // 采用增强for语句遍历数组
            if (max < value) { // 判断数组中各元素值的大小
                max = value;
            }
        }
        return max;
    }

    /**
     * Follows the same empty-input rule as maxOf: a null or empty array returns 0.
     */
    private int minOf(int[] valueArray) { // 定义算数组中元素最小值的方法
        if (valueArray == null || valueArray.length <= 0) {
            return 0;
        }
        int min = valueArray[0]; // 将数组第一个元素赋给min
        for (int value : valueArray) { // 采用增强for语句遍历数组
            if (min > value) { // 判断数组中各元素值的大小
                min = value;
            }
        }
        return min;
    }

    /**
     * Fills the first card from current conditions and the forecast list: headline values, air
     * quality, today's and tomorrow's summaries, a tip line, up to three alerts, the voice toggle
     * and an earthquake entry. It also attaches the handlers that open the matching detail
     * screens, and returns before touching any view when there is no data or no current
     * conditions.
     */
    private void bindCurrentWeather(final CardViewHolder holder, int position) {
        WeatherData2 data2 = weatherInfo;
        if (data2 == null) {
            return;
        }
        final WeatherData current = data2.getCurrentConditions();
        if (current == null) {
            return;
        }
        // Made visible at the start of each bind; the tip logic below only changes its text.
        holder.warningText.setVisibility(VISIBLE);
        // Field names and values do not line up by name here: weatherTitle receives the
        // temperature, and currentTemp receives the wind power plus a suffix string.
        holder.weatherTitle.setText(current.getTemp());
        holder.currentTemp.setText(current.getWindPower() + context.getResources().getString(R.string.day_wind));
        holder.windText.setText(current.getWindDirect());
        holder.humidityText.setText(current.getHumidity() + "%");
        holder.pressureText.setText(current.getPressure() + "hPa");

        holder.warningLayout.setVisibility(View.GONE);
        // The icon string is turned into an integer code, which WeatherIconIds maps to a
        // background. A blank icon keeps the previous background.
        if (current != null && !StringHelper.isBlank(current.getIcon())) {
            holder.weatherIconBg.setBackgroundResource(WeatherIconIds.getConditionIconRes(Integer.valueOf(current.getIcon())));
        }
        // aqi stays 0 when the value cannot be parsed, while the raw string is still shown. The
        // card then uses the background and text WeatherUtils gives for 0, and the click handler
        // passes 0.
        int aqi = 0;
        // A blank value or the literal "0" means no reading: the layout is hidden, and placeholder
        // text and icon are set.
        if (!StringHelper.isBlank(current.getValue()) && !current.getValue().equals("0")) {
            holder.aqiLayout.setVisibility(VISIBLE);
            try {
                aqi = Integer.parseInt(current.getValue());
            } catch (Exception e) {
            }
            holder.aqiIcon.setBackgroundResource(WeatherUtils.getAqiBgRes(aqi));
            holder.aqiValue.setText(current.getValue() + "  " + WeatherUtils.getAirQualityText(context, aqi));
        } else {
            holder.aqiValue.setText(context.getResources().getString(R.string.airquality_desc));
            holder.aqiIcon.setBackgroundResource(R.drawable.ic_done_choose);
            holder.aqiLayout.setVisibility(GONE);
        }

        // Walks the forecast list and fills two blocks by date offset. Today's entry (0) fills the
        // first block; tomorrow's (1) fills the second and stops the loop. Entries with missing or
        // malformed dates are skipped, and a block with no matching entry keeps its previous
        // content.
        List<DailyForecast> dailyForecastList = data2.getForecastConditions();
        if (dailyForecastList != null && dailyForecastList.size() > 0) {
            for (int i = 0; i < dailyForecastList.size(); i++) {
                DailyForecast daily = dailyForecastList.get(i);
                if (daily == null) {
                    continue;
                }
                String date = daily.getDate();
                if (StringHelper.isBlank(date) || !date.contains("-")) {
                    continue;
                }

                String[] ds = date.split("-");
                if (ds == null || ds.length <= 2) {
                    continue;
                }

                // Only year, month and day are replaced, so the calendar keeps the current time of
                // day. Calendar months are zero-based, hence the minus one: "05" becomes 4.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(ds[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(ds[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ds[2]));

                Calendar now = Calendar.getInstance();
                int days = DateUtils.daysBetween(now, calendar);
                if (days == 0) { //今天
                    minTemp = daily.getTempDay();
                    daily.getTempNight();
                    // Both strings must parse as integers when non-blank. The swap happens only
                    // when maxTemp is numerically larger.
                    if (!StringHelper.isBlank(maxTemp) && !StringHelper.isBlank(minTemp)) {
                        int max = Integer.parseInt(maxTemp);
                        int min = Integer.parseInt(minTemp);
                        if (max > min) {
                            minTemp = maxTemp;
                        }
                    }
                    int imgId = Integer.valueOf(daily.getImgDay());
                    String wind = daily.getWindDirectDay() + daily.getWindPowerDay();
                    String weatherDayDescription = daily.getConditionDay();
                    String weatherNightDescription = daily.getConditionNight();
                    // Day and night conditions are joined with 转 when they differ, so 晴 and 多云
                    // give 晴转多云; equal conditions appear once.
                    String desc = weatherDayDescription;
                    if (!weatherDayDescription.equals(weatherNightDescription)) {
                        desc += "转" + weatherNightDescription;
                    }
                    holder.dayForecastBg.setBackgroundResource(WeatherIconIds.getNightIconRes(imgId));
                    holder.dayDescText.setText(desc);
                    // The range reads the night temperature first, e.g. "18 ~ 27" followed by the
                    // degree string.
                    holder.dailyRangeText.setText(daily.getTempNight() + " ~ " + daily.getTempDay() + context.getResources().getString(R.string.day_degree));
                    holder.dayWindText.setText(wind);
                    // A value of 0 hides the tag after its text and background are set. A blank
                    // value leaves the tag as the previous bind left it.
                    if (!StringHelper.isBlank(daily.getValue())) {
                        int value = Integer.parseInt(daily.getValue());
                        holder.dayTagText.setText(WeatherUtils.getAirQualityText(context, value));
                        holder.dayTagText.setBackgroundResource(WeatherUtils.getAqiBgRes(value));
                        if (value == 0)
                            holder.dayTagText.setVisibility(View.GONE);
                        else
                            holder.dayTagText.setVisibility(View.VISIBLE);
                    }
                } else if (days == 1) { //明天
                    // Same assembly as the today block, written to the second block's views.
                    int imgId = Integer.valueOf(daily.getImgDay());
                    String wind = daily.getWindDirectDay() + daily.getWindPowerDay();
                    String weatherDayDescription = daily.getConditionDay();
                    String weatherNightDescription = daily.getConditionNight();
                    String desc = weatherDayDescription;
                    if (!weatherDayDescription.equals(weatherNightDescription)) {
                        desc += "转" + weatherNightDescription;
                    }
                    holder.nightIcon.setBackgroundResource(WeatherIconIds.getNightIconRes(imgId));
                    holder.nightDescText.setText(desc);
                    holder.nightRangeText.setText(daily.getTempNight() + " ~ " + daily.getTempDay() + context.getResources().getString(R.string.day_degree));
                    holder.nightWindText.setText(wind);
                    if (!StringHelper.isBlank(daily.getValue())) {
                        int value = Integer.parseInt(daily.getValue());
                        holder.nightTagText.setText(WeatherUtils.getAirQualityText(context, value));
                        holder.nightTagText.setBackgroundResource(WeatherUtils.getAqiBgRes(value));
                        if (value == 0)
                            holder.nightTagText.setVisibility(View.GONE);
                        else
                            holder.nightTagText.setVisibility(View.VISIBLE);
                    }
                    // Because of this break the scan stops at tomorrow's entry, so a today entry
                    // placed after it in the list is never reached.
                    break;
                }
            }
        }

        // updateTimeText is filled from current.getWeather(). The empty-string prefix turns a null
        // into the text "null" instead of throwing.
        String date = current.getWeather();
        holder.updateTimeText.setText("" + date);
        holder.feelsLikeText.setText(current.getRealFeel() + context.getResources().getString(R.string.day_degree));
        if (!StringHelper.isBlank(current.getTips())) {
            holder.warningText.setVisibility(VISIBLE);
            String tip = current.getTips();
            // A tip containing 彩云 is replaced by a fixed two-hour message, with snow checked
            // before rain. If the tip mentions neither, this branch sets no text.
            if (tip.contains("彩云")) {
                if (current.getTips().contains("雪"))
                    holder.warningText.setText("未来两小时不会下雪，放心出门吧");
                else if (current.getTips().contains("雨"))
                    holder.warningText.setText("未来两小时不会下雨，放心出门吧");
            } else {
                holder.warningText.setText(current.getTips());
            }
        }

        // Tips that are blank, already say nothing will fall within two hours, or contain 彩云 are
        // then overridden by the first hourly description if one exists. The fixed message above
        // therefore stays only when that description is missing.
        if (StringHelper.isBlank(current.getTips()) || current.getTips().contains("未来两小时不会") || current.getTips().contains("彩云")) {
            List<WeatherData2.HourlyForecast> listForecast = data2.getHourly();
            if (listForecast != null && listForecast.size() > 0) {
                WeatherData2.HourlyForecast forecast = listForecast.get(0);
                if (forecast != null && !StringHelper.isBlank(forecast.getDescription())) {
                    holder.warningText.setText(forecast.getDescription());
                }
            }
        }

        // Up to three alert slots are filled from the first three entries. Slots past the list
        // length are hidden and further alerts are not shown. Every slot calls openWeatherAlert
        // with the same current conditions, so the screen is not told which alert was tapped.
        if (data2.getAlerts() != null && data2.getAlerts().size() > 0) {
            holder.alertContainer.setVisibility(View.VISIBLE);
            WeatherData2.AlertInfo info1 = data2.getAlerts().get(0);
            holder.alertIcon1.setBackgroundResource(WeatherUtils.getWeatherIconRes(info1));
            holder.alertTitle1.setText(info1.getName() + "预警");
            holder.alertLayout1.setVisibility(VISIBLE);
            holder.alertLayout1.setBackgroundResource(WeatherUtils.getAlertBackground(info1));
            holder.alertLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (settings.isVisitorMode()) {
                        PrivacyDialogs.showPrivacyDialog(context);
                        return;
                    }
                    openWeatherAlert(current);
                }
            });
            if (data2.getAlerts().size() > 1) {
                WeatherData2.AlertInfo info2 = data2.getAlerts().get(1);
                holder.alertIcon2.setBackgroundResource(WeatherUtils.getWeatherIconRes(info2));
                holder.alertTitle2.setText(info2.getName() + "预警");
                holder.alertLayout2.setVisibility(VISIBLE);
                holder.alertLayout2.setBackgroundResource(WeatherUtils.getAlertBackground(info2));
                holder.alertLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (settings.isVisitorMode()) {
                            PrivacyDialogs.showPrivacyDialog(context);
                            return;
                        }
                        openWeatherAlert(current);
                    }
                });
            } else {
                holder.alertLayout2.setVisibility(View.GONE);
            }
            if (data2.getAlerts().size() > 2) {
                WeatherData2.AlertInfo info3 = data2.getAlerts().get(2);
                holder.alertTitle3.setText(info3.getName() + "预警");
                holder.alertIcon3.setBackgroundResource(WeatherUtils.getWeatherIconRes(info3));
                holder.alertLayout3.setVisibility(VISIBLE);
                holder.alertLayout3.setBackgroundResource(WeatherUtils.getAlertBackground(info3));
                holder.alertLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (settings.isVisitorMode()) {
                            PrivacyDialogs.showPrivacyDialog(context);
                            return;
                        }
                        openWeatherAlert(current);
                    }
                });
            } else {
                holder.alertLayout3.setVisibility(View.GONE);
            }
        } else {
            holder.alertContainer.setVisibility(View.GONE);
        }

        // An empty listener still makes a view clickable, so taps on it are consumed with no
        // action. The same holds for the listeners on currentTemp, updateTimeText, shareLayout and
        // feelsLikeText.
        holder.weatherTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Copied into a final local so the click handler sends the value parsed during this bind.
        final int aqiValue = aqi;
        holder.aqiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }
                StatService.onEvent(context, "点击空气质量", "点击空气质量");
                Intent intent = new Intent(context, WeatherAqiActivity.class);
                // The AQI screen receives cityId, the parsed aqi and isLocation, which comes from
                // getLoaded(). Like the other handlers, this one reads weatherInfo at tap time.
                intent.putExtra("cityId", weatherInfo.getCityId());
                intent.putExtra("aqi", aqiValue);
                intent.putExtra("isLocation", weatherInfo.getLoaded());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
            }
        });

        holder.currentTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        holder.updateTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Today's detail screen receives the current instant as time. The tomorrow handler below
        // passes the same clock time one day later.
        holder.todayForecastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }

                StatService.onEvent(context, "点击今天天气", "点击今天天气");
                Intent intent = new Intent(context, WeatherDetailActivity.class);
                Calendar calendar = Calendar.getInstance();

                Bundle bundle = new Bundle();
                bundle.putString("cityId", weatherInfo.getCityId());
                bundle.putBoolean("isLocation", weatherInfo.getLoaded());
                bundle.putLong("time", calendar.getTimeInMillis());

                intent.putExtras(bundle);

                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
            }
        });

        holder.tomorrowForecastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }

                StatService.onEvent(context, "点击明天天气", "点击明天天气");
                Intent intent = new Intent(context, WeatherDetailActivity.class);
                Calendar calendar = Calendar.getInstance();
                // Adding to DAY_OF_MONTH rolls over month and year ends, so the last day of a
                // month gives the first day of the next.
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                Bundle bundle = new Bundle();
                bundle.putString("cityId", weatherInfo.getCityId());
                bundle.putBoolean("isLocation", weatherInfo.getLoaded());
                bundle.putLong("time", calendar.getTimeInMillis());

                intent.putExtras(bundle);

                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
            }
        });

        holder.feelsLikeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // The indicator and idle icon follow the saved speaking flag on every bind, so a rebind
        // shows the state stored in settings rather than the last tap.
        holder.voiceLoadingIndicator.setIndicator(new DotIndicator());
        if (settings.isSpeaking()) {
            holder.voiceLoadingIndicator.setVisibility(View.VISIBLE);
            holder.voiceIdleIcon.setVisibility(GONE);
        } else {
            holder.voiceLoadingIndicator.setVisibility(GONE);
            holder.voiceIdleIcon.setVisibility(View.VISIBLE);
        }

        // voiceLayout is hidden on every bind; its handler below is attached either way.
        holder.voiceLayout.setVisibility(View.GONE);
        holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }

                StatService.onEvent(context, "点击语音播报", "点击语音播报");
                // Toggling happens only while an ItemClickListener is set, although that listener
                // is not called here. Starting flips the flag and icons, then sends the text from
                // buildBroadcastText in a broadcast limited to this app's package. Stopping flips
                // them back and sends the stop action without a package.
                if (listener != null) {
                    if (!settings.isSpeaking()) {
                        holder.voiceLoadingIndicator.setVisibility(View.VISIBLE);
                        holder.voiceIdleIcon.setVisibility(View.GONE);
                        settings.setSpeaking(true);
                        String speakContent = WeatherUtils.buildBroadcastText(context, weatherInfo);
                        if (!StringHelper.isBlank(speakContent)) {
                            Intent intent = new Intent("com.ixvetix.weather.voice.start");
                            intent.putExtra("des", speakContent);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
                    } else {
                        holder.voiceLoadingIndicator.setVisibility(View.GONE);
                        holder.voiceIdleIcon.setVisibility(View.VISIBLE);
                        settings.setSpeaking(false);
                        Intent intent = new Intent("com.ixvetix.weather.voice.stop");
                        context.sendBroadcast(intent);
                    }
                }
            }
        });

        holder.miniProgramEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }

                StatService.onEvent(context, "进微信小程序", "进微信小程序");
                AppUtils.openWeChatMiniProgram(context);
            }
        });

        // Hidden first so a recycled card drops an old entry. Only the first earthquake decides
        // visibility, and a tap opens EarthquakeActivity with the city extras.
        holder.earthquakeLayout.setVisibility(View.GONE);
        if (weatherInfo != null) {
            List<WeatherData2.EarthquakeInfo> earthquakes = weatherInfo.getEarthquakes();
            if (earthquakes != null && earthquakes.size() > 0) {
                WeatherData2.EarthquakeInfo info = earthquakes.get(0);
                if (info != null) {
                    holder.earthquakeIcon.setBackgroundResource(R.drawable.home_earthquake_icon);
                    holder.earthquakeLayout.setVisibility(View.VISIBLE);
                    holder.earthquakeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (settings.isVisitorMode()) {
                                PrivacyDialogs.showPrivacyDialog(context);
                                return;
                            }
                            Intent intent = new Intent(context, EarthquakeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("cityId", weatherInfo.getCityId());
                            bundle.putBoolean("isLocation", weatherInfo.getLoaded());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the toggle label from the saved hourly style (0 shows 曲线, any other value 折线), binds
     * the chart for that style and wires the detail link. The toggle flips the style between 0 and
     * 1, saves it and redraws this card through bindHourlyView without notifyDataSetChanged, then
     * broadcasts the change.
     */
    private void bindHourlyChart(final CardViewHolder holder) {
        if (weatherInfo == null) {
            return;
        }
        if (settings.getHoulryStyle() == 0) {
            holder.chartToggleText.setText("曲线");
        } else {
            holder.chartToggleText.setText("折线");
        }
        holder.chartToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }

                int style = 0;
                if (settings.getHoulryStyle() == 0) {
                    style = 1;
                }
                settings.setHoulryStyle(style);

                if (style == 0) {
                    holder.chartToggleText.setText("曲线");
                } else {
                    holder.chartToggleText.setText("折线");
                }

                bindHourlyView(holder);

                // This broadcast uses the lower-case key cityid, unlike the cityId extra in the
                // activity intents, so receivers must read that exact key.
                Intent intent = new Intent("com.ixvetix.weather.hourly.style.change");
                intent.putExtra("cityid",weatherInfo.getCityId());
                intent.putExtra("isLocation", weatherInfo.getLoaded());
                context.sendBroadcast(intent);
            }
        });
        bindHourlyView(holder);
        holder.hourlyDetailText.setVisibility(VISIBLE);
        holder.hourlyDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }

                Intent intent = new Intent(context, WeatherHourDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cityId", weatherInfo.getCityId());
                bundle.putBoolean("isLocation", weatherInfo.getLoaded());
                // The hourly detail screen receives the current instant.
                bundle.putLong("time", Calendar.getInstance().getTimeInMillis());
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
            }
        });
    }

    /**
     * Builds the forecast list in one of two styles chosen by the saved future style. Style 0 is a
     * horizontal temperature chart scaled from the highest daytime and lowest night value over all
     * days. Any other value gives a vertical list with a 15-day expand toggle. A tap on a day
     * opens the detail screen for that day's date, and the two tabs switch the style, save it and
     * rebind every card.
     */
    private void bindFutureWeather(final CardViewHolder holder, int position) {
        if (weatherInfo == null) {
            return;
        }
        holder.titleText.setText(context.getResources().getString(R.string.future_weather));
        List<DailyForecast> dailyForecastList = weatherInfo.getForecastConditions();
        layoutManager = new LinearLayoutManager(context);
        int style = settings.getFutureStyle();
        if (style == 0) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        holder.futureRecycler.setLayoutManager(layoutManager);
        holder.futureRecycler.setHasFixedSize(true);
        if (style == 0) {
            int size = dailyForecastList.size();
            // An empty list returns here, before the tab colours and listeners below are set, so
            // the tabs keep whatever a previous bind gave them.
            if (size == 0) {
                return;
            }

            // Example: daytime values 30, 28, 32 and night values 20, 18, 22 give a chart range of
            // 18 to 32.
            int[] highTemps = new int[size];
            int[] lowTemps = new int[size];
            for (int i = 0; i < size; i++) {
                highTemps[i] = Integer.valueOf(dailyForecastList.get(i).getTempDay());
                lowTemps[i] = Integer.valueOf(dailyForecastList.get(i).getTempNight());
            }

            int maxTemp = maxOf(highTemps);
            int minTemp = minOf(lowTemps);

            temperatureAdapter = new HourlyForecastAdapter(context, weatherInfo, minTemp, maxTemp);
            holder.futureRecycler.setAdapter(temperatureAdapter);
            temperatureAdapter.setOnDayClickListener(new HourlyForecastAdapter.OnDayClickListener() {
                @Override
                public void onDayClick(View view, final int position) {
                    if (settings.isVisitorMode()) {
                        PrivacyDialogs.showPrivacyDialog(context);
                        return;
                    }

                    // selectedIndex is set first. The refresh is posted, so it runs on a later
                    // pass of the main loop, after this callback returns.
                    selectedIndex = position;
                    holder.futureRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            temperatureAdapter.refresh(position);
                        }
                    });

                    // The detail time is the tapped day's date at the current clock time. A blank
                    // or malformed date leaves it at now.
                    Calendar calendar = Calendar.getInstance();
                    DailyForecast daily = dailyForecastList.get(selectedIndex);
                    if (daily != null) {
                        String date = daily.getDate();
                        if (!StringHelper.isBlank(date) && date.contains("-")) {
                            String[] ds = date.split("-");
                            if (ds != null && ds.length > 2) {
                                calendar.set(Calendar.YEAR, Integer.parseInt(ds[0]));
                                calendar.set(Calendar.MONTH, Integer.parseInt(ds[1]) - 1);
                                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ds[2]));
                            }
                        }
                    }

                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cityId", weatherInfo.getCityId());
                    bundle.putBoolean("isLocation", weatherInfo.getLoaded());
                    bundle.putLong("time", calendar.getTimeInMillis());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
                }
            });
            holder.expandLayout.setVisibility(View.GONE);
        } else {
            // The vertical adapter is created on every bind and is given the stored expand state
            // at once, so the list length matches the arrow and text set below.
            FutureWeatherAdapter adapter = new FutureWeatherAdapter(context, dailyForecastList);
            holder.futureRecycler.setAdapter(adapter);
            adapter.refreshItems(futureExpanded);
            adapter.setOnItemClickListener(new FutureWeatherAdapter.ForecastClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (settings.isVisitorMode()) {
                        PrivacyDialogs.showPrivacyDialog(context);
                        return;
                    }

                    selectedIndex = index;
                    Calendar calendar = Calendar.getInstance();
                    DailyForecast daily = dailyForecastList.get(selectedIndex);
                    if (daily != null) {
                        String date = daily.getDate();
                        if (!StringHelper.isBlank(date) && date.contains("-")) {
                            String[] ds = date.split("-");
                            if (ds != null && ds.length > 2) {
                                calendar.set(Calendar.YEAR, Integer.parseInt(ds[0]));
                                calendar.set(Calendar.MONTH, Integer.parseInt(ds[1]) - 1);
                                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ds[2]));
                            }
                        }
                    }

                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cityId", weatherInfo.getCityId());
                    bundle.putBoolean("isLocation", weatherInfo.getLoaded());
                    bundle.putLong("time", calendar.getTimeInMillis());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
                }
            });
            holder.expandLayout.setVisibility(View.VISIBLE);
            if (futureExpanded) {
                holder.expandText.setText("点击收起15日天气");
                holder.expandIcon.setBackgroundResource(R.drawable.up_arrow);
            } else {
                holder.expandText.setText("点击展开15日天气");
                holder.expandIcon.setBackgroundResource(R.drawable.down_arrow);
            }
            holder.expandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (settings.isVisitorMode()) {
                        PrivacyDialogs.showPrivacyDialog(context);
                        return;
                    }

                    // Flips the adapter-wide flag and updates only this list and its labels; no
                    // other card is rebound.
                    futureExpanded = !futureExpanded;
                    adapter.refreshItems(futureExpanded);
                    if (futureExpanded) {
                        holder.expandText.setText("点击收起15日天气");
                        holder.expandIcon.setBackgroundResource(R.drawable.up_arrow);
                    } else {
                        holder.expandText.setText("点击展开15日天气");
                        holder.expandIcon.setBackgroundResource(R.drawable.down_arrow);
                    }
                }
            });
        }

        // The active tab is drawn black and the other grey.
        if (style == 0) {
            holder.leftTabText.setTextColor(Color.BLACK);
            holder.rightTabText.setTextColor(Color.parseColor("#8C8C8B"));
        } else {
            holder.rightTabText.setTextColor(Color.BLACK);
            holder.leftTabText.setTextColor(Color.parseColor("#8C8C8B"));
        }
        holder.rightTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }

                holder.rightTabText.setTextColor(Color.BLACK);
                holder.leftTabText.setTextColor(Color.parseColor("#8C8C8B"));
                // The style is saved before notifyDataSetChanged so the rebind reads the new
                // value. The left tab handler keeps the same order.
                settings.setFutureStyle(1);
                notifyDataSetChanged();

                Intent intent = new Intent("com.ixvetix.weather.hourly.style.change");
                intent.putExtra("cityid",weatherInfo.getCityId());
                intent.putExtra("isLocation", weatherInfo.getLoaded());
                context.sendBroadcast(intent);
            }
        });
        holder.leftTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }

                settings.setFutureStyle(0);
                holder.leftTabText.setTextColor(Color.BLACK);
                holder.rightTabText.setTextColor(Color.parseColor("#8C8C8B"));
                notifyDataSetChanged();

                Intent intent = new Intent("com.ixvetix.weather.hourly.style.change");
                intent.putExtra("cityid",weatherInfo.getCityId());
                intent.putExtra("isLocation", weatherInfo.getLoaded());
                context.sendBroadcast(intent);
            }
        });
    }

    /**
     * Opens the alert screen for the city with the current icon and today's sunrise and sunset.
     * The first forecast entry dated today supplies the times; if none is found, 18:00 and 06:00
     * are sent.
     */
    private void openWeatherAlert(WeatherData current) {
        StatService.onEvent(context, "点击天气预警", "点击天气预警");
        WeatherData2 data2 = weatherInfo;
        String sunset, sunrise;
        sunset = "18:00";
        sunrise = "06:00";
        if (data2 != null && data2.getForecastConditions() != null) {
            List<DailyForecast> dailyForecastList = data2.getForecastConditions();

            for (int i = 0; i < dailyForecastList.size(); i++) {
                DailyForecast daily = dailyForecastList.get(i);
                String date = daily.getDate();
                if (StringHelper.isBlank(date) || !date.contains("-")) {
                    continue;
                }

                String[] ds = date.split("-");
                if (ds == null || ds.length <= 2) {
                    continue;
                }

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(ds[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(ds[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ds[2]));

                Calendar now = Calendar.getInstance();
                int days = DateUtils.daysBetween(now, calendar);
                if (days == 0) { //今天
                    sunset = daily.getSunset();
                    sunrise = daily.getSunrise();
                    break;
                }
            }
        }

        Intent intent = new Intent(context, AlertActivity.class);
        // This intent uses the lower-case key cityid and carries no isLocation extra.
        intent.putExtra("cityid", weatherInfo.getCityId());
        intent.putExtra("icon_name", current.getIcon());
        intent.putExtra("sunset", sunset);
        intent.putExtra("sunrise", sunrise);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
    }

    /**
     * Fills the almanac row of the living card from today's almanac entry and opens the calendar
     * screen on tap. Nothing changes when the repository returns null or an empty list.
     */
    private void bindCalendar(Context ctx, CardViewHolder holder) {
        Calendar calendar = Calendar.getInstance();
        ArrayList<CalendarItem> lst = AlmanacRepository.buildHuangLiDay(context, calendar);
        if (lst != null && lst.size() > 0) {
            // The first element is cast to AlmanacDay, so buildHuangLiDay must put that type
            // first.
            AlmanacDay day = (AlmanacDay) lst.get(0);

            FestivalProvider festivalProvider = new FestivalProvider();
            String festival = festivalProvider.getDateDescription(ctx, calendar);
            if (festival != null && !festival.equals("")) {
                // The festival text is overwritten by day.getAvoid() a few lines below, so only the
                // description is ever shown.
                holder.lunarDescText.setText(festival);
            } else {
                holder.lunarDescText.setText("");
            }

            holder.lunarWeekText.setText(day.getDate());
            // Calendar.MONTH is zero-based, and the + 1 runs as integer addition before string
            // concatenation, so month 0 prints as 1月.
            holder.lunarDateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日   |   " +
                    DateUtils.getWeekName(context, calendar.get(Calendar.DAY_OF_WEEK)));
            // Suitable items go to the badge and avoid items to the description text.
            holder.lunarBadgeText.setText(day.getSuitable());
            holder.lunarDescText.setText(day.getAvoid());
            if (!StringHelper.isBlank(day.getFestival())) {
                holder.lunarFestivalText.setText(day.getFestival());
                holder.lunarFestivalText.setVisibility(VISIBLE);
            } else {
                holder.lunarFestivalText.setVisibility(GONE);
            }
            // Tapping the row opens the calendar screen through ctx, which bindLiving passes as
            // the adapter's context.
            holder.livingContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (settings.isVisitorMode()) {
                        PrivacyDialogs.showPrivacyDialog(context);
                        return;
                    }

                    StatService.onEvent(ctx, "点击黄历", "点击黄历");
                    Intent intent = new Intent(ctx, CalendarActivity.class);
                    ctx.startActivity(intent);
                    ((Activity) ctx).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
                }
            });
        }
    }

    /**
     * A new view replaces this one on every bind in the non-zero style; only the latest instance
     * is kept.
     */
    WeatherHourlyView hourlyView = null;

    /**
     * Draws the hourly card for the saved hourly style. Style 0 shows the 24-hour view with the
     * temperature bounds and today's sunrise and sunset hours. Any other style inserts a new
     * WeatherHourlyView and a horizontal HourlyWeatherAdapter list. It runs from bindHourlyChart
     * and again from its toggle, so each run must fully replace the previous content.
     */
    private void bindHourlyView(CardViewHolder holder) {
        int style = settings.getHoulryStyle();
        if (style == 0) {
            holder.chartScrollView.setVisibility(View.GONE);
            holder.chartContainer.setVisibility(VISIBLE);
            List<DailyForecast> dailyForecastList = weatherInfo.getForecastConditions();
            // start and end stay 0 when the list has fewer than two entries or no entry is dated
            // today.
            int start = 0, end = 0;
            if (dailyForecastList != null && dailyForecastList.size() > 1) {
                for (int i = 0; i < dailyForecastList.size(); i++) {
                    DailyForecast daily = dailyForecastList.get(i);
                    String date = daily.getDate();
                    if (StringHelper.isBlank(date) || !date.contains("-")) {
                        continue;
                    }
                    ChartDay chartDay = new ChartDay();

                    String[] ds = date.split("-");
                    if (ds == null || ds.length <= 2) {
                        continue;
                    }
                    chartDay.setDayText(ds[1] + "/" + ds[2]);

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, Integer.parseInt(ds[0]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(ds[1]) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ds[2]));

                    Calendar now = Calendar.getInstance();
                    int days = DateUtils.daysBetween(calendar, now);
                    if (days == 0) { //今天
                        Calendar cl = Calendar.getInstance();
                        // Only the hour of sunset and sunrise is kept, so a sunset at 18:47 gives
                        // end 18.
                        cl.setTime(DateUtils.parseDateTime(daily.getSunset()));
                        end = cl.get(Calendar.HOUR_OF_DAY);

                        cl.setTime(DateUtils.parseDateTime(daily.getSunrise()));
                        start = cl.get(Calendar.HOUR_OF_DAY);
                        break;
                    }
                }
            }

            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            List<HourlyWeatherAdapter.HourlyItem> hourlyItems = HourlyWeatherAdapter.buildHourlyItems(weatherInfo, hour);
            int size = hourlyItems.size();
            // Both arrays come from the same temperature, so the shown bounds are just the highest
            // and lowest hourly temperatures. An empty hourly list shows 0° for both.
            int[] highTemps = new int[size];
            int[] lowTemps = new int[size];
            for (int i = 0; i < size; i++) {
                highTemps[i] = Integer.valueOf(hourlyItems.get(i).getTemperature());
                lowTemps[i] = Integer.valueOf(hourlyItems.get(i).getTemperature());
            }
            int maxVal = maxOf(highTemps);
            int minVal = minOf(lowTemps);
            holder.maxTempText.setText(maxVal + "°");
            holder.minTempText.setText(minVal + "°");

            // The end (sunset) hour is passed before the start (sunrise) hour.
            holder.today24HourView.setData(hourlyItems, end, start);
            holder.hourlyIndexScroll.setToday24HourView(holder.today24HourView);
        } else {
            holder.chartScrollView.setVisibility(View.VISIBLE);
            holder.chartContainer.setVisibility(View.GONE);

            hourlyView = new WeatherHourlyView(context);
            hourlyView.setShowData(weatherInfo);
            // The container is emptied before adding, so repeated binds and toggles never stack
            // charts.
            holder.hourlyContainer.removeAllViews();
            holder.hourlyContainer.addView(hourlyView);

            // The horizontal list gets a new adapter and layout manager on each run.
            HourlyWeatherAdapter hourlyAdapter = new HourlyWeatherAdapter(context, weatherInfo);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.hourlyRecycler.setLayoutManager(manager);
            holder.hourlyRecycler.setHasFixedSize(true);
            holder.hourlyRecycler.setAdapter(hourlyAdapter);
        }
    }

    /**
     * Picks the forecast entry dated today and passes it to bindSunTimes. selectedDaily is
     * assigned before the date checks, so when no entry matches today the last entry in the list
     * is used. An empty list passes null, and bindSunTimes then does nothing.
     */
    private void bindSunMoon(final CardViewHolder holder, int position) {
        if (weatherInfo == null) {
            return;
        }
        DailyForecast selectedDaily = null;
        List<DailyForecast> dailyForecastList = weatherInfo.getForecastConditions();
        for (int i = 0; i < dailyForecastList.size(); i++) {
            selectedDaily = dailyForecastList.get(i);

            String date = selectedDaily.getDate();
            if (StringHelper.isBlank(date) || !date.contains("-")) {
                continue;
            }

            String[] ds = date.split("-");
            if (ds.length <= 2) {
                continue;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.parseInt(ds[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(ds[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ds[2]));

            Calendar now = Calendar.getInstance();
            int days = DateUtils.daysBetween(calendar, now);
            if (days == 0) { //今天
                break;
            }
        }
        bindSunTimes(holder, selectedDaily);
    }

    /**
     * Fills the trend card with one headline figure, chosen in priority order. First comes the
     * count of high-temperature days if above zero. Next, the rise or drop count when the trend is
     * "rise" or "lower" and its count is above zero. Otherwise the average temperature is shown.
     * The card also shows the number of rainy days and opens the month screen on tap.
     */
    private void bindTemperature(final CardViewHolder holder, int position) {
        WeatherData2 data2 = weatherInfo;
        if (data2 == null || data2.getCurrentConditions() == null) {
            return;
        }

        float avrTemp = data2.getAvgTemp();
        // The int cast truncates rather than rounds: 23.8 shows as 23°.
        holder.tempValueText.setText((int) avrTemp + "°");
        holder.tempUnitText.setText("平均温度");
        holder.tempTrendIcon.setBackgroundResource(R.drawable.ic_trend_temp_up);

        // A non-empty season list switches the title to the 40-day wording.
        if (data2.getSeason() != null && data2.getSeason().size() != 0) {
            holder.tempTrendTitle.setText("未来40日");
        } else {
            holder.tempTrendTitle.setText("15日温度降水趋势");
        }

        WeatherData2.TemperatureStats tempHigh = data2.getHighTemp();
        if (tempHigh != null && tempHigh.getCount() > 0) {
            holder.tempValueText.setText(tempHigh.getCount() + "");
            // Example: a count of 3 with compare value 35 shows 3 and 天高温|超35℃.
            holder.tempUnitText.setText("天高温|超" + tempHigh.getCmpVal() + "℃");
            holder.tempTrendIcon.setBackgroundResource(R.drawable.ic_trend_temp_warm);
            holder.rainLayout.setBackgroundResource(R.drawable.shape_temp_day_bg);
        } else {
            String trend = data2.getTempTrend();
            if (!StringHelper.isBlank(trend)) {
                if (trend.equals("rise")) {
                    WeatherData2.TemperatureStats tempRise = data2.getTempRise();
                    if (tempRise != null && tempRise.getCount() > 0) {
                        holder.tempValueText.setText(tempRise.getCount() + "");
                        holder.tempUnitText.setText("次升温");
                        holder.tempTrendIcon.setBackgroundResource(R.drawable.ic_trend_temp_warm);
                        holder.rainLayout.setBackgroundResource(R.drawable.shape_temp_day_bg);
                    }
                } else if (trend.equals("lower")) {
                    WeatherData2.TemperatureStats tempLow = data2.getTempLower();
                    if (tempLow != null && tempLow.getCount() > 0) {
                        holder.tempValueText.setText(tempLow.getCount() + "");
                        holder.tempUnitText.setText("次降温");
                        holder.tempTrendIcon.setBackgroundResource(R.drawable.ic_trend_temp_cold);
                        holder.rainLayout.setBackgroundResource(R.drawable.shape_temp_low_bg);
                    }
                }
            }
        }

        // A null precip object leaves both rain texts as the previous bind set them. A count of 0
        // shows 无降水 with an empty number.
        WeatherData2.TemperatureStats precip = data2.getPrecip();
        if (precip != null) {
            if (precip.getCount() > 0) {
                holder.rainValueText.setText(precip.getCount() + "");
                holder.rainUnitText.setText("天降水");
            } else {
                holder.rainValueText.setText("");
                holder.rainUnitText.setText("无降水");
            }
        }

        holder.tempTrendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }

                Intent intent = new Intent(context, WeatherMonthActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cityId", weatherInfo.getCityId());
                bundle.putBoolean("isLocation", weatherInfo.getLoaded());

                // Unlike the other handlers, this one starts its activity without overriding the
                // transition.
                intent.putExtras(bundle);
                ((Activity) context).startActivity(intent);
            }
        });
    }

    /**
     * Builds the living-index card from a vehicle-limit entry and the current index entries. They
     * are reordered and filtered by the saved order, then split into pages of at most 12 for a
     * ViewPager whose height follows the row count. The method then binds the almanac row and
     * wires the manage screen, which receives todaySuggests.
     */
    private void bindLiving(final CardViewHolder holder, int position) {
        WeatherData2 data2 = weatherInfo;
        if (data2 == null || data2.getCurrentConditions() == null) {
            return;
        }

        ArrayList<WeatherData.AppRecommend> todaySuggests = new ArrayList<>();
        ArrayList<WeatherData.AppRecommend> appRecommendArr = new ArrayList<>();
        // When limits exist, one combined entry is built. Its status is the prompt of the first
        // limit dated today, or the placeholder string when none is. Its icon is the URL of the
        // last limit examined, which is today's when found, and its description is the whole
        // limits list as JSON.
        ArrayList<WeatherData2.LimitInfo> limits = data2.getLimits();
        if (limits != null && limits.size() > 0) {
            WeatherData.AppRecommend appRecommend = new WeatherData.AppRecommend();
            appRecommend.setName(context.getResources().getString(R.string.vehicle_limit));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String iconUrl = "";
            for (int i = 0; i < limits.size(); i++) {
                WeatherData2.LimitInfo info = limits.get(i);
                iconUrl = info.getLimitIconUrl();
                Date date = null;
                if (info != null && !StringHelper.isBlank(info.getDate())) {
                    try {
                        date = format.parse(info.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null && DateUtils.isToday(date)) {
                        appRecommend.setStatus(info.getPrompt());
                        break;
                    } else {
                        appRecommend.setStatus(context.getResources().getString(R.string.airquality_desc));
                    }
                } else {
                    appRecommend.setStatus(context.getResources().getString(R.string.airquality_desc));
                }
            }
            String desc = new Gson().toJson(limits);
            appRecommend.setDescription(desc);
            appRecommend.setIcon(iconUrl);
            appRecommendArr.add(appRecommend);
        } else {
            //暂无数据
            WeatherData.AppRecommend appRecommend = new WeatherData.AppRecommend();
            // Without limits, the placeholder entry goes only into todaySuggests, so the pages
            // show no vehicle-limit cell.
            appRecommend.setName(context.getResources().getString(R.string.vehicle_limit));
            appRecommend.setStatus(context.getResources().getString(R.string.airquality_desc));
            todaySuggests.add(appRecommend);
        }

        final WeatherData current = data2.getCurrentConditions();

        if (current != null) {
            appRecommendArr.addAll(current.getIndex());
        }

        // todaySuggests is filled before the filtering below removes entries from appRecommendArr,
        // so the manage screen receives every entry, hidden ones included.
        todaySuggests.addAll(appRecommendArr);

        holder.titleText.setText(context.getResources().getString(R.string.living_index));

        //获取生活指数数据
        ArrayList<WeatherData.AppRecommend> list = new ArrayList<>();

        ArrayList<WeatherData.AppRecommend> host = new ArrayList<>();
        // The saved order is a JSON list of ChannelItem, each with a used flag and a title.
        // Without saved data the entries keep their original order.
        String datas = settings.getLivingOrderData();
        if (!StringHelper.isBlank(datas)) {
            List<ChannelItem> added = new ArrayList<>();
            List<ChannelItem> unaddedList = new ArrayList<>();
            List<ChannelItem> channelList = new Gson().fromJson(datas, new TypeToken<List<ChannelItem>>() {
            }.getType());

            for (int i = 0; i < channelList.size(); i++) {
                ChannelItem item = channelList.get(i);
                if (item.used)
                    added.add(item);
                else
                    unaddedList.add(item);
            }
            // Each unused title removes the first entry whose name contains that title with 指数
            // stripped, so 紫外线指数 matches an entry named 紫外线. The break right after remove stops
            // the for-each before its iterator advances past the change.
            for (int i = 0; i < unaddedList.size(); i++) {
                ChannelItem item = unaddedList.get(i);
                for (WeatherData.AppRecommend app : appRecommendArr) {
                    if (app.getName().contains(item.title.replace("指数", ""))) {
                        appRecommendArr.remove(app);
                        break;
                    }
                }
            }
            // Used titles move their matching entries into host, in the saved order.
            for (int i = 0; i < added.size(); i++) {
                ChannelItem item = added.get(i);
                for (WeatherData.AppRecommend app : appRecommendArr) {
                    if (app.getName().contains(item.title.replace("指数", ""))) {
                        host.add(app);
                        appRecommendArr.remove(app);
                        break;
                    }
                }
            }
        }
        // Entries the saved order does not mention come first, then the ordered ones. Example:
        // saved [穿衣 used, 紫外线 unused, 洗车 used] over entries [紫外线, 洗车, 穿衣, 感冒] gives 感冒, 穿衣, 洗车.
        if (appRecommendArr.size() > 0) {
            list.addAll(appRecommendArr);
        }
        if (host.size() > 0) {
            list.addAll(host);
        }
        int lineCount = 0;
        int pageCount = 0;
        List<ArrayList<WeatherData.AppRecommend>> pageList = new ArrayList<>();
        if (list.size() > 0) {
            int total = list.size();
            // Pages hold 12 entries in rows of 3. With 27 entries: two full pages plus one of 3,
            // so pageCount is 3 and lineCount 4. With 7 entries: one page, and lineCount is 7/3 =
            // 2 plus 1 for the remainder, giving 3. With none: no pages and a height of 0.
            pageCount = total / 12;
            int left = total % 12;
            if (pageCount > 0) {
                lineCount = 4;
                for (int i = 0; i < pageCount; i++) {
                    int start = i * 12;
                    int end = start + 12;
                    ArrayList<WeatherData.AppRecommend> laction_points1 = new ArrayList<>(list.subList(start, end));
                    pageList.add(laction_points1);
                }
            } else {
                lineCount = left / 3;
                if (left % 3 > 0) {
                    lineCount++;
                }
            }
            if (left > 0) {
                int start = total - left;
                pageCount++;
                ArrayList<WeatherData.AppRecommend> laction_points1 = new ArrayList<>(list.subList(start, total));
                pageList.add(laction_points1);
            }
        }
        holder.livingPager.setId(position);
        holder.livingPager.setAdapter(new ForecastPagerAdapter(fragmentManager, pageList));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.livingPager.getLayoutParams();
        // Height is 110 dp per row, so 3 rows give 330 dp. The layout params are cast to
        // LinearLayout's, so the pager's parent must be a LinearLayout.
        lp.height = AppUtils.dpToPx(context, lineCount * 110);
        holder.livingPager.setLayoutParams(lp);
        // The indicator appears only for more than one page. Each such bind adds another page
        // listener that moves the indicator.
        if (pageCount > 1) {
            holder.livingPageIndicator.setPageCount(pageCount);
            holder.livingPageIndicator.setVisibility(VISIBLE);
            holder.livingPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    holder.livingPageIndicator.setSelectedPage(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            holder.livingPageIndicator.setVisibility(GONE);
        }

        // The almanac row is part of this card's layout, so it is bound here rather than at a
        // position of its own.
        bindCalendar(context, holder);
        holder.livingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(context);
                    return;
                }

                Intent intent = new Intent(context, LivingManagerActivity.class);
                Bundle bundle = new Bundle();

                // todaySuggests goes into the bundle as a Serializable ArrayList, so its entries
                // must be serializable.
                bundle.putSerializable("todaySuggests", todaySuggests);
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
            }
        });
    }

    /**
     * Only stores the listener. The voice toggle requires it to be non-null, and taps on card
     * roots forward their position to it.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the data and rebinds all seven cards. Handlers attached earlier read the
     * weatherInfo field at tap time, so they also use the new data.
     */
    public void setWeatherInfo(WeatherData2 weatherInfo) {
        this.weatherInfo = weatherInfo;
        notifyDataSetChanged();
    }

    /**
     * Hides the whole card when there are no current conditions but still calls the bind method
     * for its position. The root's tag is overwritten with the position here, and CardViewHolder's
     * onClick reads it back.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        holder.itemView.setTag(position);
        if (weatherInfo != null && weatherInfo.getCurrentConditions() != null) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
        switch (position) {
            case 0:
                bindCurrentWeather(cardViewHolder, position);
                break;
            case 1:
                bindHourlyChart(cardViewHolder);
                break;
            case 2:
                bindFutureWeather(cardViewHolder, position);
                break;
            case 3:
                bindTemperature(cardViewHolder, position);
                break;
            case 4:
                bindSunMoon(cardViewHolder, position);
                break;
            case 5:
                bindLiving(cardViewHolder, position);
                break;
            case 6:
                bindVideo(cardViewHolder, position);
                break;
        }
    }

    /**
     * Inflates one layout per view type and tags the root with that type before building the
     * holder, because the CardViewHolder constructor reads the tag to decide which child views to
     * look up.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case 0: //当前天气信息
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_first_item_layout, parent, false);
                break;
            case 1: //逐小时信息
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hourly_chart_item_layout, parent, false);
                break;
            case 2: //未来天气信息
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.future_item_layout, parent, false);
                break;
            case 3: //温度降水趋势
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_weather_month, parent, false);
                break;
            case 4: //日出日落 月出月落
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_card, parent, false);
                break;
            case 5: //生活指数
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.living_index_layout, parent, false);
                break;
            case 6: //相关视频
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_weather_video, parent, false);
                break;
        }

        if (itemView != null) {
            itemView.setTag(viewType);
        }
        return new CardViewHolder(itemView);
    }

    /**
     * Always seven cards, with or without data; missing data only hides them.
     */
    @Override
    public int getItemCount() {
        return 7;
    }

    /**
     * View type equals position for all seven cards. Position 5, and any position not listed,
     * falls to the living-index type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; //当前天气信息
        }
        if (position == 1) {
            return 1; //逐小时信息
        }
        if (position == 2) {
            return 2; //未来天气信息
        }
        if (position == 3) {
            return 3; //温度降水趋势
        }
        if (position == 4) {
            return 4; //日出日落 月出月落
        }
        // Checked before the fallback so the video card gets its own type.
        if (position == 6) {
            return 6;
        }
        return 5; //生活指数
    }

    /**
     * Receives the position of a tapped card root, read from the root's tag.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * One holder class serves all seven layouts. The constructor looks up only the fields of its
     * own view type and leaves the rest null, so each bind method may touch only the fields of the
     * card it binds.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        /**
         * titleText is shared by the hourly, future and living types, each looking it up in its
         * own layout.
         */
        TextView titleText, chartToggleText, hourlyDetailText;
        FrameLayout hourlyContainer;
        RecyclerView hourlyRecycler;

        Today24HourView today24HourView;
        TextView minTempText, maxTempText;
        RelativeLayout chartContainer;
        HorizontalScrollView chartScrollView;
        HourlyIndexHorizontalScrollView hourlyIndexScroll;
        
        RecyclerView futureRecycler;
        RelativeLayout expandLayout;
        ImageView expandIcon;
        TextView expandText, leftTabText, rightTabText;

        LinearLayout livingContainer;
        TextView lunarWeekText, lunarDateText, lunarBadgeText, lunarDescText, lunarFestivalText;
        RelativeLayout livingLayout;
        ViewPager livingPager;
        PageIndicatorView livingPageIndicator;

        LinearLayout tempTrendLayout;
        ImageView tempTrendIcon;
        TextView tempTrendTitle, tempValueText, tempUnitText, rainValueText, rainUnitText;
        RelativeLayout rainLayout;

        SunriseView sunriseView;
        TextView sunsetText, sunriseText, sunsetLabelText, sunTitleText;
        MoonView moonView;
        TextView moonriseText, moonsetText, moonsetTimeText, moonriseTimeText;
        TextView moonriseArrow, moonsetArrow, moonriseBadge, moonsetBadge;

        ImageView weatherIconBg;
        TextView weatherTitle, updateTimeText, humidityText, windText, pressureText,
                feelsLikeText, dayDescText, dayWindText, nightDescText, nightWindText, dailyRangeText, nightRangeText;

        ImageView dayForecastBg;
        TextView dayTagText;
        ImageView nightIcon;
        TextView nightTagText;
        TextView currentTemp;
        AlwaysMarqueeTextView warningText;
        RelativeLayout warningLayout;
        RelativeLayout shareLayout, todayForecastLayout, tomorrowForecastLayout;

        public RelativeLayout miniProgramEntry;
        public RelativeLayout voiceLayout, aqiLayout, earthquakeLayout;
        public ImageView voiceIdleIcon, aqiIcon, earthquakeIcon;
        public AVLoadingIndicatorView voiceLoadingIndicator;

        LinearLayout alertContainer, videoContainer;
        TextView aqiValue, videoTitleText;
        RelativeLayout alertLayout1, alertLayout2, alertLayout3;
        ImageView alertIcon1, alertIcon2, alertIcon3;
        TextView alertTitle1, alertTitle2, alertTitle3;
        JzvdStd videoPlayer;


        public CardViewHolder(View itemView) {
            super(itemView);
            // The tag must be the Integer set by onCreateViewHolder. It is read here, before
            // onBindViewHolder replaces it with the position.
            int viewType = (int) itemView.getTag();
            if (viewType == 0) { //当前天气信息
                weatherIconBg = itemView.findViewById(R.id.weather_icon_bg);
                warningText = itemView.findViewById(R.id.warning_text);
                miniProgramEntry = itemView.findViewById(R.id.mini_program_entry);

                voiceLayout = itemView.findViewById(R.id.voice_layout);
                voiceIdleIcon = itemView.findViewById(R.id.voice_idle_icon);
                voiceLoadingIndicator = itemView.findViewById(R.id.voice_loading_indicator);

                alertContainer = itemView.findViewById(R.id.alert_container);
                alertLayout1 = itemView.findViewById(R.id.alert_layout_1);
                alertLayout2 = itemView.findViewById(R.id.alert_layout_2);
                alertLayout3 = itemView.findViewById(R.id.alert_layout_3);
                alertIcon1 = itemView.findViewById(R.id.alert_icon_1);
                alertIcon2 = itemView.findViewById(R.id.alert_icon_2);
                alertIcon3 = itemView.findViewById(R.id.alert_icon_3);
                alertTitle1 = itemView.findViewById(R.id.alert_title_1);
                alertTitle2 = itemView.findViewById(R.id.alert_title_2);
                alertTitle3 = itemView.findViewById(R.id.alert_title_3);

                feelsLikeText = itemView.findViewById(R.id.feels_like_text);
                weatherTitle = itemView.findViewById(R.id.weather_title);
                updateTimeText = itemView.findViewById(R.id.update_time_text);
                aqiLayout = itemView.findViewById(R.id.aqi_layout);
                aqiValue = itemView.findViewById(R.id.aqi_value);
                aqiIcon = itemView.findViewById(R.id.aqi_icon);
                currentTemp = itemView.findViewById(R.id.current_temp);
                windText = itemView.findViewById(R.id.wind_text);
                humidityText = itemView.findViewById(R.id.humidity_text);
                pressureText = itemView.findViewById(R.id.pressure_text);

                warningLayout = itemView.findViewById(R.id.warning_layout);

                dailyRangeText = itemView.findViewById(R.id.day_temp_range_text);
                dayDescText = itemView.findViewById(R.id.day_weather_text);
                dayTagText = itemView.findViewById(R.id.day_tag_text);
                dayForecastBg = itemView.findViewById(R.id.day_forecast_bg);
                dayWindText = itemView.findViewById(R.id.day_wind_text);

                nightRangeText = itemView.findViewById(R.id.night_temp_range_text);
                nightDescText = itemView.findViewById(R.id.night_weather_text);
                nightIcon = itemView.findViewById(R.id.night_icon);
                nightTagText = itemView.findViewById(R.id.night_tag_text);
                nightWindText = itemView.findViewById(R.id.night_wind_text);

                shareLayout = itemView.findViewById(R.id.share_layout);
                todayForecastLayout = itemView.findViewById(R.id.today_forecast_layout);
                tomorrowForecastLayout = itemView.findViewById(R.id.tomorrow_forecast_layout);

                earthquakeLayout = itemView.findViewById(R.id.earthquake_layout);
                earthquakeIcon = itemView.findViewById(R.id.earthquake_icon);

            } else if (viewType == 1) { //逐小时信息
                hourlyContainer = itemView.findViewById(R.id.hourly_container);
                titleText = itemView.findViewById(R.id.title);
                chartToggleText = itemView.findViewById(R.id.chart_toggle_text);
                hourlyDetailText = itemView.findViewById(R.id.hourly_detail_text);
                // The hourly list is found under the same id as the forecast list, each in its own
                // layout.
                hourlyRecycler = itemView.findViewById(R.id.future_recycler);
                hourlyIndexScroll = itemView.findViewById(R.id.hourly_index_scroll);
                today24HourView = itemView.findViewById(R.id.today_24hour_view);
                minTempText = itemView.findViewById(R.id.min_temp_text);
                maxTempText = itemView.findViewById(R.id.max_temp_text);
                chartContainer = itemView.findViewById(R.id.chart_container);
                chartScrollView = itemView.findViewById(R.id.chart_scrollview);
            } else if (viewType == 2) { //未来天气信息
                titleText = itemView.findViewById(R.id.title);
                futureRecycler = itemView.findViewById(R.id.future_recycler);
                expandLayout = itemView.findViewById(R.id.expand_layout);
                expandIcon = itemView.findViewById(R.id.expand_icon);
                expandText = itemView.findViewById(R.id.expand_text);
                leftTabText = itemView.findViewById(R.id.left_tab_text);
                rightTabText = itemView.findViewById(R.id.right_tab_text);
            } else if (viewType == 3) { //温度
                tempTrendLayout = itemView.findViewById(R.id.temp_trend_layout);
                tempTrendIcon = itemView.findViewById(R.id.temp_trend_icon);
                tempTrendTitle = itemView.findViewById(R.id.temp_trend_title);
                tempValueText = itemView.findViewById(R.id.temp_value_text);
                tempUnitText = itemView.findViewById(R.id.temp_unit_text);

                rainValueText = itemView.findViewById(R.id.rain_value_text);
                rainUnitText = itemView.findViewById(R.id.rain_unit_text);
                rainLayout = itemView.findViewById(R.id.rain_layout);
            } else if (viewType == 4) { //日出日落
                sunriseView = itemView.findViewById(R.id.sunrise_view);
                sunTitleText = itemView.findViewById(R.id.sunrise_title_text);
                sunriseText = itemView.findViewById(R.id.sunrise_text);
                sunsetText = itemView.findViewById(R.id.sunset_text);
                sunsetLabelText = itemView.findViewById(R.id.sunset_label_text);

                moonView = itemView.findViewById(R.id.moon_view);
                moonriseText = itemView.findViewById(R.id.moonrise_text);
                moonsetText = itemView.findViewById(R.id.moonset_text);
                moonriseTimeText = itemView.findViewById(R.id.moonrise_time_text);
                moonsetTimeText = itemView.findViewById(R.id.moonset_time_text);
                moonriseArrow = itemView.findViewById(R.id.moonrise_arrow_text);
                moonsetArrow = itemView.findViewById(R.id.moonset_arrow_text);
                moonriseBadge = itemView.findViewById(R.id.moonrise_badge_text);
                moonsetBadge = itemView.findViewById(R.id.moonset_badge_text);
            } else if (viewType == 5) {//生活指数
                titleText = itemView.findViewById(R.id.title);
                livingPager = itemView.findViewById(R.id.living_pager);
                livingPageIndicator = itemView.findViewById(R.id.living_page_indicator);
                livingContainer = itemView.findViewById(R.id.living_container);
                lunarWeekText = itemView.findViewById(R.id.lunar_week_text);
                lunarDateText = itemView.findViewById(R.id.lunar_date_text);
                lunarFestivalText = itemView.findViewById(R.id.lunar_festival_text);
                lunarBadgeText = itemView.findViewById(R.id.lunar_badge_text);
                lunarDescText = itemView.findViewById(R.id.lunar_desc_text);
                livingLayout = itemView.findViewById(R.id.living_layout);
            } else if (viewType == 6) {
                videoContainer = itemView.findViewById(R.id.video_container);
                videoTitleText = itemView.findViewById(R.id.video_title_text);
                videoPlayer = itemView.findViewById(R.id.video_player);
            }
            // Every card root, whatever its type, is made clickable and long-clickable through
            // this holder.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * After the visitor check, forwards the root's tag. That tag holds the position once bound
         * and the view type before that; the two numbers are equal here.
         */
        @Override
        public void onClick(View view) {
            if (settings.isVisitorMode()) {
                PrivacyDialogs.showPrivacyDialog(context);
                return;
            }
            if (listener != null) {
                listener.onItemClick((int) view.getTag());
            }
        }

        /**
         * Returns false so the long press is not consumed.
         */
        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }
}
