/*
 * Builds a city's weather trend screen: a summary header, a day and night temperature line chart
 * with a moving marker and info box, and one or two swipeable month pages of daily forecasts.
 * onActivityCreated resolves the city's WeatherData2, then runs updateHeader, setupChart and
 * setupPager in that order. The order matters because updateHeader fills dailyList (forecast plus
 * any season days) and the highTempInfo, lowTempInfo and rainInfo stats that the later steps read.
 * Chart taps, horizontal drags and the delayed first placement all go through updateMarkerAt.
 * Month-page selections come back through onWeatherSelected into the shared calendar field and the
 * detail header.
 */
package com.ixvetix.weather.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.adapter.FragmentListPagerAdapter;
import com.ixvetix.weather.adapter.WeatherIconAdapter;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.GridSpaceDecoration;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.view.DetailDialog;
import com.ixvetix.weather.view.LazyFragment;
import com.ixvetix.weather.view.ViewPagerForScrollView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.k_2;
import com.github.mikephil.charting.data.l_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import n4.h_2;
import n4.i_2;
import n4.j_2;

import r4.f_2;

/**
 * Acts as the WeatherSelectListener for its WeatherMonthFragment pages, so a day picked on a page
 * is shown in this fragment's month detail header.
 */
public class WeatherTrendFragment extends LazyFragment implements WeatherMonthFragment.WeatherSelectListener {

    /**
     * Parses every forecast date in this class. Dates are expected as year-month-day with hyphens,
     * and a string that doesn't parse is logged and skipped rather than shown.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @BindView(R.id.year_text)
    TextView yearText;
    @BindView(R.id.month_day_text)
    TextView monthDayText;
    @BindView(R.id.month_temp_text)
    TextView monthTempText;
    @BindView(R.id.month_condition_text)
    TextView monthConditionText;
    @BindView(R.id.month_aqi_text)
    TextView monthAqiText;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.temp_trend_title)
    TextView tempTrendTitle;

    @BindView(R.id.current_info)
    RelativeLayout currentInfo;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.temp_text)
    TextView tempText;
    @BindView(R.id.condition_text)
    TextView conditionText;

    @BindView(R.id.temp_high_text)
    TextView tempHighText;
    @BindView(R.id.temp_high_hint_text)
    TextView tempHighHintText;
    @BindView(R.id.temp_low_text)
    TextView tempLowText;
    @BindView(R.id.temp_low_hint_text)
    TextView tempLowHintText;

    /**
     * Root view kept from onCreateView, because setupChart looks up the chart and marker views
     * through it instead of through ButterKnife bindings.
     */
    View rootView4;
    LineChart lineChart;

    /**
     * Marker overlay views moved by updateMarkerAt. They are centred on the highlight position by
     * subtracting half their own width or height.
     */
    FrameLayout markerLayout;
    ImageView markerDot;

    /**
     * One axis label per entry of dailyList, in the same order. setupChart clears and refills it
     * on each run.
     */
    List<String> xLabels = new ArrayList<>();

    /**
     * Day lists backing the three summary tiles. They are passed to each month page and to
     * DetailDialog, and a null value makes the matching tile click do nothing.
     */
    WeatherData2.TemperatureStats highTempInfo = null;
    WeatherData2.TemperatureStats lowTempInfo = null;
    WeatherData2.TemperatureStats rainInfo = null;
    /**
     * True when highTempInfo came from getHighTemp and false when it came from the forecast scan
     * or getTempRise. It only chooses the dialog title in OnClick.
     */
    boolean highIsTemp = false;
    /**
     * Holds the day chosen on a month page. onWeatherSelected sets it and showDayDetail reads it,
     * so an unparsable date leaves the previous day (or the current time at first) in place.
     */
    Calendar calendar = Calendar.getInstance();

    @BindView(R.id.point_icon_layout)
    RelativeLayout pointIconLayout;
    @BindView(R.id.point_icon)
    ImageView pointIcon;
    @BindView(R.id.point_icon_1)
    ImageView pointIcon1;

    /**
     * Forecast days as the header, chart, icon grid and pages see them. updateHeader sets it, and
     * it stays null when the city has no forecast conditions.
     */
    List<DailyForecast> dailyList;
    WeatherData2 weatherData;

    @BindView(R.id.viewPager)
    ViewPagerForScrollView viewPager;

