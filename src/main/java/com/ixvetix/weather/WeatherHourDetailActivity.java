/*
 * Shows one page per hourly forecast of a city, with a time caption, previous and next buttons,
 * and a background that follows each hour's weather. onCreate finds the city from the "cityId" and
 * "isLocation" extras and closes the screen if it is missing. initViews then looks up views and
 * button handlers, and initHourContent reads today's sunset and sunrise hours, builds the pages
 * and fills the first caption. currentIndex is shared by the buttons and the page listener, which
 * writes it back on each selection. A ViewPagerScroller with a 1200 ms duration is attached last,
 * so animated page changes move slowly.
 */
package com.ixvetix.weather;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvetix.weather.adapter.FragmentListPagerAdapter;
import com.ixvetix.weather.entities.ChartDay;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.fragment.WeatherDetailFragment;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.view.ViewPagerScroller;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述:<p>小时预报详情页面</p>
 */
public class WeatherHourDetailActivity extends AppCompatActivity {

    private WeatherData2 cityWeather;

    private List<Fragment> hourFragments;

    private ViewPager viewPager;

    @BindView(R.id.layout)
    RelativeLayout layout;

    /**
     * timeText, prevButton and nextButton are looked up in initViews rather than bound, so they
     * stay null until it runs.
     */
    TextView timeText;

    ImageView prevButton;

    ImageView nextButton;

    private Calendar calendar;
    private long cityTime = 1L;

    /**
     * Starts at 0; the buttons move it, and onPageSelected resets it to the page actually shown.
     */
    int currentIndex = 0;

    /**
     * Both stay 0 unless today's forecast is found; then every hour counts as night, since hour >
     * 0 or hour <= 0 always holds.
     */
    private int dayStartHour;//今天日落的小时
    private int dayEndHour;//今天日出的小时

