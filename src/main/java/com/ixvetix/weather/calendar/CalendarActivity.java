/*
 * Runs the calendar screen, which has two parts: a scrollable month area (a CalendarScrollView
 * holding a MonthViewContainer) and a one-week strip (a MonthFlipper of two WeekViews inside a
 * FlingFrameLayout). The strip is shown only while the scroll listener reports isTop as true. One
 * selectedDate drives everything. Taps in the week strip or the month grid, the today button and
 * the date picker all update it, either directly or through selectDate or switchToDate. Each path
 * then refreshes the header, the info list and the calendar views from that date. On creation the
 * screen also compares the cached holiday data with update dates from the server. When a year is
 * missing or stale, it broadcasts a fetch request that its own HolidayReceiver carries out.
 */
package com.ixvetix.weather.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountInfo;
import app.account.AccountRepository;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.App;
import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.huangli.SolarTermCalendar;
import com.ixvetix.weather.calendar.month.CalendarScrollView;
import com.ixvetix.weather.calendar.month.MainFrame;
import com.ixvetix.weather.calendar.month.MonthFlipper;
import com.ixvetix.weather.calendar.month.MonthViewContainer;
import com.ixvetix.weather.calendar.month.WeekView;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.ixvetix.weather.calendar.view.ViewCompatHelper;
import com.ixvetix.weather.calendar.view.picker.DatePickerDialog;
import com.ixvetix.weather.entities.ApiUrls;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeChatUtils;

