/*
 * Shows the details of one holiday or solar term and lets the user step to the neighbouring
 * entries. onCreate reads the name, the date and the origin flags from the Intent, builds the
 * entry list from FestivalProvider, drops entries of type 0 and finds the index of the named
 * entry. setupRecycler, bindViews and loadHolidayData then build the adapter, wire the buttons and
 * fill the list from that entry's JSON. Previous and next clicks go through showDay, which
 * recomputes the header name and date, reloads the items and refreshes the arrow visibility and
 * the neighbour labels. position is the shared cursor into days.
 */
package com.ixvetix.weather.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.adapter.InfoAdapter;

import holiday.CalendarDay;
import holiday.HolidayData;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import holiday.FestivalProvider;
import holiday.HolidayInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HolidayDetailActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    String name;
    String date;
    /**
     * Backing list handed to InfoAdapter; loadHolidayData clears and refills this same list
     * object, so the adapter has to be notified after each change.
     */
    List<HolidayData.HolidayItem> items = new ArrayList<>();
    InfoAdapter adapter;
    /**
     * Set from the is_from_mian extra; only the back text handler reads it.
     */
    boolean fromMain = false;
    TextView prevDayView;
    TextView nextDayView;
    /**
     * Navigable entries after onCreate has removed those of type 0; position indexes into this
     * list.
     */
    List<CalendarDay> days = new ArrayList<>();
    int position = 0;
    boolean isSolarTerm = false;
    TextView titleView;
    RelativeLayout prevButton;
    RelativeLayout nextButton;
    /**
     * Set from the is_from_notify extra; the back button and the hardware back key read it.
     */
    boolean fromNotify = false;

    /**
     * Hides whichever arrow would leave the list: previous at index 0, next at the last index.
     * With a single entry, both are hidden.
     */
    private void updateNavigation() {
        titleView.setText(name);
        if (position == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (position == days.size() - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the current name up in FestivalProvider, parses its JSON with Gson into HolidayData
     * and copies the items into the adapter's list.
     */
    private void loadHolidayData() {
        FestivalProvider provider = new FestivalProvider();
        HolidayInfo holidayInfo = provider.findFestivalByName(this, name);

        if (holidayInfo == null) {
            return;
        }
        String json = holidayInfo.getJson();
        HolidayData holidayData = null;
        // With blank JSON, holidayData stays null and the step below is skipped.
        if (!StringHelper.isBlank(json)) {
            holidayData = new GsonBuilder()
                    // allow maps with complex keys
                    .enableComplexMapKeySerialization()
                    // don't escape html chars, like <, >, = etc.
                    .disableHtmlEscaping()
                    .create().fromJson(json, new TypeToken<HolidayData>() {
                    }.getType());
        }

        // Only a parsed result replaces items. On a missing entry or blank JSON, the list keeps
        // its current contents.
        if (holidayData != null) {
            items.clear();
            items.addAll(holidayData.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run after setupRecycler and after position is found, because the closing
     * updateNavigation call reads days and position.
     */
    private void bindViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When opened from a notification, start the holiday list first so that finishing
                // this screen lands on it.
                if (fromNotify) {
                    Intent intent = new Intent(HolidayDetailActivity.this, HolidayActivity.class);
                    startActivity(intent);
                }

                finish();
                overridePendingTransition(R.anim.anim_none,
                        R.anim.anim_dont_move);
            }
        });

        RelativeLayout titleLayout = findViewById(R.id.title_layout);

        TextView calendar_btn = findViewById(R.id.calendar_detail_btn);
        titleView = findViewById(R.id.date_txt);
        prevButton = findViewById(R.id.prev_month_btn);
        nextButton = findViewById(R.id.next_month_btn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDay(position - 1);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDay(position + 1);
            }
        });

        TextView backText = findViewById(R.id.back_text);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back text checks fromMain, while the back button checks fromNotify.
                if (fromMain) {
                    Intent intent = new Intent(HolidayDetailActivity.this, HolidayActivity.class);
                    startActivity(intent);
                }

                overridePendingTransition(R.anim.anim_none,
                        R.anim.anim_dont_move);
                finish();

            }
        });
        updateNavigation();
    }

    /**
     * The adapter gets the name and date passed in the Intent. showDay later replaces them through
     * setHeader.
     */
    private void setupRecycler() {
        adapter = new InfoAdapter(this, items, name, date);
        prevDayView = findViewById(R.id.prev_day);
        nextDayView = findViewById(R.id.next_day);
        recyclerView = findViewById(R.id.data_list);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Labels each arrow with the neighbouring entry's name, but only for entries of type 1
        // that have a name. Otherwise the label keeps its existing text.
        if (days != null && days.size() > position + 1) {
            CalendarDay calendarDay = days.get(position + 1);
            if (calendarDay != null && calendarDay.getType() == 1) {
                if (calendarDay.getName() != null) {
                    nextDayView.setText(calendarDay.getName());
                }
            }
        }
        if (days != null && position - 1 >= 0) {
            CalendarDay calendarDay = days.get(position - 1);
            if (calendarDay != null && calendarDay.getType() == 1) {
                if (calendarDay.getName() != null) {
                    prevDayView.setText(calendarDay.getName());
                }
            }
        }

    }

    /**
     * Moves the cursor to the given index and, for an entry of type 1, rebuilds the header date,
     * reloads the items and updates the arrows.
     */
    private void showDay(int position) {
        this.position = position;
        CalendarDay calendarDay = days.get(position);
        if (calendarDay != null && calendarDay.getType() == 1) {
            String dateStr = "";
            // A 10-character date is parsed as yyyy-MM-dd. It is shown as a lunar date or as a
            // solar month and day, depending on isLunar.
            if (calendarDay.getDate() != null && calendarDay.getDate().length() == 10) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = dateFormat.parse(calendarDay.getDate());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    if (calendarDay.isLunar()) {
                        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
                        dateStr = lunarCalendar.getLunarDate();
                    } else {
                        // Calendar.MONTH is zero-based, hence the +1. Month 5 and day 1 become
                        // 05月01日.
                        int month = calendar.get(Calendar.MONTH) + 1;
                        dateStr = DateUtils.formatTwoDigits(month) +
                                "月" + DateUtils.formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "日";
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Dates of any other length are shown exactly as stored.
                dateStr = calendarDay.getDate();

            }
            name = calendarDay.getName();
            date = dateStr;
            // The header must be updated before loadHolidayData so that the name used for the
            // lookup matches the header.
            adapter.setHeader(name, date);
            loadHolidayData();
            updateNavigation();
        }
        // The neighbour labels are refreshed even when the current entry is not of type 1. Unlike
        // setupRecycler, there is no null check on the name here.
        if (days.size() > position + 1) {

            CalendarDay nextCalendarDay = days.get(position + 1);

            if (nextCalendarDay != null && nextCalendarDay.getType() == 1) {
                nextDayView.setText(nextCalendarDay.getName());
            }

        }
        if (position - 1 >= 0) {

            CalendarDay prevCalendarDay = days.get(position - 1);

            if (prevCalendarDay != null && prevCalendarDay.getType() == 1) {
                prevDayView.setText(prevCalendarDay.getName());
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_detail);
        AppUtils.setTranslucentStatusBar(this, 0);
        name = getIntent().getStringExtra("name");
        date = getIntent().getStringExtra("date");
        // The flags are read only when their extras exist, so they otherwise keep their false
        // defaults.
        if (getIntent().hasExtra("is_from_mian")) {
            fromMain = getIntent().getBooleanExtra("is_from_mian", false);
        }
        isSolarTerm = getIntent().getBooleanExtra("is_solar_term", false);
        if (getIntent().hasExtra("is_from_notify")) {
            StatService.onEvent(this, "点击通知栏节日节气","点击通知栏节日节气");
            fromNotify = getIntent().getBooleanExtra("is_from_notify", false);
        }

        days.clear();
        FestivalProvider provider = new FestivalProvider();
        // The solar-term flag picks the data source: festival items for solar terms, the built
        // holiday list otherwise.
        if (isSolarTerm) {
            days.addAll(provider.getFestivalItems(this));
        } else {
            days.addAll(provider.buildHolidayList());

        }
        // Only the text before the first space is matched against entry names.
        if (AppUtils.containsWhitespace(name)) {
            name = name.split(" ")[0];
        }
        // Matching and removal share one pass. After a type-0 entry is removed, i-- revisits the
        // shifted slot, so position counts only entries that remain before it. When several names
        // match, the last one wins.
        for (int i = 0; i < days.size(); i++) {
            CalendarDay calendarDay = days.get(i);
            String calendarName = calendarDay.getName();
            if (!StringHelper.isBlank(calendarName) && calendarName.equals(name)) {
                position = i;
            }
            if (calendarDay.getType() == 0) {
                days.remove(calendarDay);
                i--;
            }
        }

        // The order matters: the adapter must exist before loadHolidayData notifies it, and
        // bindViews needs position already found.
        setupRecycler();
        bindViews();
        loadHolidayData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the back button: it reopens the holiday list only when opened from
        // a notification, then finishes with the same transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (fromNotify) {
                Intent intent = new Intent(HolidayDetailActivity.this, HolidayActivity.class);
                startActivity(intent);
            }

            finish();
            overridePendingTransition(R.anim.anim_none,
                    R.anim.anim_dont_move);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    ImageView backButton;

}
