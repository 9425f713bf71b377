package com.ixvetix.weather.calendar;

import static com.ixvetix.weather.calendar.CalendarTesting.find;
import static com.ixvetix.weather.calendar.CalendarTesting.monthCells;
import static com.ixvetix.weather.calendar.CalendarTesting.weekCells;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.calendar.huangli.HuangLiDetail;
import com.ixvetix.weather.calendar.month.CalendarScrollView;
import com.ixvetix.weather.calendar.month.InfoListView;
import com.ixvetix.weather.calendar.month.MonthFlipper;
import com.ixvetix.weather.calendar.month.MonthView;
import com.ixvetix.weather.calendar.month.MonthViewContainer;
import com.ixvetix.weather.calendar.month.WeekView;
import com.ixvetix.weather.calendar.view.picker.DatePickerDialog;
import com.ixvetix.weather.calendar.view.picker.WheelView;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import holiday.FestivalProvider;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest extends TestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR);

    /** The city page's date line and its almanac card open the calendar with a plain intent. */
    private CalendarActivity open() throws Exception {
        Intent intent = new Intent(app, CalendarActivity.class);
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        // The day's info list joins the screen once its loader's short delay is over.
        waitFor(() -> find(activity.getWindow().getDecorView(), InfoListView.class) != null);
        return activity;
    }

    private static MonthView monthGrid(CalendarActivity activity) {
        CalendarScrollView scroll = find(activity.getWindow().getDecorView(), CalendarScrollView.class);
        return ((MonthViewContainer) scroll.findViewById(12)).getCurrentView();
    }

    /** The grid's cell of a day of the shown month, the week starting on Monday. */
    private static int cell(int year, int month, int day) {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        return (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day - 1;
    }

    private View listRow(CalendarActivity activity, int position) {
        ListView list = find(activity.getWindow().getDecorView(), InfoListView.class);
        return list.getAdapter().getView(position, null, list);
    }

    private String date(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Holidays the server gives for this year: 休 on the 10th of this month, 班 on the 11th. */
    private void arrangeThisMonth(String updated) {
        String month = new SimpleDateFormat("yyyy-MM-").format(today.getTime());
        JsonObject holiday = new JsonObject();
        holiday.addProperty("name", "调休测试");
        holiday.addProperty("from", month + "10");
        holiday.addProperty("to", month + "10");
        JsonArray work = new JsonArray();
        work.add(month + "11");
        holiday.add("work", work);
        JsonObject arrangement = new JsonObject();
        arrangement.addProperty("updated", updated);
        arrangement.add("holidays", new JsonArray());
        arrangement.getAsJsonArray("holidays").add(holiday);
        server.data.getAsJsonObject("calendar").add(String.valueOf(year), arrangement);
        server.data.getAsJsonObject("doWhat").getAsJsonObject("extra").addProperty("calendar" + year, updated);
    }

    /** The sync runs where WeChat is installed. */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** Local holiday data stored as a sync stores it, now: this year's 10-01 and next year's. */
    private void storeLocalData() {
        new FestivalProvider().storeHolidayJson(year, "[{\"id\":\"" + year + "-10-01\",\"status\":1,\"remark\":\"国庆节\"}]");
        new FestivalProvider().storeHolidayJson(year + 1, "[{\"id\":\"" + (year + 1) + "-10-01\",\"status\":1,\"remark\":\"国庆节\"}]");
    }

    private boolean askedForThisYear() {
        StandInServer.Request request = server.last("/auth/api/queryHolidays");
        return request != null && String.valueOf(year).equals(request.param("year"));
    }

    @Test
    public void opensOnTodaysMonthWithItsAlmanacAndFestivalCards() throws Exception {
        CalendarActivity activity = open();

        assertEquals(new SimpleDateFormat("yyyy年M月").format(today.getTime()),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        LinearLayout header = activity.findViewById(R.id.week_header);
        assertEquals(7, header.getChildCount());
        assertEquals("一", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("日", ((TextView) header.getChildAt(6)).getText().toString());
        List<String> cells = monthCells(monthGrid(activity));
        int day = today.get(Calendar.DAY_OF_MONTH);
        assertTrue(cells.get(cell(year, today.get(Calendar.MONTH) + 1, day)).startsWith(day + " "));

        View almanac = listRow(activity, 1);
        assertEquals(new LunarCalendar(today).getLunarDate(),
                ((TextView) almanac.findViewById(R.id.lunar_text)).getText().toString());
        almanac.findViewById(R.id.huangli_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuangLiDetail.class.getName(), started.getComponent().getClassName());
        assertEquals(date(today), new SimpleDateFormat("yyyy-MM-dd").format(started.getLongExtra("date", 0)));

        View festivals = listRow(activity, 2);
        festivals.findViewById(R.id.item_layout).performClick();
        assertEquals(HolidayDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        festivals.findViewById(R.id.more_button).performClick();
        assertEquals(HolidayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedDateMovesTheGridWhichLabelsLunarDaysTermsAndFestivals() throws Exception {
        CalendarActivity activity = open();
        activity.findViewById(R.id.title_text).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2025 - 1901);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(9);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(7);
        picker.findViewById(R.id.rl_comfirm).performClick();

        assertEquals("2025年10月", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        List<String> cells = monthCells(monthGrid(activity));
        assertEquals(35, cells.size());
        assertEquals("29 初八", cells.get(0));
        assertEquals("1 国庆节", cells.get(cell(2025, 10, 1)));
        assertEquals("6 中秋节", cells.get(cell(2025, 10, 6)));
        assertEquals("7 十六", cells.get(cell(2025, 10, 7)));
        assertEquals("8 寒露", cells.get(cell(2025, 10, 8)));
        assertEquals("21 九月", cells.get(cell(2025, 10, 21)));
        assertEquals("23 霜降", cells.get(cell(2025, 10, 23)));
        assertEquals("29 重阳节", cells.get(cell(2025, 10, 29)));
        assertEquals("2 十三", cells.get(34));

        // The almanac card follows the picked day.
        View almanac = listRow(activity, 1);
        assertEquals("八月十七", ((TextView) almanac.findViewById(R.id.lunar_text)).getText().toString());
        assertEquals("寒露", ((TextView) almanac.findViewById(R.id.jieri)).getText().toString());
        assertEquals("出行 上任 会友 上书 见工", ((TextView) almanac.findViewById(R.id.yi_text)).getText().toString());
        assertEquals("动土 开仓 嫁娶 纳采", ((TextView) almanac.findViewById(R.id.ji_text)).getText().toString());
    }

    @Test
    public void scrollingUpCollapsesToTheWeekWhoseDaysCanBePicked() throws Exception {
        CalendarActivity activity = open();
        CalendarScrollView scroll = find(activity.getWindow().getDecorView(), CalendarScrollView.class);
        MonthFlipper weeks = (MonthFlipper) find(activity.getWindow().getDecorView(), WeekView.class).getParent();
        WeekView week = (WeekView) weeks.getCurrentView();
        View strip = (View) weeks.getParent();
        assertEquals(View.INVISIBLE, strip.getVisibility());

        scroll.scrollTo(0, scroll.getScrollRange());
        assertEquals(View.VISIBLE, strip.getVisibility());
        Calendar monday = (Calendar) today.clone();
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DATE, -1);
        }
        // The strip shows the grid's row of today's week, labels and all.
        List<String> cells = weekCells(week);
        assertTrue(cells.get(0).startsWith(monday.get(Calendar.DAY_OF_MONTH) + " "));
        int row = cell(year, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)) / 7;
        assertEquals(monthCells(monthGrid(activity)).subList(row * 7, row * 7 + 7), cells);

        // A tap on the week's Thursday selects it.
        float x = week.getWidth() / 7f * 3.5f;
        assertTrue(x > 0);
        long now = SystemClock.uptimeMillis();
        week.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 20, 0));
        Calendar thursday = (Calendar) monday.clone();
        thursday.add(Calendar.DATE, 3);
        assertEquals(date(thursday), date(monthGrid(activity).getSelected()));
        assertEquals(new LunarCalendar(thursday).getLunarDate(),
                ((TextView) listRow(activity, 1).findViewById(R.id.lunar_text)).getText().toString());
    }

    @Test
    public void swipingTheGridLeftShowsTheNextMonthAndTodayComesBack() throws Exception {
        CalendarActivity activity = open();
        MonthView grid = monthGrid(activity);
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 40, 0));
        for (int x = 230; x >= 50; x -= 20) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 250 - x, MotionEvent.ACTION_MOVE, x, 40, 0));
        }
        Thread.sleep(100);
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, 40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Calendar next = (Calendar) today.clone();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        TextView title = activity.findViewById(R.id.title_text);
        assertEquals(new SimpleDateFormat("yyyy年M月").format(next.getTime()), title.getText().toString());
        assertEquals(date(next), date(monthGrid(activity).getSelected()));
        View todayButton = activity.findViewById(R.id.title_right);
        assertEquals(View.VISIBLE, todayButton.getVisibility());

        todayButton.performClick();
        assertEquals(new SimpleDateFormat("yyyy年M月").format(today.getTime()), title.getText().toString());
        assertEquals(date(today), date(monthGrid(activity).getSelected()));
        assertEquals(View.INVISIBLE, todayButton.getVisibility());
    }

    @Test
    public void firstSyncBadgesTheGridWithTheServersDaysOffAndWorkdays() throws Exception {
        arrangeThisMonth(date(today));
        installWeChat();
        CalendarActivity activity = open();

        int month = today.get(Calendar.MONTH) + 1;
        waitFor(() -> monthCells(monthGrid(activity)).get(cell(year, month, 10)).endsWith(" 休"));
        assertTrue(askedForThisYear());
        List<String> cells = monthCells(monthGrid(activity));
        assertTrue(cells.get(cell(year, month, 11)).endsWith(" 班"));
        assertTrue(cells.get(cell(year, month, 12)).matches("12 \\S+"));
    }

    @Test
    public void localDataNewerThanDoWhatsDateIsKept() throws Exception {
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);
        arrangeThisMonth(date(yesterday));
        storeLocalData();
        installWeChat();
        open();

        waitFor(() -> server.last("/ddn_app/doWhat") != null);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNull(server.last("/auth/api/queryHolidays"));
    }
}