    /**
     * Index of the visible month page. onPageSelected updates it, and setupPager reads it to
     * choose which page dot is highlighted.
     */
    int currentPage = 0;
    private List<Fragment> pages;
    WeatherMonthFragment firstMonthFragment;
    WeatherMonthFragment secondMonthFragment;

    @BindView(R.id.city_text)
    TextView cityText;

    @BindView(R.id.highTempLayout)
    LinearLayout highTempLayout;
    @BindView(R.id.highTempNumText)
    TextView highTempNumText;
    @BindView(R.id.highTempDescText)
    TextView highTempDescText;
    @BindView(R.id.highTempDateText)
    TextView highTempDateText;

    @BindView(R.id.lowTempLayout)
    LinearLayout lowTempLayout;
    @BindView(R.id.lowTempNumText)
    TextView lowTempNumText;
    @BindView(R.id.lowTempDescText)
    TextView lowTempDescText;
    @BindView(R.id.lowTempDateText)
    TextView lowTempDateText;

    @BindView(R.id.rianLayout)
    LinearLayout rianLayout;
    @BindView(R.id.rainNumText)
    TextView rainNumText;
    @BindView(R.id.rainDescText)
    TextView rainDescText;
    @BindView(R.id.rainDateText)
    TextView rainDateText;

    @BindView(R.id.higheTempArrowMark)
    ImageView higheTempArrowMark;

    @BindView(R.id.rainArrowMark)
    ImageView rainArrowMark;

    /**
     * Positions from the chart's touch listener. The down position is the base for deltaX and
     * deltaY on each move event.
     */
    int touchDownX;
    int touchDownY;
    int touchMoveX;
    int touchMoveY;
    private float deltaX;
    private float deltaY;


