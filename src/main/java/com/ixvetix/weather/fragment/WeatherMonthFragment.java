/*
 * Shows a month of daily forecasts as a grid with seven columns. The grid is padded with days that
 * carry only a date, so rows start on Sunday and end on Saturday, or it is padded to 28 cells in
 * four-line mode. newInstance packs the days and three temperature stats into arguments.
 * onActivityCreated reads them back, calls setData to build the shared items list, then wraps that
 * same list in a MonthDayAdapter. setData and the expand icon both call updateLayout to pick the
 * row count and height, and each selection (today's cell or a tapped day) goes to the
 * WeatherSelectListener.
 */
package com.ixvetix.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.adapter.MonthDayAdapter;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.HorizontalPageLayoutManager;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.view.LazyFragment;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherMonthFragment extends LazyFragment {
    /**
     * Inflated layout returned by onCreateView and used as the root for view binding.
     */
    private View rootView3;
    /**
     * Filled by the view binding in onCreateView and null before that, which updateLayout checks
     * for.
     */
    @BindView(R.id.month_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Each tap flips between the expanded grid and one collapsed row, then resizes the list to
     * match.
     */
    @OnClick(R.id.expand_ico)
    public void onClick(View v){
        if(v.getId()==R.id.expand_ico){
            expanded = !expanded;
            updateLayout();
        }
    }

    /**
     * Created in onActivityCreated only when the arguments hold a day list, so it can stay null;
     * setData checks for that before notifying.
     */
    MonthDayAdapter adapter;
    /**
     * Dates are read and written as year-month-day; date strings without a dash are never parsed.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Cells in display order: leading padding days, then the real days, then trailing padding. The
     * adapter holds this same list, so it is cleared and refilled rather than replaced.
     */
    List<DayItem> items = new ArrayList<>();
    /**
     * Index into items of the highlighted cell; it keeps its earlier value when no cell matches
     * today.
     */
    int selectedIndex = 0;
    private List<DailyForecast> weatherList;
    /**
     * Only 0 makes setData pick today's cell and report it to the listener.
     */
    int position = 0;
    DailyForecast selectedWeather = null;
    WeatherSelectListener listener = null;
    WeatherData2.TemperatureStats highTempStat = null;
    WeatherData2.TemperatureStats lowTempStat = null;
    WeatherData2.TemperatureStats precipStat = null;
    /**
     * When true, the grid always has four rows and is padded to 28 cells instead of to the end of
     * the week.
     */
    boolean showFourLine = false;

    /**
     * Starts expanded; toggled by the expand icon.
     */
    boolean expanded = true;

    /**
     * Every argument goes into the arguments bundle and is read back in onActivityCreated. The list
     * is cast to Serializable, so the caller must pass a list type that really is serializable.
     */
    public static WeatherMonthFragment newInstance(List<DailyForecast> data, WeatherData2.TemperatureStats highTempStat,WeatherData2.TemperatureStats lowTempStat,WeatherData2.TemperatureStats precipStat, int position, boolean showFourLine) {
        WeatherMonthFragment fragment = new WeatherMonthFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wfc", (Serializable) data);
        bundle.putSerializable("highTempStat",highTempStat);
        bundle.putSerializable("lowTempStat",lowTempStat);
        bundle.putSerializable("precipStat",precipStat);
        bundle.putInt("position", position);
        bundle.putBoolean("showFourLine",showFourLine);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Chooses the row count from the mode and the item count, at 90dp per row with seven columns.
     * Example: 30 items expanded give four rows and 360dp, 21 items give three rows and 270dp, and
     * collapsed is always one row at 90dp. Returns early before the view is bound.
     */
    private void updateLayout() {
        if(mRecyclerView==null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        HorizontalPageLayoutManager lm = null;
        if (expanded) {
            if(showFourLine){
                lm = new HorizontalPageLayoutManager(4, 7);
                layoutParams.height= AppUtils.dpToPxSystem(360);
            }else{
                // 23 or more cells need a fourth row; 22 or fewer stay at three.
                if(items.size()>22){
                    lm = new HorizontalPageLayoutManager(4, 7);
                    layoutParams.height= AppUtils.dpToPxSystem(360);
                }else{
                    lm = new HorizontalPageLayoutManager(3, 7);
                    layoutParams.height= AppUtils.dpToPxSystem(270);
                }
            }
        } else {
            lm = new HorizontalPageLayoutManager(1, 7);
            layoutParams.height= AppUtils.dpToPxSystem(90);
        }
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setLayoutParams(layoutParams);
        mRecyclerView.setHorizontalScrollBarEnabled(true);
    }

    /**
     * Rebuilds items from weatherList, then lays the grid out again and, for position 0, selects
     * today. A null list, or one with fewer than two days, leaves items empty. The three stats
     * must already be loaded, because they are read here.
     */
    public void setData(List<DailyForecast> weatherList, boolean refresh) {
        items.clear();
        if (weatherList != null && weatherList.size() > 1) {
            String dt = weatherList.get(0).getDate();
            // Leading padding needs a first date that parses; on a parse failure the error is
            // printed and padding is skipped, but the real days are still added.
            if (!StringHelper.isBlank(dt) && dt.contains("-")) {
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(dateFormat.parse(dt));
                    // Calendar numbers Sunday as 1, so this runs from 0 for Sunday to 6 for
                    // Saturday, which is also the number of days to add before the first date.
                    int dayNumOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
                    if (dayNumOfWeek > 0) {
                        // Adds the days oldest first so the grid starts on Sunday. Example: a
                        // first date on Wednesday gives 3, and i = 0, 1, 2 add the Sunday, Monday
                        // and Tuesday before it.
                        for (int i = 0; i < dayNumOfWeek; i++) {
                            int incr = (dayNumOfWeek - i);
                            if(incr==0){
                                break;
                            }
                            // Padding cells carry only a date and no stat flags.
                            DailyForecast dailyForecast = new DailyForecast();
                            // Cloned so each offset is taken from the first date and not from the
                            // previous step.
                            Calendar c02 = (Calendar) c.clone();
                            c02.add(Calendar.DATE, -incr);
                            dailyForecast.setDate(dateFormat.format(c02.getTime()));
                            DayItem item = new DayItem();
                            item.weather = dailyForecast;
                            item.highTempSelected = false;
                            item.lowTempSelected = false;
                            item.precipSelected = false;
                            this.items.add(item);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            int size = weatherList.size();
            for (int i = 0; i < size; i++) {
                DailyForecast it0 = weatherList.get(i);
                DayItem dayItem = new DayItem();
                dayItem.weather = it0;
                dayItem.highTempSelected = false;
                dayItem.lowTempSelected = false;
                dayItem.precipSelected = false;
                String currentDateString = it0.getDate();
                // A day is flagged when its date string exactly matches one listed in the stat; a
                // null stat or a null date list flags nothing.
                if (highTempStat != null && highTempStat.getDates() != null && highTempStat.getDates().contains(currentDateString)) {
                    dayItem.highTempSelected = true;
                }
                if (lowTempStat != null && lowTempStat.getDates() != null && lowTempStat.getDates().contains(currentDateString)) {
                    dayItem.lowTempSelected = true;
                }
                if (precipStat != null && precipStat.getDates() != null && precipStat.getDates().contains(currentDateString)) {
                    dayItem.precipSelected = true;
                }
                this.items.add(dayItem);
            }

            if (showFourLine) {
                //总栅格数
                int itemCount = this.items.size();
                //小于28格的补齐28格
                if (itemCount < 28) {
                    // Example: 3 leading days plus 20 real days make 23 cells, so 5 days after the
                    // last date are appended; 28 or more cells get none.
                    int delta = 28 - itemCount;
                    String lastDay = weatherList.get(weatherList.size() - 1).getDate();
                    if (!StringHelper.isBlank(lastDay) && lastDay.contains("-")) {
                        try {
                            Calendar c = Calendar.getInstance();
                            c.setTime(dateFormat.parse(lastDay));
                            // i starts at 1, so the first cell added is the day after the last
                            // real day.
                            for (int i = 1; i < delta + 1; i++) {
                                DailyForecast dailyForecast = new DailyForecast();
                                Calendar c02 = (Calendar) c.clone();
                                c02.add(Calendar.DATE, i);
                                dailyForecast.setDate(dateFormat.format(c02.getTime()));
                                DayItem item = new DayItem();
                                item.weather = dailyForecast;
                                item.highTempSelected = false;
                                item.lowTempSelected = false;
                                item.precipSelected = false;
                                this.items.add(item);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // 补齐月份到整周
                String dt2 = weatherList.get(weatherList.size() - 1).getDate();
                if (!StringHelper.isBlank(dt2) && dt2.contains("-")) {
                    try {
                        Calendar c = Calendar.getInstance();
                        c.setTime(dateFormat.parse(dt2));
                        // Saturday gives 6 and needs no padding; otherwise 6 minus this value days
                        // are added. Example: a Thursday gives 4, and i = 1, 2 add Friday and
                        // Saturday.
                        int dayNumOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
                        if (dayNumOfWeek < 6) {
                            for (int i = 1; i < 7 - dayNumOfWeek; i++) {
                                DailyForecast dailyForecast = new DailyForecast();
                                Calendar c02 = (Calendar) c.clone();
                                c02.add(Calendar.DATE, i);
                                dailyForecast.setDate(dateFormat.format(c02.getTime()));
                                DayItem item = new DayItem();
                                item.weather = dailyForecast;
                                item.highTempSelected = false;
                                item.lowTempSelected = false;
                                item.precipSelected = false;
                                this.items.add(item);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs even when items came out empty, so the height always follows the current mode and
        // count.
        updateLayout();
        if (position == 0) {
            DailyForecast selectWf = null;
            // The scan runs only with two or more cells and stops at the first cell that
            // DateUtils.daysBetweenDates puts 0 days from now.
            if (items != null && items.size() > 1) {
                Calendar cTar = Calendar.getInstance();
                for (int i = 0; i < items.size(); i++) {
                    DayItem dayItem = items.get(i);
                    DailyForecast it0 = dayItem.weather;
                    // Set on every pass, so it is non-null whenever at least one cell was visited,
                    // even if none of them is today.
                    selectWf = it0;
                    String currentDateString2 = it0.getDate();
                    try {
                        if (!StringHelper.isBlank(currentDateString2) ) {
                            Date currentDate = dateFormat.parse(currentDateString2);
                            cTar.setTime(currentDate);
                            int delta = DateUtils.daysBetweenDates(cTar.getTime(), Calendar.getInstance().getTime());
                            if (delta == 0) {
                                selectedIndex = i;
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reports the cell at selectedIndex; without a match for today, that is the index kept
            // from before, which is 0 on the first load. A listener set after this call misses
            // this report.
            if (selectWf != null && items != null && items.size() > selectedIndex) {
                selectedWeather = items.get(selectedIndex).weather;
                if (listener != null) {
                    listener.onWeatherSelected(selectedWeather);
                }
            }
            // The adapter is told about the change only on a refresh. In onActivityCreated the adapter is built
            // after setData, so the first load passes false.
            if(refresh){
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Must be set before onActivityCreated to hear the first selection; null turns the reports
     * off.
     */
    public void setListener(WeatherSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the chosen day, either today's cell from setData or a tapped cell.
     */
    public interface WeatherSelectListener {
        void onWeatherSelected(DailyForecast weather);
    }

    /**
     * Reads the arguments back; they stay, so a fragment restored after the screen is recreated
     * shows its days again. The adapter is built from the very same items list that setData fills, so
     * later calls to setData change what the adapter shows in place.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            weatherList = (List<DailyForecast>) bundle.getSerializable("wfc");
            highTempStat = (WeatherData2.TemperatureStats) bundle.getSerializable("highTempStat");
            lowTempStat = (WeatherData2.TemperatureStats) bundle.getSerializable("lowTempStat");
            precipStat = (WeatherData2.TemperatureStats) bundle.getSerializable("precipStat");
            position = bundle.getInt("position");
            showFourLine = bundle.getBoolean("showFourLine");
        }

        // Without a day list, the adapter and click handling are never set up and the grid stays
        // empty.
        if (weatherList == null) {
            return;
        }

        // Builds items before the adapter exists, so no notify is needed here.
        setData(weatherList,false);

        adapter = new MonthDayAdapter(getContext(), items);

        // For other positions the adapter's highlight is left as it starts.
        if (position == 0) {
            adapter.setSelectedPosition(selectedIndex);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MonthDayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes the shared items list. Cells whose getTempDay is blank are ignored,
                // so tapping them changes neither the highlight nor the listener.
                DayItem dayItem = items.get(pos);
                DailyForecast weather = dayItem.weather;
                if (!StringHelper.isBlank(weather.getTempDay())) {
                    selectedWeather = weather;
                    selectedIndex = pos;
                    adapter.setSelectedPosition(pos);
                    if (listener != null) {
                        listener.onWeatherSelected(weather);
                    }
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflates with the fragment's context rather than the given inflater and does not attach
        // to the parent; the binding then fills mRecyclerView and hooks up the expand icon.
        rootView3 = LayoutInflater.from(getContext()).inflate(R.layout.fragment_monthly_weather, parent, false);
        ButterKnife.bind(this, rootView3);
        return rootView3;
    }

    /**
     * One grid cell: a day, plus flags that say whether its date appears in the high, low or
     * precipitation stats. The class is not static, so each instance refers to its fragment.
     */
    public class DayItem {
        public DailyForecast weather;
        public boolean highTempSelected = false;
        public boolean lowTempSelected = false;
        public boolean precipSelected = false;
    }

    /**
     * Null until setData or a tap makes a selection; a later setData may replace it.
     */
    public DailyForecast getSelectedWeather() {
        return selectedWeather;
    }


}