import helper.AdapterHelper;
import holiday.FestivalProvider;
import holiday.HolidayInfo;
import util.AnimationUtils2;
import util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used wherever a view or helper needs a Context.
     */
    private Context context;

    private ImageView todayButton;
    private TextView monthTitle;
    private TextView lunarView;

    /**
     * Display density read in onCreate; it converts the week strip's dp margins and padding into
     * pixels.
     */
    private float density;
    /**
     * Holds Calendar.MONDAY or Calendar.SUNDAY as returned by readFirstDayOfWeek; it decides the
     * week header order and the day on which each week strip begins.
     */
    private int firstDayOfWeek;

    /**
     * The one date that the header, the info list and both calendar views follow; every later
     * assignment stores a clone, so the caller's Calendar is not shared.
     */
    private Calendar selectedDate = Calendar.getInstance();

    /**
     * Formats the October 1 keys that checkHolidayData looks up in the cached holiday map.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private View rootView;
    private FlingFrameLayout swipeContainer;
    private MonthViewContainer monthContainer;
    private CalendarScrollView monthScroll;
    private MonthFlipper monthFlipper;

    /**
     * Height from DisplayUtils.getWeekViewHeight, used for both the flipper's and the strip
     * container's layout params so they match.
     */
    private int infoHeight;

    /**
     * Holds the show-guide flag and the stored holiday data version.
     */
    AdapterHelper prefs;

    private MainFrame mainFrame;


    HolidayReceiver holidayReceiver = new HolidayReceiver();
    /**
     * Set only once registration in onCreate has happened; onDestroy checks it before
     * unregistering.
     */
    boolean receiverRegistered = false;

    /**
     * A frame that watches every touch passing through it for a fast downward fling. On such a
     * fling it scrolls the month scroll view and its current info list back to the top. The touch
     * still reaches the children as usual.
     */
    class FlingFrameLayout extends FrameLayout {
        private GestureDetector gestureHelper;

        private float flingVelocity, flingDistance;

        public FlingFrameLayout(Context context) {
            super(context);
            initGesture(context);
        }

        private void initGesture(Context context) {
            gestureHelper = new GestureDetector(context, new FlingListener());
            ViewConfiguration.get(context);
            float density = context.getResources().getDisplayMetrics().density;
            // The speed threshold is the system minimum fling velocity times density, and the
            // swipe must also travel more than 50 dp. At density 3, for example, the finger must
            // move more than 150 px downward.
            flingVelocity = ViewConfiguration.getMinimumFlingVelocity() * density;
            flingDistance = density * 50f;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // The detector only observes; its result is ignored and the event still goes to super,
            // so children keep getting taps and scrolls.
            gestureHelper.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public void setBackgroundColor(int color) {
            super.setBackgroundColor(color);
        }

        @Deprecated
        @Override
        public void setBackgroundDrawable(Drawable background) {
            super.setBackgroundDrawable(background);
        }

        class FlingListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A positive velocityY with e2 below e1 means a downward swipe; both the speed and
                // the distance limits must be exceeded.
                if (velocityY > 0 && velocityY > flingVelocity && (e2.getY() - e1.getY()) > flingDistance) {
                    ListView lv = monthScroll.getCurrentInfoList();
                    monthScroll.smoothScrollTo(0, 0);
                    // reset child scroll view at the same time
                    lv.scrollTo(0, 0);
                }
                return true;
            }
        }
    }

    /**
     * Attached to both WeekViews in the flipper: tapping a day in the strip makes it the selection
     * and pushes it to the header, the info list and the month container without flipping the
     * strip.
     */
    private final WeekView.OnDateChangeListener dateChangeListener = new WeekView.OnDateChangeListener() {
        @Override
        public void onDateChanged(Calendar newDate, boolean fromUserClick) {
            selectedDate = (Calendar) newDate.clone();
            updateHeader();
            refreshInfoList();

            refreshCalendarView();
        }
    };

    /**
     * Shows the week strip while isTop is true and hides it otherwise; the strip starts hidden in
     * onCreate.
     */
    private CalendarScrollView.ScrollListener scrollListener = new CalendarScrollView.ScrollListener() {
        @Override
        public void onTopVisibilityChanged(boolean isTop) {
            if (isTop) {
                swipeContainer.setVisibility(View.VISIBLE);
            } else {
                swipeContainer.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onOverScrolled2(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        }

        @Override
        public void onScrollChanged2(int x, int y, int oldX, int oldY) {
            monthScroll.getScrollRange();
        }
    };

    private WeekView.OnDateChangeListener monthDateChangeListener = new WeekView.OnDateChangeListener() {
        @Override
        public void onDateChanged(Calendar newDate, boolean fromUserClick) {
            // A user tap on a day of another month while the scroll view is at its top goes
            // through selectDate, which moves the container to that month; any other change only
            // records the date and refreshes the header and info list, without calling
            // refreshCalendarView.
            if (monthScroll.isAtTop() && fromUserClick && newDate.get(Calendar.MONTH) != selectedDate.get(Calendar.MONTH)) {
                selectDate(newDate, true);
            } else {
                selectedDate = (Calendar) newDate.clone();
                updateHeader();

                refreshInfoList();
            }
        }
    };

    private View.OnClickListener todayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // At the top, the month container moves to today; otherwise the week strip flips to
            // today with animation.
            if (monthScroll.isAtTop()) {
                selectDate(Calendar.getInstance(), true);
            } else {
                switchToDate(Calendar.getInstance(), true, true);
            }
        }
    };

    private View.OnClickListener pickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens on the current selection; the month passed is zero-based, as Calendar gives
            // it.
            DatePickerDialog dialog = new DatePickerDialog(
                    context,
                    true,
                    selectedDate.get(Calendar.YEAR),
                    selectedDate.get(Calendar.MONTH),
                    selectedDate.get(Calendar.DAY_OF_MONTH));
            // The chosen date is applied in the listener registered through withCancelListener,
            // read from dialog.getCalendar, using the same top/not-top rule as the today button.
            dialog.withCancelListener(new DatePickerDialog.CancelClickListener() {
                @Override
                public void onCancelClick(DatePickerDialog dialog) {
                    if (monthScroll.isAtTop()) {
                        selectDate(dialog.getCalendar(), true);
                    } else {
                        switchToDate(dialog.getCalendar(), true, true);
                    }
                }
            });
            dialog.show();
        }
    };

    /**
     * Posts the encrypted request on a new cached thread pool and reads the "extra" object of the
     * reply. Keys of the form "calendar" + year and "calendar" + (year + 1) each hold a yyyy-MM-dd
     * update date. For each key present, the local cache is checked and a fetch broadcast is sent
     * if that year is absent or older than the server date.
     */
    private void requestHolidayData() {
        HttpPostTask task = new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onSuccess(String result) {
                // A blank reply leaves the cache untouched and requests nothing.
                if (StringHelper.isBlank(result)) {
                    return;
                }

                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("extra")) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        FestivalProvider festivalProvider = new FestivalProvider();
                        Map<String, HolidayInfo> localHolidayMap = festivalProvider.loadHolidayMap();
                        // A null map is handled as an empty one, so both year keys count as
                        // missing and fetches are requested.
                        if (localHolidayMap == null) {
                            localHolidayMap = new HashMap<>();
                        }
                        JSONObject dates = object.optJSONObject("extra");
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        String currentYear = "calendar" + year;
                        String nextYear = "calendar" + (year + 1);
                        if (dates.has(currentYear)) {
                            String date = dates.getString(currentYear);
                            if (!StringHelper.isBlank(date)) {
                                Date updateDate = df.parse(date);

                                calendar = Calendar.getInstance();
                                // A year's cached data is looked up by October 1 of that year in
                                // yyyy-MM-dd form; finding that key is what counts as having the
                                // year.
                                calendar.set(calendar.get(Calendar.YEAR), Calendar.OCTOBER, 1);
                                String key = df.format(calendar.getTime());
                                //本地没有该年假日数据，或者有数据，但是数据更新时间小于该更新时间。需要重新更新数据
                                if (localHolidayMap.containsKey(key)) {
                                    HolidayInfo info = localHolidayMap.get(key);
                                    if (info != null) {
                                        long updateTime = info.getUpdateTime();
                                        // An update time of 0 counts as never set; otherwise the
                                        // fetch happens only when the cached time is earlier than
                                        // the parsed server date.
                                        if (updateTime == 0 || updateTime < updateDate.getTime()) {
                                            Intent request = new Intent("com.ixvetix.weather.action.get.holiday.data");
                                            request.putExtra("isNowYear", true);
                                            // HolidayReceiver does the actual fetch; isNowYear
                                            // true selects the current year.
                                            sendBroadcast(request);
                                        }
                                    }
                                } else {
                                    Intent request = new Intent("com.ixvetix.weather.action.get.holiday.data");
                                    request.putExtra("isNowYear", true);
                                    sendBroadcast(request);
                                }
                            }
                        }
                        if (dates.has(nextYear)) {
                            String date = dates.getString(nextYear);
                            if (!StringHelper.isBlank(date)) {
                                Date updateDate = df.parse(date);

                                calendar = Calendar.getInstance();
                                // The year is advanced before setting October 1, so the key
                                // becomes October 1 of next year.
                                calendar.add(Calendar.YEAR, 1);
                                calendar.set(calendar.get(Calendar.YEAR), Calendar.OCTOBER, 1);
                                String key = df.format(calendar.getTime());
                                //本地没有该年假日数据，或者有数据，但是数据更新时间小于该更新时间。需要重新更新数据
                                if (localHolidayMap.containsKey(key)) {
                                    HolidayInfo info = localHolidayMap.get(key);
                                    if (info != null) {
                                        long updateTime = info.getUpdateTime();
                                        if (updateTime == 0 || updateTime < updateDate.getTime()) {
                                            Intent request = new Intent("com.ixvetix.weather.action.get.holiday.data");
                                            request.putExtra("isNowYear", false);
                                            sendBroadcast(request);
                                        }
                                    }
                                } else {
                                    Intent request = new Intent("com.ixvetix.weather.action.get.holiday.data");
                                    request.putExtra("isNowYear", false);
                                    sendBroadcast(request);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        }, true);
        task.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.getDoWhatUrl(), buildRequestParams(this));
    }

    /**
     * Joins fixed fields, the channel metadata, the version code and the logged-in account's real
     * name (empty when logged out) into one string. It returns that string RSA-encrypted as the
     * single data parameter.
     */
    protected String buildRequestParams(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("aidx=12_");
        sb.append("&source=").append(AppUtils.getMetaData(context, "BaiduMobAd_CHANNEL"));
        sb.append("&currentversion=").append(AppUtils.getVersionCode(context));
        sb.append("&apiv=").append(100);
        sb.append("&mapi=").append(111);
        if (AccountRepository.isLoggedIn(context)) {
            AccountInfo account = new AccountRepository(context).getAccount();
            sb.append("&mid=").append(account.getRealName());
        } else {
            sb.append("&mid=").append("");
        }
        return "data=" + AppUtils.rsaEncryptString(sb.toString());
    }

    /**
     * A stored 0, or no stored value, gives MONDAY; any other number gives SUNDAY.
     */
    private int readFirstDayOfWeek(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("first_day", Context.MODE_PRIVATE);
        // first day of week, 0 is Monday(default), 1 is Sunday
        int firstDay = prefs.getInt("first_day", 0);
        if (firstDay == 0) {
            return Calendar.MONDAY;
        } else {
            return Calendar.SUNDAY;
        }
    }

    /**
     * Shown once, because onCreate clears the guide flag before calling this; tapping the tab
     * image or outside the dialog dismisses it.
     */
    private void showGuideDialog() {
        final CustomDialog d = new CustomDialog(this, 2131624324);
        View guide = LayoutInflater.from(this).inflate(2131361917, null);
        ImageView tab = (ImageView) guide.findViewById(R.id.guide_dialog_tab);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.setContentView(guide);
        d.setCanceledOnTouchOutside(true);
        d.show();
    }

    /**
     * Decides from the local cache alone whether to fetch holiday data, then always calls
     * requestHolidayData for the server comparison. A data version below 4 clears the cache and
     * stores 4, so older data is dropped once. An empty cache, or one without the current year's
     * October 1 key, fetches the current year. In November or December, a missing next-year key
     * fetches next year.
     */
    private void checkHolidayData() {
        AdapterHelper repository = prefs;
        int dataVersion = repository.getDataVersion();
        //本地数据老版本，需要清空数据库
        if (dataVersion < 4) {
            new FestivalProvider().clearCache();
            prefs.setDataVersion(4);
        }
        FestivalProvider festivalProvider = new FestivalProvider();
        Map<String, HolidayInfo> holidayMap = festivalProvider.loadHolidayMap();
        //本地没有假日数据，重新拉取本年数据
        if (holidayMap == null || holidayMap.size() == 0) {
            festivalProvider.fetchHolidays(true);
        } else {
            Calendar calendar = Calendar.getInstance();
            // MONTH is zero-based, so adding 1 makes November 11 and December 12 for the check
            // below.
            int month = calendar.get(Calendar.MONTH) + 1;
            Calendar nextCalendar = Calendar.getInstance();
            nextCalendar.add(Calendar.YEAR, 1);
            nextCalendar.set(nextCalendar.get(Calendar.YEAR), Calendar.OCTOBER, 1);
            String nextKey = dateFormat.format(nextCalendar.getTime());
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.set(nowCalendar.get(Calendar.YEAR), Calendar.OCTOBER, 1);
            String nowKey = dateFormat.format(nowCalendar.getTime());
            if (!holidayMap.containsKey(nowKey)) {//本地没有本年的假日数据，重新拉取
                festivalProvider.fetchHolidays(true);
            } else {
                if (month == 11 || month == 12) {
                    if (!holidayMap.containsKey(nextKey)) {//属于11月、12月且本地没有次年的假日数据
                        festivalProvider.fetchHolidays(false);
                    }
                }
            }
        }

        requestHolidayData();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be called before setContentView for the no-title feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefs = new AdapterHelper(this);
        context = this;
        density = getResources().getDisplayMetrics().density;
        // Read before any WeekView or week header is built, because both depend on it.
        firstDayOfWeek = readFirstDayOfWeek(context);
        setContentView(2131362014);
        AppUtils.setStatusBarColorAndStyle(this, Color.parseColor("#5d9bf8"), false);
        mainFrame = (MainFrame) findViewById(R.id.main_frame);

        rootView = mainFrame.findViewById(R.id.titlebar);

        FrameLayout content = (FrameLayout) mainFrame.findViewById(R.id.content);
        monthScroll = new CalendarScrollView(context);
        monthScroll.setOnScrollChangedListener(scrollListener);
        content.addView(monthScroll);

        // Two WeekViews are created: one is shown while switchToDate loads the target week into
        // the other and flips to it. createMonthView passes monthFlipper to each WeekView, so the
        // flipper must exist first.
        monthFlipper = new MonthFlipper(context);
        monthFlipper.addChildView(createMonthView());
        monthFlipper.addChildView(createMonthView());

        infoHeight = DisplayUtils.getWeekViewHeight(context);
        FrameLayout.LayoutParams flipperLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, infoHeight);
        swipeContainer = new FlingFrameLayout(context);
        swipeContainer.addView(monthFlipper, flipperLp);
        // Starts hidden; scrollListener shows it once isTop is reported.
        swipeContainer.setVisibility(View.INVISIBLE);
        swipeContainer.setBackgroundColor(Color.WHITE);
        swipeContainer.setPadding((int) (density * 0.1), 0, (int) (density * 0.1), 0);

        FrameLayout.LayoutParams swipeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, infoHeight);
        // 8 dp side margins, for example 24 px at density 3.
        swipeLp.setMargins((int) (8 * density), 0, (int) (8 * density), 0);
        content.addView(swipeContainer, swipeLp);

        // the month container is created inside the scroll view with id 12
        monthContainer = (MonthViewContainer) monthScroll.findViewById(12);
        monthContainer.setParent(monthScroll);
        monthContainer.setFirstDayType(firstDayOfWeek);
        monthContainer.setOnDateChangedListener(monthDateChangeListener);

        setupSystemBars(mainFrame);
        monthScroll.getScrollRange();


        // Needs rootView and mainFrame found above; it also runs updateHeader, which reads
        // selectedDate and the title views it binds.
        initViews();
        SharedPreferences sp = context.getSharedPreferences("last_state", Context.MODE_PRIVATE);
        boolean isMonth = sp.getBoolean("month", true);
        // When the last saved state was not month mode, the scroll view waits for its first
        // layout, when the scroll range is known, then jumps to that range. The listener removes
        // itself, so this happens once.
        if (!isMonth) {
            monthScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final int range = monthScroll.getScrollRange();
                    monthScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ViewCompatHelper.setScrollYCompat(monthScroll, range);
                }
            });
        }
        if (prefs.isShowGuide()) {
            prefs.setShowGuide(false);
            showGuideDialog();
        }
        // The holiday cache check and the server request run only when
        // WeChatUtils.isWeChatInstalled returns true.
        if (WeChatUtils.isWeChatInstalled(this)) {
            checkHolidayData();
        }
        // Listens for both the update notice and the fetch requests that requestHolidayData
        // broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixvetix.weather.action.holiday.update");
        filter.addAction("com.ixvetix.weather.action.get.holiday.data");
        AppUtils.registerReceiverNotExported(this, holidayReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (holidayReceiver != null && receiverRegistered) {
            unregisterReceiver(holidayReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so each visible period is
        // reported as one page view.
        StatService.onPageEnd(this, "日历主页面");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "日历主页面");
    }

    /**
     * Handles two actions. An update notice redraws the month container. A fetch request calls
     * fetchHolidays for the current year when isNowYear is true or missing, and for next year
     * otherwise.
     */
    class HolidayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ixvetix.weather.action.holiday.update")) {
                monthContainer.refreshViews();
            } else if (action.equals("com.ixvetix.weather.action.get.holiday.data")) {
                boolean isNowYear = intent.getBooleanExtra("isNowYear", true);
                FestivalProvider festivalProvider = new FestivalProvider();
                festivalProvider.fetchHolidays(isNowYear);
                Calendar.getInstance().get(Calendar.YEAR);
            }
        }
    }

    /**
     * Stores screen width, screen height and status bar height in DisplayUtils for later size
     * calculations.
     */
    private void setupSystemBars(ViewGroup rootView) {
        DisplayUtils.initScreenWidth(context);
        DisplayUtils.initScreenHeight(context);
        DisplayUtils.initStatusBarHeight(context);
    }

    private void initViews() {
        todayButton = (ImageView) rootView.findViewById(R.id.title_right);
        todayButton.setOnClickListener(todayClickListener);

        monthTitle = (TextView) rootView.findViewById(R.id.title_text);
        lunarView = (TextView) rootView.findViewById(R.id.lunar);

        Button back = (Button) findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateHeader();
        monthTitle.setOnClickListener(pickerClickListener);
        lunarView.setOnClickListener(pickerClickListener);
        // Hidden here even though updateHeader just set it; it becomes visible at the next header
        // update for a date other than today.
        todayButton.setVisibility(View.INVISIBLE);

        buildWeekHeader(firstDayOfWeek);
    }

    /**
     * Compares year, month and day with the current clock, ignoring the time of day.
     */
    private boolean isToday(Calendar date) {
        Calendar now = Calendar.getInstance();
        return date.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && date.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && date.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds a WeekView for the week containing selectedDate. It steps back one day at a time
     * until DAY_OF_WEEK equals firstDayOfWeek, which takes at most six steps. For example, with
     * Monday first and a Thursday selected, it steps back three days.
     */
    private View createMonthView() {
        WeekView monthView = new WeekView(context, monthFlipper, DisplayUtils.getItemHeight(context));
        monthView.setBackgroundColor(Color.TRANSPARENT);

        Calendar today = (Calendar) selectedDate.clone();

        Calendar weekFirstDay = (Calendar) today.clone();
        while (weekFirstDay.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            weekFirstDay.add(Calendar.DAY_OF_YEAR, -1);
        }

        monthView.setDates(weekFirstDay, today);
        monthView.setOnDateChange(dateChangeListener);
        return monthView;
    }

    /**
     * Same month: only the selection marker moves. A later month calls goToDateBackward, and an
     * earlier month calls goToDateForward, each with the anim flag. In every case, selectedDate,
     * the header and the info list then follow the new date.
     */
    private void selectDate(Calendar date, boolean anim) {
        monthContainer.getCurrentView().getSelected();
        if (DateUtils.isSameMonth(selectedDate, date)) {
            // just update date indicator
            selectedDate = (Calendar) date.clone();
            refreshCalendarView();
        } else if (date.after(selectedDate)) {
            monthContainer.goToDateBackward(date, anim);
        } else {
            monthContainer.goToDateForward(date, anim);
        }
        selectedDate = (Calendar) date.clone();
        updateHeader();
        refreshInfoList();
    }

    private void refreshInfoList() {
        monthScroll.setDate(selectedDate);
    }

    private void refreshCalendarView() {
        monthContainer.setSelectedDate(selectedDate);
    }

    /**
     * Sets the month title as year and month, and builds the lunar line from the year's ganzhi,
     * the zodiac plus a string resource and the lunar date; that lunar view is then hidden. The
     * today button shows only when the selection is not today.
     */
    private void updateHeader() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月");
        monthTitle.setText(format.format(selectedDate.getTime()));

        SolarTermCalendar.getInstance(App.getAppContext());
        int year = selectedDate.get(Calendar.YEAR);
        // MONTH is zero-based, so 1 is added before calling the one-based helpers.
        int month = selectedDate.get(Calendar.MONTH) + 1;
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);
        String chineseYear = SolarTermCalendar.getYearGanzhi(year, month, day);
        String zodiacName = SolarTermCalendar.getZodiac(year, month, day) + context.getString(2131558717);
        LunarCalendar lunarCalendar = new LunarCalendar(selectedDate);
        String lunar = lunarCalendar.getLunarDate();
        lunarView.setText(chineseYear + zodiacName + lunar);
        lunarView.setVisibility(View.GONE);

        if (isToday(selectedDate)) {
            todayButton.setVisibility(View.INVISIBLE);
        } else {
            todayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the header and adds seven labels; MONDAY gives Monday-first order, and any other
     * value gives Sunday-first. Clearing first keeps a repeat call from duplicating labels.
     */
    private void buildWeekHeader(int firstDayOfWeek) {
        LinearLayout header = (LinearLayout) mainFrame.findViewById(R.id.week_header);
        header.removeAllViews();
        String[] weekdays;
        if (firstDayOfWeek == Calendar.MONDAY) {
            weekdays = new String[]{"一", "二", "三", "四", "五", "六", "日"};
        } else {
            weekdays = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        }

        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(context);
            label.setIncludeFontPadding(false);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Equal weights give each of the seven labels the same share of the width.
            lp.weight = 0.1f;
            label.setTextSize(15);
            String day = weekdays[i];
            label.setText(day);
            label.setTextColor(getResources().getColor(2131034312));
            label.setLayoutParams(lp);
            label.setGravity(Gravity.CENTER);

            header.addView(label);
        }
    }

    /**
     * Moves the week strip to newDate. The header and month container are updated first. If the
     * date is in the shown week, only the selection changes. Otherwise the other WeekView gets
     * newDate's week and is flipped in. It slides from the right when newDate is after the old
     * selection and from the left otherwise. With animation, the info list refreshes after the
     * flip only if updateInfoList is set; without animation it refreshes regardless.
     */
    private void switchToDate(Calendar newDate, boolean updateInfoList, boolean anim) {
        WeekView monthView1 = (WeekView) monthFlipper.getCurrentView();
        WeekView monthView2 = (WeekView) monthFlipper.getNextView();

        // Captured before selectedDate changes, so the slide direction compares against the
        // previous selection.
        Calendar oldSelectedDate = monthView1.getSelectedDate();

        selectedDate = (Calendar) newDate.clone();
        updateHeader();

        // update calendar view
        refreshCalendarView();

        if (monthView1.isInCurrentWeek(newDate)) {
            monthView1.setSelected(newDate);
            if (updateInfoList) {
                refreshInfoList();
            }
        } else {
            Calendar today = (Calendar) newDate.clone();

            // Same week-start rule as createMonthView: step back until the configured first
            // weekday.
            Calendar firstDay = (Calendar) today.clone();
            while (firstDay.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
                firstDay.add(Calendar.DAY_OF_YEAR, -1);
            }

            monthView2.setDates(firstDay, today);

            // animation
            if (anim) {
                if (newDate.after(oldSelectedDate)) {
                    monthFlipper.setInAnimation(AnimationUtils2.slideInFromRight);
                    monthFlipper.setOutAnimation(AnimationUtils2.slideOutToLeft);
                } else {
                    monthFlipper.setInAnimation(AnimationUtils2.slideInFromLeft);
                    monthFlipper.setOutAnimation(AnimationUtils2.slideOutToRight);
                }
                // The info list refresh waits in the callback until the flip has run.
                monthFlipper.showNextWithCallback(new Runnable() {
                    @Override
                    public void run() {
                        if (updateInfoList) {
                            refreshInfoList();
                        }
                    }
                });
            } else {
                monthFlipper.showNextInstant();
                refreshInfoList();
            }
        }
    }
}