    /**
     * Reads today's hour bounds, builds one WeatherDetailFragment per hourly entry, shows the
     * first hour and registers the listener that updates caption, background and buttons. It needs
     * initViews first, since it uses viewPager, timeText and both buttons.
     */
    private void initHourContent() {
        List<WeatherData2.HourlyForecast> hourly = cityWeather.getHourly();
        List<DailyForecast> forecasts = cityWeather.getForecastConditions();
        // Needs at least two daily forecasts; the loop stops at the first one whose date is today.
        if (forecasts != null && forecasts.size() > 1) {
            for (DailyForecast dayForecast : forecasts) {
                String date = dayForecast.getDate();
                if (!StringHelper.isBlank(date) && date.contains("-")) {
                    ChartDay day = new ChartDay();
                    String[] dates = date.split("-");
                    if (dates.length > 2) {
                        day.setDayText(dates[1] + "/" + dates[2]);
                        Calendar cl = Calendar.getInstance();
                        cl.set(Calendar.YEAR, Integer.parseInt(dates[0]));
                        cl.set(Calendar.MONTH, Integer.parseInt(dates[1]) - 1);
                        cl.set(Calendar.DATE, Integer.parseInt(dates[2]));
                        // A result of 0 marks today's forecast, whose sunset and sunrise strings
                        // supply the two hour bounds.
                        int relation = DateUtils.daysBetween(cl, Calendar.getInstance());
                        if (relation == 0) {//今天
                            Calendar ct = Calendar.getInstance();
                            ct.setTime(DateUtils.parseDateTime(dayForecast.getSunset()));
                            dayStartHour = ct.get(Calendar.HOUR_OF_DAY);
                            Calendar ct2 = Calendar.getInstance();
                            ct2.setTime(DateUtils.parseDateTime(dayForecast.getSunrise()));
                            dayEndHour = ct2.get(Calendar.HOUR_OF_DAY);
                            break;
                        }
                    }
                }
            }
        }
        hourFragments = new ArrayList<>();
        // A null hourly list gives zero pages and an empty pager.
        int count = hourly == null ? 0 : hourly.size();
        for (int i = 0; i < count; i++) {
            WeatherDetailFragment hfg = WeatherDetailFragment.newInstance(cityWeather.getCityId(), cityWeather.getLoaded(), i);
            hourFragments.add(hfg);
        }
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(),
                hourFragments));
        if (hourFragments.size() > currentIndex) {
            viewPager.setCurrentItem(currentIndex);
        }
        // The first caption and background are set by hand because the listener is added later and
        // does not see the starting page.
        if (hourly != null && hourly.size() > currentIndex) {
            WeatherData2.HourlyForecast forecast = hourly.get(currentIndex);
            // A blank full time falls back to the hour field plus 时; a "yyyy-MM-dd HH:mm" value is
            // shown as "HH:mm   MM/dd ", and a parse failure falls back as for blank.
            if (StringHelper.isBlank(forecast.getFullTime())) {
                timeText.setText(forecast.getHour() + "时");
            } else {
                SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm   MM/dd ");
                try {
                    Date dateTime = fullTimeFormat.parse(forecast.getFullTime());
                    Calendar dateTimeCl = Calendar.getInstance();
                    dateTimeCl.setTime(dateTime);
                    timeText.setText(formatTime.format(dateTime));
                } catch (ParseException e) {
                    timeText.setText(forecast.getHour() + "时");
                    e.printStackTrace();
                }
            }
            // parseInt needs the hour to be numeric. With sunset 18 and sunrise 6, hours 19 and 6
            // get the night icon, and hours 7 and 18 the day icon.
            int hour = Integer.parseInt(forecast.getHour());
            if (hour > dayStartHour || hour <= dayEndHour){//夜间
                layout.setBackgroundResource(WeatherUtils.getWeatherIconByCode(forecast.getIconNight(),false));
            }else {
                layout.setBackgroundResource(WeatherUtils.getWeatherIconByCode(forecast.getIconDay(),true));
            }

        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the index in step with the page on screen, whether a swipe or a button got
                // it there.
                currentIndex = position;
                if (hourly != null && hourly.size() > position) {
                    WeatherData2.HourlyForecast forecast = hourly.get(position);
                    if (StringHelper.isBlank(forecast.getFullTime())) {
                        timeText.setText(forecast.getHour() + "时");
                    } else {
                        SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm   MM/dd ");
                        try {
                            Date dateTime = fullTimeFormat.parse(forecast.getFullTime());
                            Calendar dateTimeCl = Calendar.getInstance();
                            dateTimeCl.setTime(dateTime);
                            timeText.setText(formatTime.format(dateTime));
                        } catch (ParseException e) {
                            timeText.setText(forecast.getHour() + "时");
                            e.printStackTrace();
                        }
                    }
                    int hour = Integer.parseInt(forecast.getHour());
                    if (hour > dayStartHour || hour <= dayEndHour){//夜间
                        layout.setBackgroundResource(WeatherUtils.getWeatherIconByCode(forecast.getIconNight(),false));
                    }else {
                        layout.setBackgroundResource(WeatherUtils.getWeatherIconByCode(forecast.getIconDay(),true));
                    }
                }
                // Hides previous on the first page and next on the last; count is the page total
                // captured when the listener was made.
                if (currentIndex == 0) {
                    prevButton.setVisibility(View.GONE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                }
                if (currentIndex == count - 1) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }

    /**
     * Looks up the header views and wires back, previous and next. Previous starts hidden because
     * currentIndex is 0, while next keeps its layout visibility until the first page change.
     */
    private void initViews() {
        ImageView backIcon = findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is not overridden here, so the exit transition is applied after each
                // finish call.
                finish();
                overridePendingTransition(R.anim.push_bottom_out, R.anim.push_empty_out);
            }
        });
        viewPager = findViewById(R.id.viewPager);
        timeText = findViewById(R.id.timeText);
        prevButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index moves first and is clamped at 0 with no page change; otherwise the
                // animated move fires onPageSelected, which sets currentIndex again.
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = 0;
                    return;
                }
                viewPager.setCurrentItem(currentIndex, true);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex++;
                // Clamped to the last page index, so a press on the last page changes nothing.
                if (currentIndex > hourFragments.size() - 1) {
                    currentIndex = hourFragments.size() - 1;
                    return;
                }
                viewPager.setCurrentItem(currentIndex, true);
            }
        });

        if (currentIndex == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTranslucentStatusBar(this, 0);
        setContentView(R.layout.activity_hour_detail);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        String cityId = bundle.getString("cityId");
        boolean isLocationCity = bundle.getBoolean("isLocation");
        cityWeather = WeatherManager.getInstance(this).findCity(cityId, isLocationCity);
        // Without "time", the current time is used.
        cityTime = bundle.getLong("time", Calendar.getInstance().getTimeInMillis());
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cityTime);
        if (cityWeather == null) {
            finish();
            return;
        }
        // initViews must come first because initHourContent writes to timeText and the buttons it
        // looks up.
        initViews();
        initHourContent();
        /*
        把这段代码应用到viewpager对象上,可以让viewpager的滚动效果比较缓慢
         */
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        // The 1200 ms duration slows animated moves such as the buttons' setCurrentItem(...,
        // true).
        scroller.setDuration(1200);
        scroller.attachToViewPager(viewPager);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same explicit transition as the back icon; returning false reports
        // the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_bottom_out, R.anim.push_empty_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
