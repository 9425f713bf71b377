/*
 * Shows one city's daily forecast as swipeable pages, with a strip of date tabs above them.
 * onCreate finds the city's WeatherData2 through WeatherManager from the "cityId" and "isLocation"
 * extras, and closes the screen if there is none. It then fills the header and calls initDays.
 * initDays turns each well-formed forecast date into a ChartDay tab, builds one
 * WeatherDetailFragment2 per tab, and calls initIndicator to build a tab strip bound to the same
 * ViewPager. The first page shown is the forecast whose date matches the "time" extra, and the
 * layout background follows the selected day's daytime weather code.
 */
package com.ixvetix.weather;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvetix.weather.adapter.FragmentListPagerAdapter;
import com.ixvetix.weather.entities.ChartDay;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.fragment.WeatherDetailFragment2;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.view.magicindicator.MagicIndicator;
import com.ixvetix.weather.view.magicindicator.ViewPagerHelper;

import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixvetix.weather.view.magicindicator.buildins.UIUtil;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import app.settings.LocationPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherDetailActivity extends AppCompatActivity {

    /**
     * Set once in onCreate; initHeader and initDays read it, so they run only after it is found
     * non-null.
     */
    private WeatherData2 cityWeather;

    /**
     * Built by initDays with one entry per forecast that has a parseable date; the navigator
     * adapter reads its size and texts.
     */
    private List<ChartDay> dayTabs;

    /**
     * One page per dayTabs entry in the same order, so tab position and page position match.
     */
    private List<Fragment> dayFragments;

    private MagicIndicator magicIndicator;

    private ViewPager viewPager;

    @BindView(R.id.layout)
    RelativeLayout layout;

    /**
     * Day to open on, built from the "time" extra; initDays compares each forecast date with it to
     * choose selectedIndex.
     */
    private Calendar calendar;
    private long cityTime = 1L;

    /**
     * Stays 1 unless a forecast date falls on the same day as calendar, and it is applied only
     * when that many pages exist.
     */
    private int selectedIndex = 1;

    /**
     * Parses dates, builds tabs and pages, wires the indicator, selects the start page and keeps
     * the background in step with page changes. It needs viewPager and magicIndicator already
     * looked up, because it uses both.
     */
    private void initDays() {
        dayTabs = new ArrayList<ChartDay>();
        List<DailyForecast> forecasts = cityWeather.getForecastConditions();
        if (forecasts != null && forecasts.size() > 0) {
            int count = forecasts.size();
            for (int i = 0; i < count; i++) {
                DailyForecast dayForecast = forecasts.get(i);
                String date = dayForecast.getDate();
                // Blank dates, or dates without a dash, produce no tab, so dayTabs can be shorter
                // than the forecast list.
                if (!StringHelper.isBlank(date) && date.contains("-")) {
                    ChartDay day = new ChartDay();
                    // For a yyyy-MM-dd value the parts are year, month and day, and the label
                    // becomes "MM/dd"; parseInt needs each part to be numeric.
                    String[] dates = date.split("-");
                    if (dates.length > 2) {
                        day.setDayText(dates[1] + "/" + dates[2]);
                        Calendar cl = Calendar.getInstance();
                        cl.set(Calendar.YEAR, Integer.parseInt(dates[0]));
                        // Calendar months count from zero, so a month part of "01" becomes 0.
                        cl.set(Calendar.MONTH, Integer.parseInt(dates[1]) - 1);
                        cl.set(Calendar.DATE, Integer.parseInt(dates[2]));
                        // Compares today with the forecast day: 0 gives the today label, 1
                        // tomorrow, -1 yesterday, and any other value the weekday name for
                        // DAY_OF_WEEK.
                        int relation = DateUtils.daysBetween(Calendar.getInstance(), cl);
                        String weekName;
                        if (relation == 0) {//今天
                            weekName = getResources().getString(R.string.today);
                        } else if (relation == 1) {//明天
                            weekName = getResources().getString(R.string.tomorrow);
                        } else if (relation == -1) {
                            weekName = getResources().getString(R.string.yestoday);
                        } else {
                            weekName = DateUtils.getWeekName(this, cl.get(Calendar.DAY_OF_WEEK));
                        }
                        // A later match overwrites an earlier one, so the last forecast on the
                        // requested day wins.
                        if (DateUtils.daysBetween(cl, calendar) == 0){
                            selectedIndex = i;
                        }
                        day.setWeekText(weekName);
                        dayTabs.add(day);
                    }
                }
            }
        }
        dayFragments = new ArrayList<Fragment>();
        int count = dayTabs.size();
        for (int i = 0; i < count; i++) {
            // Each fragment gets the city id, the loaded flag and its page index, and locates its
            // own day from them.
            WeatherDetailFragment2 hfg = WeatherDetailFragment2.newInstance(cityWeather.getCityId(), cityWeather.getLoaded(), i);
            dayFragments.add(hfg);
        }
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(),
                dayFragments));
        initIndicator();
        // With fewer pages than selectedIndex + 1, nothing is selected here and the background
        // stays as laid out.
        if (dayFragments.size() > selectedIndex) {
            viewPager.setCurrentItem(selectedIndex);
            if (forecasts != null && forecasts.size() > selectedIndex) {
                DailyForecast dayForecast = forecasts.get(selectedIndex);
                // The starting background is set by hand because the page listener is added only
                // afterwards and does not see this first selection.
                layout.setBackgroundResource(WeatherUtils.getWeatherIconByCode(dayForecast.getImgDay(), true));
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The background comes from the forecast at the page index; a page beyond the list
                // keeps the previous background.
                if (forecasts != null && forecasts.size() > i){
                    DailyForecast dayForecast = forecasts.get(i);
                    layout.setBackgroundResource(WeatherUtils.getWeatherIconByCode(dayForecast.getImgDay(), true));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds the tab strip: one title view per dayTabs entry, colours swapped on selection, and a
     * tap jumps to that page.
     */
    private void initIndicator() {
        CommonNavigator scNavigatorTab = new CommonNavigator(this);
        scNavigatorTab.setAdjustMode(false);
        scNavigatorTab.setSkimOver(true);
        scNavigatorTab.setRightPadding(10);
        scNavigatorTab.setLeftPadding(10);

        scNavigatorTab.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows dayTabs, which has the same length as the page list.
                return dayTabs == null ? 0 : dayTabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2d));
                indicator.setLineWidth(UIUtil.dip2px(context, 30d));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2d));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                // The line indicator is built but hidden, so the selected tab is marked only by
                // the colour and background changes in onSelected.
                indicator.setVisibility(View.GONE);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                // Each tab inflates item_trend_chart_tab and fills its two text views from the
                // ChartDay at the same position.
                final CommonPagerTitleView titleView = new CommonPagerTitleView(WeatherDetailActivity.this);
                titleView.setContentView(R.layout.item_trend_chart_tab);
                final RelativeLayout container = titleView.findViewById(R.id.item_layout);

                final TextView dayText = titleView.findViewById(R.id.dayText);
                final TextView weekText = titleView.findViewById(R.id.weekText);
                // A missing or null ChartDay leaves the layout's default texts instead of
                // throwing.
                if (dayTabs.size() > position && dayTabs.get(position) != null) {
                    dayText.setText(dayTabs.get(position).getDayText());
                    weekText.setText(dayTabs.get(position).getWeekText());
                }
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    // Only onDeselected and onSelected change the tab's look: a deselected tab has white
                    // text on a transparent background, the selected one black text on tab_cloudy.
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        dayText.setTextColor(Color.parseColor("#ffffff"));
                        weekText.setTextColor(Color.parseColor("#ffffff"));
                        container.setBackgroundColor(0);

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        dayText.setTextColor(Color.parseColor("#000000"));
                        weekText.setTextColor(Color.parseColor("#000000"));
                        container.setBackgroundResource(R.drawable.tab_cloudy);

                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing false skips the scroll animation, so a tap jumps straight to
                        // that day.
                        viewPager.setCurrentItem(position, false);
                    }
                });
                return titleView;
            }

        });

        magicIndicator.setNavigator(scNavigatorTab);
        // Links the tab strip to viewPager so the selected tab follows page swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * A loaded city shows the name from LocationPrefs.getCityCn; any other shows the name carried
     * in the weather data.
     */
    private void initHeader() {
        ImageView backIcon = findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView cityName = findViewById(R.id.cityName);
        if (cityWeather.getLoaded()) {
            LocationPrefs locationPrefs = new LocationPrefs(this);
            cityName.setText(locationPrefs.getCityCn());
        } else {
            cityName.setText(cityWeather.getCityName());
        }
    }


    /**
     * Because the transition is applied here, every exit plays push_bottom_out with
     * push_empty_out: the back icon, the back key and the early exit in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_out, R.anim.push_empty_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTranslucentStatusBar(this, 0);
        setContentView(R.layout.activity_weather_detail);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        String cityId = bundle.getString("cityId");
        boolean isLocationCity = bundle.getBoolean("isLocation");
        cityWeather = WeatherManager.getInstance(this).findCity(cityId, isLocationCity);
        // Without "time", the current time is used, so the page for today is chosen if the
        // forecast contains it.
        cityTime = bundle.getLong("time", Calendar.getInstance().getTimeInMillis());
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cityTime);
        // calendar is set before this check, but when the city is missing nothing else is
        // initialised and the screen closes.
        if (cityWeather == null) {
            finish();
            return;
        }
        viewPager = findViewById(R.id.viewPager);
        magicIndicator = findViewById(R.id.magic_indicator);
        initHeader();
        initDays();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the overridden finish so the exit animation plays; returning false
        // reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
