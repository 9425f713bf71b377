/*
 * Shows the almanac page for one day and lets the user move between days with the arrow buttons,
 * horizontal flings, a date picker or the today button. calendar is the shared selected date.
 * Every navigation path changes it and then calls refreshAll, which fills the page through
 * updateDetails and rebuilds the twelve-slot hour list through setupHourList. createPage inflates
 * a fresh page and rebinds the view fields to it, and during flings a ViewSwitcher animates from
 * the old page to the new one. dispatchTouchEvent feeds every touch to the gesture detector before
 * the normal dispatch.
 */
package com.ixvetix.weather.calendar.huangli;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.timeslot.TimeSlotAdapter;

import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.view.picker.DatePickerDialog;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.utils.StringHelper;

import almanac.AlmanacStore;
import almanac.DayInfo;

import holiday.FestivalProvider;

import util.AnimationUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import com.ixvetix.weather.utils.AppUtils;

public class HuangLiDetail extends AppCompatActivity {

    /**
     * The selected day. The arrows, flings and date picker change it in place; the today button
     * replaces it.
     */
    private Calendar calendar;
    private TextView solarDateView;
    private TextView lunarDateView;
    private TextView weekView;
    private TextView todayButton;
    private Button prevButton;
    private Button nextButton;
    /**
     * The most recently inflated page. Every view field points into it, so a refresh always writes
     * to the newest page.
     */
    private View rootView;

    /**
     * Indexed by slot number 0 to 11, the same index setupHourList derives from the hour.
     * shiChenChars uses the same order.
     */
    private static final String[] shiChenNames = {
            "子时", "丑时", "寅时", "卯时", "辰时", "巳时",
            "午时", "未时", "申时", "酉时", "戌时", "亥时"
    };
    private static final String[] shiChenChars = {
            "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"
    };

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Start times of the 12 slots. The elements are null until parseHourTimes replaces the array
     * with the day's values.
     */
    private String[] hourTimes = new String[12];

    private List<HashMap<String, Object>> hourItems = new ArrayList<HashMap<String, Object>>();
    private TimeSlotAdapter hourAdapter;

    private GestureDetector gestureDetector = null;

    /**
     * Cleared once a fling is handled and set again on each onDown, so one gesture moves at most
     * one day.
     */
    private boolean canFling = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        AppUtils.setStatusBarColorAndStyle(this, Color.parseColor("#ff5f5f"), false);

        calendar = Calendar.getInstance();
        // A date extra takes precedence over jiriTime. With neither, the page opens on the current
        // moment.
        if (getIntent().hasExtra("date")) {
            calendar.setTimeInMillis(getIntent().getLongExtra("date", Calendar.getInstance().getTimeInMillis()));
        } else if (getIntent().hasExtra("jiriTime")) {
            calendar.setTimeInMillis(getIntent().getLongExtra("jiriTime", Calendar.getInstance().getTimeInMillis()));
        }
        gestureDetector = new GestureDetector(new FlingListener());
        viewSwitcher = findViewById(R.id.viewSwitcher);
        viewSwitcher.setLongClickable(true);
        viewSwitcher.setFocusableInTouchMode(true);
        // The first page must be added before refreshAll, because refreshAll writes through the
        // fields that createPage binds.
        viewSwitcher.addView(createPage());

        refreshAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An open picker is dismissed so the dialog is not left attached to a destroyed activity.
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
            datePicker = null;
        }
    }

    /**
     * Inflates a new page and rebinds the date views, the today button and the arrows to it,
     * attaching fresh listeners each time. The hour list and the almanac views are looked up from
     * rootView later, during refresh.
     */
    private void createRootView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = new View(this);
        rootView = inflater.inflate(R.layout.huangli, null);
        RelativeLayout rootLayout = rootView.findViewById(R.id.relativeLayout);
        RelativeLayout headlayout = rootView.findViewById(R.id.huangliTitle);

        solarDateView = (TextView) rootView.findViewById(R.id.SolarDay);// 阳历日期
        lunarDateView = (TextView) rootView.findViewById(R.id.LunarDay);// 阴历日期


        weekView = rootView.findViewById(R.id.SolarTerms);
        RelativeLayout today = rootView.findViewById(R.id.solartermlayout);
        today.setOnClickListener(dateClickListener);
        lunarDateView.setOnClickListener(dateClickListener);
        weekView.setOnClickListener(dateClickListener);
        solarDateView.setOnClickListener(dateClickListener);
        todayButton = rootView.findViewById(R.id.today);
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                todayButton.setVisibility(View.INVISIBLE);
                // Jumps back to the current moment. updateDetails then re-evaluates the today
                // button's visibility.
                calendar = Calendar.getInstance();
                refreshAll();
            }
        });
        ImageView close = rootView.findViewById(R.id.close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        prevButton = rootView.findViewById(R.id.prev_month_btn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls over month and year boundaries, so stepping back from the
                // first of a month lands on the previous month's last day.
                calendar.add(Calendar.DATE, -1);
                refreshAll();
            }
        });

        nextButton = rootView.findViewById(R.id.next_month_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.DATE, 1);
                refreshAll();
            }


        });

    }

    /**
     * Refills hourItems in place with 12 maps, one per slot, holding the branch character under
     * shichen and the start time under jishi. The adapter set up in setupHourList is then
     * notified.
     */
    private void populateHours(int position) {
        // 加载12个时辰数据
        int i;
        if (hourItems != null) {
            hourItems.clear();
        } else {
            hourItems = new ArrayList<HashMap<String, Object>>();
        }
        for (i = 0; i < 12; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("shichen", shiChenChars[i]);
            item.put("jishi", hourTimes[i]);
            hourItems.add(item);
        }
        hourAdapter.notifyDataSetChanged();
        View linearLayout = rootView.findViewById(R.id.scorllerLayout);
        // Resets the slot row's horizontal scroll to a fixed offset of 10 on every refresh.
        linearLayout.scrollTo(10, 0);
    }

    /**
     * Replaces hourTimes with the strings of the JSON array from the day's data; the array's
     * length becomes the new size. A blank value or malformed JSON leaves the previous times in
     * place.
     */
    private void parseHourTimes(DayInfo day) {
        try {
            String hourTime = day.getHourTimes();
            if (!StringHelper.isBlank(hourTime)) {
                JSONArray array = new JSONArray(hourTime);
                int length = array.length();
                hourTimes = new String[length];

                for (int i = 0; i < length; i++) {
                    hourTimes[i] = array.getString(i);
                }
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Turns horizontal flings into one-day steps: a leftward swipe moves forward and a rightward
     * swipe moves back.
     */
    public class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (canFling) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                canFling = false;
                // A leftward swipe needs a horizontal travel over 200 px, a horizontal speed over
                // 200 that also exceeds the vertical speed, and a vertical drift under 100 either
                // way. Moving from x 600 to x 300 qualifies and advances one day.
                if (e2 != null && e1.getX() - e2.getX() > 200 && Math.abs(velocityX) > 200
                        && Math.abs(velocityX) > Math.abs(velocityY) && e2.getY() - e1.getY() < 100 && e1.getY() - e2.getY() < 100) {

                    calendar.add(Calendar.DAY_OF_MONTH, 1);

                    // The new page is added as the second child. With two children, showPrevious
                    // and showNext both switch to the other child. Removing index 0 then drops the
                    // old page, so one page remains.
                    viewSwitcher.addView(createPage());
                    viewSwitcher.setInAnimation(AnimationUtils2.slideInFromRight);
                    viewSwitcher.setOutAnimation(AnimationUtils2.slideOutToLeft);
                    viewSwitcher.showPrevious();
                    viewSwitcher.removeViewAt(0);
                    // refreshAll runs after createPage, so it fills the newly bound page rather
                    // than the outgoing one.
                    refreshAll();

                    return true;
                } else if (e2 != null && e2.getX() - e1.getX() > 200 && Math.abs(velocityX) > 200 &&
                        (Math.abs(velocityX) > Math.abs(velocityY)) && e2.getY() - e1.getY() < 100 && e1.getY() - e2.getY() < 100) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);

                    viewSwitcher.addView(createPage());
                    viewSwitcher.setInAnimation(AnimationUtils2.slideInFromLeft);
                    viewSwitcher.setOutAnimation(AnimationUtils2.slideOutToRight);
                    viewSwitcher.showNext();
                    viewSwitcher.removeViewAt(0);

                    refreshAll();

                    return true;
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch re-arms flinging.
            canFling = true;
            return false;
        }
    }

    private View createPage() {
        createRootView();
        return rootView;
    }

    /**
     * Highlights the current two-hour slot when the selected day is the day that slot belongs to.
     * It then rebuilds the adapter and the slot items.
     */
    private void setupHourList() {
        long now = System.currentTimeMillis();
        // This local calendar holds the current time and shadows the field; this.calendar is the
        // selected day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY) % 24;
        int shiChen = 0;
        // 23:00 to 00:59 is slot 0. Any other hour maps to (hour + 1) >> 1: hours 1 and 2 give 1,
        // hour 13 gives 7, hour 22 gives 11.
        if (hour == 23 || hour == 0) {
            shiChen = 0;
        } else {
            shiChen = (hour + 1) >> 1;
        }
        String shiChenTip = "";
        shiChenTip = shiChenNames[shiChen];
        StringBuilder builder = new StringBuilder();
        int position = -1;
        // Before 23:00, the slot is highlighted when the selected day is today.
        if (this.calendar != null && this.calendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && this.calendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && this.calendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.HOUR_OF_DAY) < 23) {
            builder.append(shiChenTip + "(" + timeFormat.format(calendar.getTime()) + ")" + "&nbsp;");
            position = shiChen;
        } else {
            // From 23:00, the slot belongs to the next day. The selected day is compared with
            // tomorrow, and the slot is highlighted only at hour 23 or later.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            if (this.calendar != null && this.calendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && this.calendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && this.calendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.HOUR_OF_DAY) >= 23) {
                builder.append(shiChenTip + "(" + timeFormat.format(calendar.getTime()) + ")" + "&nbsp;");
                position = shiChen;
            }
        }
        RecyclerView hourList = rootView.findViewById(R.id.data_list);
        hourList.setFocusable(false);
        hourList.setHasFixedSize(true);
        hourList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is built on every refresh. position stays -1 when neither date check
        // matched.
        hourAdapter = new TimeSlotAdapter(this, position, hourItems);
        hourList.setAdapter(hourAdapter);
        populateHours(position);
    }

    /**
     * The order matters: updateDetails calls parseHourTimes, and setupHourList then lists those
     * times.
     */
    private void refreshAll() {
        updateDetails(calendar);
        setupHourList();

    }

    private void updateDetails(Calendar instance) {
        Calendar cal = Calendar.getInstance();
        // The today check reads the field calendar, while the rest of this method reads instance.
        // refreshAll passes the field itself.
        if (calendar.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
            todayButton.setVisibility(View.GONE);
        } else {
            todayButton.setVisibility(View.VISIBLE);
        }

        LunarCalendar lunarCalendar = new LunarCalendar(instance);

        SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
        solarDateView.setText(titleFormat.format(instance.getTime()));
        String monthDayStr = lunarCalendar.getLunarDate();
        // weekView shows the lunar month and day. Further down, monthDayStr is reused for the
        // weekday name.
        weekView.setText(monthDayStr);
        FestivalProvider festivalProvider = new FestivalProvider();
        String name = festivalProvider.getDateDescription(this, instance);
        if (name != null) {
            name.equals("");
        }

        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        SolarTermCalendar solarTermCalendar = SolarTermCalendar.getInstance(this);

        int term = solarTermCalendar.getMonthIndex(year, month, day);
        // monthTerm holds the day's ganzhi, the same text as jieqiDayTerm without its suffix. Its
        // first and second characters go to getDayInfo, and the whole string goes to
        // getMonthFortune.
        String monthTerm = solarTermCalendar.getDayGanzhi(year, month, day);
        String yearTerm = SolarTermCalendar.getYearGanzhi(year, month, day);
        String jieqiMonthTerm = solarTermCalendar.getMonthGanzhi(year, month, day) + getString(R.string.yue);
        String jieqiDayTerm = solarTermCalendar.getDayGanzhi(year, month, day) + getString(R.string.ri);
        String shengxiao = SolarTermCalendar.getZodiac(year, month, day);

        monthDayStr = DateUtils.getWeekName(this, instance.get(Calendar.DAY_OF_WEEK));
        StringBuilder builder = new StringBuilder();
        // The ganzhi line reads year with zodiac, then month, then day, then weekday, separated by
        // two spaces.
        builder.append(yearTerm + "(" + shengxiao + ")" + getString(R.string.nian) + "  ");
        builder.append(jieqiMonthTerm + "  ");
        builder.append(jieqiDayTerm + "  ");
        builder.append(monthDayStr);
        lunarDateView.setText(builder.toString());
        int arg1 = instance.get(Calendar.YEAR);
        int arg2 = instance.get(Calendar.MONTH);
        int arg3 = instance.get(Calendar.DAY_OF_MONTH);

        DayInfo startTip = com.ixvetix.weather.calendar.huangli.HuangliCalendar.getDayInfo(instance,
                monthTerm.substring(0, 1), monthTerm.substring(1, 2));
        parseHourTimes(startTip);
        // 宜|忌 from the almanac store; a missing part is left empty.
        String[] yiJi = new AlmanacStore().getAlmanac(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(instance.getTime()), this).split("\\|");
        // String.split drops trailing empty parts, so a value with nothing after the bar gives
        // length 1 and ji becomes empty.
        startTip.setYi(yiJi[0]);
        startTip.setJi(yiJi.length > 1 ? yiJi[1] : "");
        TextView almanacView = rootView.findViewById(R.id.huangliCalendarDetails);

        TextView fashionTip = rootView.findViewById(R.id.fashion_tip);

        if (startTip != null) {
            TextView taishen = (TextView) rootView.findViewById(R.id.taishen_view);
            taishen.setText(getString(R.string.lisetaishen) + "-" + startTip.getChongSha());

            TextView caishen = (TextView) rootView.findViewById(R.id.caishen_view);
            caishen.setText(getString(R.string.lisecaishen) + "-" + startTip.getCaiShen());

            TextView xishen = (TextView) rootView.findViewById(R.id.xishen_view);
            xishen.setText(getString(R.string.lisexishen) + "-" + startTip.getXiShen());

            TextView fushen = (TextView) rootView.findViewById(R.id.fushen_view);
            fushen.setText(getString(R.string.lisefushen) + "-" + startTip.getFuShen());
            TextView taishenTip = (TextView) rootView.findViewById(R.id.taishen_tip_view);
            taishenTip.setText(getString(R.string.lisetaishentip) + "-" + startTip.getTaiShen());
            TextView info = (TextView) rootView.findViewById(R.id.content);
            info.setText(startTip.getPengZu());

            TextView taiyang = (TextView) rootView.findViewById(R.id.taiyang);
            taiyang.setText(startTip.getWuXing());

            TextView first = (TextView) rootView.findViewById(R.id.first);
            // An empty ji shows a fixed text instead.
            if (startTip.getJi() == null || startTip.getJi().equals("")) {
                first.setText("乙不栽植千株不长亥不嫁娶不利新郎");
            } else {
                first.setText(startTip.getJi());
            }

            TextView yi = (TextView) rootView.findViewById(R.id.proverb_detail);
            yi.setText(startTip.getYi());

            TextView wuxing = (TextView) rootView.findViewById(R.id.star_constellation_detail);
            wuxing.setText(startTip.getStar() + " " + startTip.getFortune());



        }

        // Both views default to 暂无. Only non-blank first and second segments of the almanac
        // details replace them.
        almanacView.setText("暂无");
        fashionTip.setText("暂无");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = dateFormat.format(instance.getTime());
        AlmanacStore store = new AlmanacStore();
        String alamanac = store.getAlmanacDetails(date, this);
        if (!StringHelper.isBlank(alamanac)) {
            String[] strings = alamanac.split("\\|");
            if (strings != null) {

                if (strings.length > 0) {
                    String left = strings[0];
                    if (!StringHelper.isBlank(left)) {
                        // Each single space is widened to three spaces for display.
                        almanacView.setText(left.replace(" ", "   "));
                    }
                }
                if (strings.length > 1) {
                    String middle = strings[1];
                    if (!StringHelper.isBlank(middle)) {
                        fashionTip.setText(middle.replace(" ", "   "));
                    }
                }
            }
        }

        // This writes to the same content view that received the PengZu text above, so this month
        // text is what remains shown.
        String months = store.getMonthFortune(term + 1, monthTerm, this);
        TextView tipView = rootView.findViewById(R.id.content);
        tipView.setText(months);


    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch reaches the detector before the normal dispatch, so flings are detected even
        // over child views that consume touches.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The picker opens on the selected date. The zero-based Calendar month is passed in
            // and written back the same way.
            datePicker = new DatePickerDialog(HuangLiDetail.this, true,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePicker.withCancelListener(new DatePickerDialog.CancelClickListener() {
                @Override
                public void onCancelClick(DatePickerDialog datePickerDialog) {
                    // Only the year, month and day are replaced; the time of day is kept.
                    calendar.set(datePickerDialog.getYear(), datePickerDialog.getMonth(), datePickerDialog.getDay());

                    refreshAll();
                }
            });
            datePicker.show();

        }
    };
    private ViewSwitcher viewSwitcher;
    com.ixvetix.weather.calendar.view.picker.DatePickerDialog datePicker;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same transition as elsewhere and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.anim_none,
                    R.anim.anim_dont_move);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