    /**
     * The arguments carry the city id and whether it is the location city. onActivityCreated reads
     * them back with these same keys.
     */
    public static WeatherTrendFragment newInstance(String cityId, boolean isLocation) {
        WeatherTrendFragment fragment = new WeatherTrendFragment();
        Bundle args = new Bundle();
        args.putString("cityId", cityId);
        args.putBoolean("isLocation", isLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment returns the view instead. The
        // ButterKnife bind right after fills every @BindView field from this tree, so those fields
        // are usable only after this call.
        rootView4 = LayoutInflater.from(getContext()).inflate(R.layout.wather_trend_fragment, container, false);
        ButterKnife.bind(this, rootView4);
        return rootView4;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looks the city up from the arguments and then clears them. Because of the clear, a later
        // pass reads cityId as null and isLocation as false, and falls back to getCurrentCity if
        // that lookup gives null.
        Bundle args = getArguments();
        if (args != null) {
            String cityId = args.getString("cityId");
            boolean isLocation = args.getBoolean("isLocation");
            weatherData = WeatherManager.getInstance(getContext()).findCity(cityId, isLocation);
            args.clear();
        }
        if (weatherData == null) {
            weatherData = WeatherManager.getInstance(getContext()).getCurrentCity();
        }
        // With no city at all, nothing is filled and the views keep their layout defaults.
        if (weatherData == null) {
            return;
        }

        // updateHeader must come first: it sets dailyList and the three stats that setupChart and
        // setupPager use.
        updateHeader();
        setupChart();
        setupPager();
    }

    /**
     * Fills the city name and the high, low and rain tiles. It does this in stages, and later
     * stages overwrite earlier ones. First, a scan of the forecast gives the single hottest and
     * coldest day. Then high-temperature stats (or, failing those, temperature-rise stats) replace
     * the high tile. Temperature-drop stats replace the low tile, but only when a temp trend text
     * exists. Last, precipitation stats set or clear the rain tile.
     */
    private void updateHeader() {
        cityText.setText(weatherData.getCityName());
        String tempTrend = weatherData.getTempTrend();
        // Appends the season list onto the forecast list taken from weatherData. Everything after
        // this, including the chart and pages, sees forecast days followed by season days.
        if (weatherData.getForecastConditions() != null) {
            dailyList = weatherData.getForecastConditions();
            if (dailyList == null) return;
            List<DailyForecast> season = weatherData.getSeason();
            if (dailyList != null && season != null && season.size() > 0) {
                dailyList.addAll(season);
            }

            // Both values stay 0 when no day's date equals getMaxTempDay or getMinTempDay, so the
            // tile then reads 0° with no date.
            int maxTemp = 0;
            int lowestTemp = 0;
            String tempHighDate = "";
            String minLowDate = "";
            int size = dailyList.size();
            // Days with a blank date are skipped. If several days match, the last match wins
            // because each match overwrites the earlier one.
            for (int i = 0; i < size; i++) {
                DailyForecast dailyForecast = dailyList.get(i);
                String date = dailyForecast.getDate();
                if (StringHelper.isBlank(date)) continue;
                if (date.equals(weatherData.getMaxTempDay())) {
                    // The high is the day temperature and the low the night temperature;
                    // Integer.valueOf throws on a non-numeric value.
                    maxTemp = Integer.valueOf(dailyForecast.getTempDay());
                    tempHighDate = date;
                }
                if (date.equals(weatherData.getMinTempDay())) {
                    lowestTemp = Integer.valueOf(dailyForecast.getTempNight());
                    minLowDate = date;
                }
            }
            highTempLayout.setVisibility(View.VISIBLE);
            highTempNumText.setText(maxTemp + "°");
            highTempDescText.setText("最高");
            // A one-date stats object is made so the high tile can open DetailDialog even without
            // server stats. Calendar.MONTH is zero-based, so 1 is added. For MONTH 2 and
            // DAY_OF_MONTH 5, the int sum is done first and the text is 3月5日.
            try {
                if (!StringHelper.isBlank(tempHighDate)) {
                    ArrayList<String> dates = new ArrayList<>();
                    dates.add(tempHighDate);

                    WeatherData2.TemperatureStats temperatureStats = new WeatherData2.TemperatureStats();
                    temperatureStats.setDates(dates);
                    highTempInfo = temperatureStats;

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateFormat.parse(tempHighDate));
                    highTempDateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
                    higheTempArrowMark.setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            lowTempLayout.setVisibility(View.VISIBLE);
            lowTempNumText.setText(lowestTemp + "°");
            lowTempDescText.setText("最低");
            // Mirrors the high-day block for the coldest day, but leaves the low tile without an
            // arrow mark.
            try {
                if (!StringHelper.isBlank(minLowDate)) {
                    ArrayList<String> dates = new ArrayList<>();
                    dates.add(minLowDate);

                    WeatherData2.TemperatureStats temperatureStats = new WeatherData2.TemperatureStats();
                    temperatureStats.setDates(dates);
                    lowTempInfo = temperatureStats;

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateFormat.parse(minLowDate));
                    lowTempDateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // High-temperature stats with a count above zero take priority over the single hottest
        // day. The tile then shows the count of hot days and the first listed date, and highIsTemp
        // is set so the dialog uses the high-temperature title.
        WeatherData2.TemperatureStats temperatureStats = weatherData.getHighTemp();
        if (temperatureStats != null && temperatureStats.getCount() > 0) {
            highIsTemp = true;
            highTempInfo = temperatureStats;
            highTempLayout.setVisibility(View.VISIBLE);
            highTempNumText.setText("" + temperatureStats.getCount());
            highTempDescText.setText("天高温");
            tempHighHintText.setText("高温");
            List<String> dates = temperatureStats.getDates();
            if (dates != null && dates.size() > 0) {
                String date = dates.get(0);
                if (!StringHelper.isBlank(date)) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dateFormat.parse(date));
                        highTempDateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
                        higheTempArrowMark.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Reached only when there are no high-temperature days. Temperature-rise stats fill
            // the same tile as a count of rises, and highIsTemp stays false.
            temperatureStats = weatherData.getTempRise();
            if (temperatureStats != null && temperatureStats.getCount() > 0) {
                highIsTemp = false;
                highTempInfo = temperatureStats;
                highTempLayout.setVisibility(View.VISIBLE);
                highTempNumText.setText("" + temperatureStats.getCount());
                highTempDescText.setText("次升温");
                tempHighHintText.setText("升温");
                List<String> dates = temperatureStats.getDates();
                if (dates != null && dates.size() > 0) {
                    String date = dates.get(0);
                    if (!StringHelper.isBlank(date)) {
                        try {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(dateFormat.parse(date));
                            highTempDateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
                            higheTempArrowMark.setVisibility(View.VISIBLE);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // The low tile is switched to a count of temperature drops only when getTempTrend is
        // non-blank. Otherwise it keeps the coldest-day values set above.
        if (!StringHelper.isBlank(tempTrend)) {
            temperatureStats = weatherData.getTempLower();
            if (temperatureStats != null && temperatureStats.getCount() > 0) {
                lowTempInfo = temperatureStats;
                lowTempLayout.setVisibility(View.VISIBLE);
                lowTempNumText.setText("" + temperatureStats.getCount());
                lowTempDescText.setText("次降温");
                tempLowHintText.setText("降温");
                List<String> dates = temperatureStats.getDates();
                if (dates != null && dates.size() > 0) {
                    String date = dates.get(0);
                    if (!StringHelper.isBlank(date)) {
                        try {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(dateFormat.parse(date));
                            lowTempDateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // A positive precipitation count fills the rain tile from its first date. Otherwise
        // rainInfo is reset to null, so the rain tile click does nothing and the arrow is removed.
        temperatureStats = weatherData.getPrecip();
        if (temperatureStats != null && temperatureStats.getCount() > 0) {
            rainInfo = temperatureStats;
            rainNumText.setText("" + temperatureStats.getCount());
            rainDescText.setText("天降水");
            rainArrowMark.setVisibility(View.VISIBLE);
            List<String> dates = temperatureStats.getDates();
            if (dates != null && dates.size() > 0) {
                String date = dates.get(0);
                if (!StringHelper.isBlank(date)) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dateFormat.parse(date));
                        rainDateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            rainInfo = null;
            rainNumText.setText("");
            rainDateText.setText("");
            rainDescText.setText("无降水");
            rainArrowMark.setVisibility(View.GONE);
        }

    }

    /**
     * Sets up the weather icon row, the two temperature lines, the touch handling, the marker and
     * the overall high and low labels, all from dailyList. The marker views are looked up before
     * the null check, so they exist even when there is no forecast data.
     */
    private void setupChart() {
        markerLayout = rootView4.findViewById(R.id.markerLayout);
        markerDot = rootView4.findViewById(R.id.markerDot);
        markerDot.setBackgroundResource(R.drawable.marker_dot_bg);

        if (dailyList == null) {
            return;
        }
        // Fewer than 20 days counts as the 15-day view and 20 or more as the 40-day view. Spacing
        // uses a separate test (more than 20), so exactly 20 days gets the 40-day titles but the
        // wider 15 dp gap.
        if (dailyList.size() < 20) {
            titleText.setText("未来15日将会有");
            tempTrendTitle.setText("15日趋势预报");
        } else {
            titleText.setText("未来40日将会有");
            tempTrendTitle.setText("40日趋势预报");
        }
        WeatherIconAdapter weatherIconAdapter = new WeatherIconAdapter(getContext(), dailyList);
        // The span count equals the number of days, and each icon takes one span, so all icons sit
        // in a single row that lines up with the chart's days.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), dailyList.size());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(weatherIconAdapter);
        int space = AppUtils.dpToPx(getContext(), 15);
        if (dailyList.size() > 20) {
            space = AppUtils.dpToPx(getContext(), 2);
        }
        GridSpaceDecoration spaceItemDecoration = new GridSpaceDecoration(space);
        mRecyclerView.addItemDecoration(spaceItemDecoration);

        lineChart = (LineChart) rootView4.findViewById(R.id.lineChart);

        n4.b_2 description = lineChart.getDescription();
        description.g(false);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setScaleEnabled(false);
        lineChart.getLegend().g(false);
        lineChart.setDrawBorders(false);
        lineChart.setExtraBottomOffset(15f);
        lineChart.setExtraTopOffset(15f);
        // A selected value moves the marker to the highlight's h.i() and h.k() position through
        // updateMarkerAt; the second callback does nothing.
        lineChart.setOnChartValueSelectedListener(new s4.d_2() {
            @Override
            public void a(Entry e, p4.d_2 h) {
                if (h != null) {
                    updateMarkerAt(h.i(), h.k());
                }
            }

            @Override
            public void b() {
                return;
            }
        });

        j_2 rightAxis = lineChart.getAxisRight();
        rightAxis.g(false);

        final j_2 leftAxis = lineChart.getAxisLeft();
        leftAxis.I(false);
        leftAxis.H(false);
        leftAxis.J(false);

        // Each day gives one high entry (tempDay) and one low entry (tempNight) at x = index, and
        // the DailyForecast is stored as the entry's data. updateMarkerAt later casts that data
        // back to DailyForecast. Float.valueOf throws on a non-numeric temperature.
        List<Entry> highTemps = new ArrayList<>();
        List<Entry> lowTemps = new ArrayList<>();

        xLabels.clear();

        if (dailyList != null && dailyList.size() > 0) {

            for (int i = 0; i < dailyList.size(); i++) {
                DailyForecast dailyForecast = dailyList.get(i);
                highTemps.add(new Entry(i, Float.valueOf(dailyForecast.getTempDay()), dailyForecast));
                lowTemps.add(new Entry(i, Float.valueOf(dailyForecast.getTempNight()), dailyForecast));
                String date = dailyForecast.getDate();
                // A year-month-day date splits into three parts, and the label is part 1, a slash,
                // then part 2 (month/day). A date with fewer than three parts gets an empty label,
                // which keeps labels aligned with x indexes.
                String[] split = date.split("-");
                if (split != null && split.length > 2) {
                    xLabels.add(split[1] + "/" + split[2]);
                } else {
                    xLabels.add("");
                }
            }
        }

        i_2 xAxis = lineChart.getXAxis();
        xAxis.g(true);
        xAxis.T(i_2.a.BOTTOM);
        xAxis.h(getActivity().getResources().getColor(R.color.transparent));
        xAxis.I(false);
        xAxis.L(getActivity().getResources().getColor(R.color.transparent));
        xAxis.k(15f, 10f, 0f);
        xAxis.L(Color.parseColor("#b0b5b9"));
        xAxis.G(false);
        xAxis.H(false);
        xAxis.J(true);
        xAxis.K(1f);
        xAxis.S(true);
        xAxis.i(AppUtils.dpToPxSystem(8));
        xAxis.O(new o4.e_2(xLabels));

        // The high line is drawn as a horizontal Bezier with its own colour and fill drawable. The
        // low line below uses a different colour and drawable; both are added to one data object,
        // high first.
        l_2 highTempLine = new l_2(highTemps, "");

        highTempLine.U0(false);
        highTempLine.i1(3f);
        highTempLine.d1(10f, 5f, 0f);
        highTempLine.e1(2f);
        highTempLine.V0(true);
        highTempLine.c1(Color.RED);
        highTempLine.h1(2f);
        highTempLine.f1(true);
        highTempLine.T0(getContext().getResources().getColor(R.color.color_ffcb82));
        highTempLine.g1(getContext().getResources().getDrawable(R.drawable.bg_trend_high_temp));
        highTempLine.j1(false);
        highTempLine.V0(true);
        highTempLine.c1(Color.TRANSPARENT);
        highTempLine.k1(new o4.d_2() {
            @Override
            public float a(f_2 dataSet, q4.g_2 dataProvider) {
                return leftAxis.o();
            }
        });
        highTempLine.l1(l_2.a.HORIZONTAL_BEZIER);

        l_2 lowTempLine = new l_2(lowTemps, "");
        lowTempLine.U0(false);
        lowTempLine.h1(2f);
        lowTempLine.f1(true);
        lowTempLine.T0(getContext().getResources().getColor(R.color.color_8bb7ff));
        lowTempLine.g1(getContext().getResources().getDrawable(R.drawable.bg_trend_low_temp));
        lowTempLine.j1(false);
        lowTempLine.V0(false);
        lowTempLine.l1(l_2.a.HORIZONTAL_BEZIER);
        lowTempLine.k1(new o4.d_2() {
            @Override
            public float a(f_2 dataSet, q4.g_2 dataProvider) {
                return leftAxis.o();
            }
        });
        List<f_2> dataSets = new ArrayList<>();
        dataSets.add(highTempLine);
        dataSets.add(lowTempLine);

        k_2 lineData = new k_2(dataSets);

        // Keeps the scrolling parent from taking over a gesture that starts on the chart. A move
        // that is mostly horizontal keeps the chart in control and drags the marker to the finger.
        // A mostly vertical move lets the parent take over once the finger has moved more than 35
        // px up or down from the down point. For example, a down at y 100 and a move to y 140 with
        // 10 px of x change gives deltaY 40, so the parent may scroll.
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lineChart.getParent().requestDisallowInterceptTouchEvent(true);
                        touchDownX = (int) event.getX();
                        touchDownY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchMoveX = (int) event.getX();
                        touchMoveY = (int) event.getY();
                        // 计算偏移量
                        deltaX = event.getX() - touchDownX;
                        deltaY = event.getY() - touchDownY;
                        // Within 35 px vertically the chart keeps control even if the move is
                        // mostly vertical, so small jitter doesn't start a page scroll.
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            lineChart.getParent().requestDisallowInterceptTouchEvent(true);
                            updateMarkerAt(x, y);
                        } else {
                            // Vertical scrolling
                            if (deltaY < -35) {
                                lineChart.getParent().requestDisallowInterceptTouchEvent(false);
                            } else if (deltaY > 35) {
                                lineChart.getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                lineChart.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        lineChart.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Returning false lets the chart's own touch handling run after this listener, so
                // taps still select values.
                return false;
            }
        });

        lineChart.setData(lineData);


        // The marker's getOffset shifts it left by half its width and up by its full height.
        TrendMarkerView marker = new TrendMarkerView(getContext(), R.layout.trend_marker_view);
        marker.setChartView(lineChart);
        lineChart.setMarker(marker);
        lineChart.invalidate();

        // Places the first marker 200 ms later, off the current call, at a fixed point 150 dp
        // down. The x is 45 dp in for the 15-day chart and 20 dp for the 40-day chart, whose days
        // are packed closer. The run reads dailyList, which was checked non-null above.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (dailyList.size() < 20) {
                            updateMarkerAt(AppUtils.dpToPxSystem(45), AppUtils.dpToPxSystem(150));
                        } else {
                            updateMarkerAt(AppUtils.dpToPxSystem(20), AppUtils.dpToPxSystem(150));
                        }
                    }
                },
                200);

        // The overall high comes from WeatherUtils.maxOf over all day temperatures, and the
        // overall low from WeatherUtils.minOf over all night temperatures, across forecast and
        // season days alike.
        if (dailyList != null && dailyList.size() > 0) {
            int length = dailyList.size();
            int[] maxTemp = new int[length];
            int[] minTemp = new int[length];
            for (int i = 0; i < length; i++) {
                maxTemp[i] = Integer.valueOf(dailyList.get(i).getTempDay());
                minTemp[i] = Integer.valueOf(dailyList.get(i).getTempNight());
            }
            int maxTempNum = WeatherUtils.maxOf(maxTemp);
            int minTempNum = WeatherUtils.minOf(minTemp);
            tempHighText.setText(maxTempNum + "°");
            tempLowText.setText(minTempNum + "°");
        }
    }

    /**
     * Splits dailyList into at most two WeatherMonthFragment pages, wires each page's selection
     * back to this fragment, and drives the two page dots. With fewer than 20 days there is one
     * page with its last flag false.
     */
    private void setupPager() {
        if (dailyList == null || dailyList.size() <= 0) return;
        String firstDate = dailyList.get(0).getDate();
        int size = 0;
        // 首日在周内的偏移天数
        int kong = 0;
        // DAY_OF_WEEK runs from Sunday = 1, so size is the days since Sunday and the loop leaves
        // kong equal to size. For a first day on Wednesday, DAY_OF_WEEK is 4, so size and kong are
        // 3. A blank or unparsable date leaves kong at 0.
        if (!StringHelper.isBlank(firstDate) && firstDate.contains("-")) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateFormat.parse(firstDate));
                size = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (size - i == 0) {
                            break;
                        } else {
                            kong++;
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The dots stay hidden unless a second page is built.
        pointIconLayout.setVisibility(View.GONE);
        pages = new ArrayList<Fragment>();
        if (dailyList.size() < 20) {
            firstMonthFragment = WeatherMonthFragment.newInstance(dailyList, highTempInfo, lowTempInfo, rainInfo, 0, false);
            firstMonthFragment.setListener(this);
            pages.add(firstMonthFragment);
        } else {
            // The first page takes at most 28 - kong days, so kong plus its days fits within 28.
            // With kong 3 and 40 days, maxCount is 25 and the second list holds the other 15 days.
            int maxCount = Math.min(28 - kong, dailyList.size());
            int currentCount = dailyList.size();
            List<DailyForecast> firstList = new ArrayList<>(dailyList.subList(0, maxCount));
            firstMonthFragment = WeatherMonthFragment.newInstance(firstList, highTempInfo, lowTempInfo, rainInfo, 0, true);
            firstMonthFragment.setListener(this);
            pages.add(firstMonthFragment);

            // A second page is made only when at least two days remain after the first page. With
            // exactly one day left over, no second page exists and that day appears on no page.
            if (currentCount > maxCount + 1) {
                List<DailyForecast> secondList = new ArrayList<>(dailyList.subList(maxCount, currentCount));
                secondMonthFragment = WeatherMonthFragment.newInstance(secondList, highTempInfo, lowTempInfo, rainInfo, 1, true);
                secondMonthFragment.setListener(this);
                pages.add(secondMonthFragment);

                pointIconLayout.setVisibility(View.VISIBLE);
                // On first creation currentPage is 0, so the first dot is highlighted.
                if (currentPage == 0) {
                    pointIcon.setBackgroundResource(R.drawable.point_icon_bg);
                    pointIcon1.setBackgroundResource(R.drawable.point_icon_bg_1);
                } else {
                    pointIcon.setBackgroundResource(R.drawable.point_icon_bg_1);
                    pointIcon1.setBackgroundResource(R.drawable.point_icon_bg);
                }
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        currentPage = i;
                        if (i == 0) {
                            DailyForecast forecast = firstMonthFragment.getSelectedWeather();
                            if (forecast != null) {
                                onWeatherSelected(forecast);
                            }
                            pointIcon.setBackgroundResource(R.drawable.point_icon_bg);
                            pointIcon1.setBackgroundResource(R.drawable.point_icon_bg_1);
                        } else {
                            DailyForecast forecast = secondMonthFragment.getSelectedWeather();
                            if (forecast != null) {
                                onWeatherSelected(forecast);
                            }
                            pointIcon.setBackgroundResource(R.drawable.point_icon_bg_1);
                            pointIcon1.setBackgroundResource(R.drawable.point_icon_bg);
                        }
                    }
                });
            }
        }


        // 设置适配器
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), pages));
    }

    /**
     * A day is shown only if it has a non-blank day temperature. The shared calendar is updated
     * only on a non-blank date that parses; otherwise showDayDetail repeats the previous date with
     * the new day's other values.
     */
    @Override
    public void onWeatherSelected(DailyForecast weather) {
        if (weather != null && !StringHelper.isBlank(weather.getTempDay())) {
            String date = weather.getDate();
            try {
                if (!StringHelper.isBlank(date)) {
                    calendar.setTime(dateFormat.parse(date));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            showDayDetail(weather);
        }
    }

    /**
     * Reads the date from the shared calendar that onWeatherSelected set, not from the
     * DailyForecast. The temperature shows as night~day°. When day and night conditions differ,
     * they are joined with 转.
     */
    private void showDayDetail(DailyForecast weather) {
        monthDayText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        yearText.setText(calendar.get(Calendar.YEAR) + "年");
        monthTempText.setText(weather.getTempNight() + "~" + weather.getTempDay() + "°");
        String conditionDay = weather.getConditionDay();
        String conditionNight = weather.getConditionNight();
        if (!conditionDay.equals(conditionNight)) {
            conditionDay = conditionDay + "转" + conditionNight;
        }
        monthConditionText.setText(conditionDay);

        // The AQI badge appears only when the value parses to zero or more. Its text has 污染
        // removed, and its background comes from getAqiBgRes; otherwise the badge is cleared to
        // empty text on a zero colour.
        if (!StringHelper.isBlank(weather.getValue()) && WeatherUtils.parseAqiValue(weather.getValue()) >= 0) {
            String s = WeatherUtils.getAirQualityText(getContext(), WeatherUtils.parseAqiValue(weather.getValue()));
            if (!StringHelper.isBlank(s) && s.contains("污染")) {
                s = s.replace("污染", "");
            }
            monthAqiText.setText(s);
            monthAqiText.setBackgroundResource(WeatherUtils.getAqiBgRes(WeatherUtils.parseAqiValue(weather.getValue())));
        } else {
            monthAqiText.setText("");
            monthAqiText.setBackgroundColor(0);
        }
    }

    /**
     * Marker view set on the chart in setupChart. The overridden callback only forwards to the
     * superclass.
     */
    public class TrendMarkerView extends h_2 {

        public TrendMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            final TextView textView = (TextView) findViewById(R.id.marker_text);
        }

        @Override
        public void a(Entry e, p4.d_2 highlight) {
            super.a(e, highlight);
        }

        @Override
        public w4.e_2 getOffset() {
            // Moves the marker by minus half its width and minus its full height.
            return new w4.e_2(-(getWidth() / 2), -getHeight());
        }
    }

    /**
     * Click handler that ButterKnife binds to the three tile layouts. Each case returns early
     * while its stats are null. Otherwise it opens DetailDialog with that tile's stats and a
     * title; the high tile's title depends on highIsTemp.
     */
    @OnClick({R.id.higheest_layout, R.id.lowest_layout, R.id.rain_layout})
    public void OnClick(View view) {
        String title = "";
        switch (view.getId()) {
            case R.id.higheest_layout:
                if (highTempInfo == null) return;
                if (highIsTemp) {
                    title = "高温日期详情";
                } else {
                    title = "升温日期详情";
                }
                new DetailDialog(getContext(), weatherData, highTempInfo, title).show();
                break;
            case R.id.lowest_layout:
                if (lowTempInfo == null) return;
                title = "降温日期详情";
                new DetailDialog(getContext(), weatherData, lowTempInfo, title).show();
                break;
            case R.id.rain_layout:
                if (rainInfo == null) return;
                title = "降水日期详情";
                new DetailDialog(getContext(), weatherData, rainInfo, title).show();
                break;
        }
    }

    /**
     * Maps a chart point to a highlight and an entry, fills the info box from that entry's
     * DailyForecast, and moves the info box, marker layout and marker dot to the highlight. With
     * no highlight nothing moves. With a highlight but no entry, only the marker views move.
     */
    private void updateMarkerAt(float x, float y) {
        p4.d_2 h = lineChart.k(x, y);
        com.github.mikephil.charting.data.e_2 entry = lineChart.C(x, y);
        if (h == null) {
            return;
        }
        if (entry != null) {
            DailyForecast dailyForecast = (DailyForecast) entry.a();
            Date date = null;
            try {
                date = dateFormat.parse(dailyForecast.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String conditionDay = dailyForecast.getConditionDay();
            String conditionNight = dailyForecast.getConditionNight();
            // Unlike showDayDetail, a blank day or night condition also takes the joined form, so
            // a single missing side still shows both sides with 转.
            if (StringHelper.isBlank(conditionDay) || StringHelper.isBlank(conditionNight) || !conditionDay.equals(conditionNight)) {
                conditionDay = conditionDay + "转" + conditionNight;
            }
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                dateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
            }
            tempText.setText(dailyForecast.getTempNight() + "~" + dailyForecast.getTempDay() + "°");
            conditionText.setText(conditionDay);

            // The info box is measured unconstrained so its width matches the new text before it
            // is positioned.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            currentInfo.measure(widthSpec, heightSpec);
            int currentInfoWidth = currentInfo.getMeasuredWidth();
            int offset = currentInfoWidth / 2;

            int screenWidth = AppUtils.getScreenWidth(getContext());

            // Centres the box on h.i() but clamps it near the edges. Suppose the screen is 1080
            // px, the box is 300 px (offset 150) and 15 dp is 45 px. At h.i() 100 the offset is
            // larger, so the box sits 20 dp from the left. At h.i() 1000, 1080 - 1000 - 45 = 35 is
            // under 150, so tx = 1080 - 300 - 45 = 735. At h.i() 500, tx = 350.
            float tx;
            if (offset > h.i()) {
                tx = AppUtils.dpToPxSystem(20);
            } else if (screenWidth - h.i() - AppUtils.dpToPxSystem(15) < offset) {
                tx = screenWidth - currentInfoWidth - AppUtils.dpToPxSystem(15);
            } else {
                tx = h.i() - offset;
            }

            currentInfo.setTranslationX(tx);

        }
        // Uses the views' current laid-out sizes, which stay zero until the views have been laid
        // out.
        markerLayout.setTranslationX(h.i() - markerLayout.getWidth() / 2);
        markerDot.setTranslationX(h.i() - markerDot.getWidth() / 2);
        markerDot.setTranslationY(h.k() - markerDot.getHeight() / 2);
    }

}
