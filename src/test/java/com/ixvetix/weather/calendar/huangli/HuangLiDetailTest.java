package com.ixvetix.weather.calendar.huangli;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.calendar.model.AlmanacDay;
import app.calendar.model.AlmanacRepository;

@RunWith(RobolectricTestRunner.class)
public class HuangLiDetailTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The calendar's almanac card opens the detail with the intent AlmanacRepository builds. */
    private HuangLiDetail open(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(year, month - 1, day, 10, 0);
        Intent intent = ((AlmanacDay) AlmanacRepository.buildHuangLiDay(app, date).get(0)).getIntent();
        return Robolectric.buildActivity(HuangLiDetail.class, intent).setup().get();
    }

    /** The shown page: the switcher's newest. */
    private static View page(HuangLiDetail activity) {
        ViewSwitcher switcher = activity.findViewById(R.id.viewSwitcher);
        return switcher.getCurrentView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAlmanacOfTheDay() {
        // 2025-10-08 is 寒露, the first day of 戌月, a 庚戌 day.
        View page = page(open(2025, 10, 8));

        assertEquals("2025年10月8日", text(page, R.id.SolarDay));
        assertEquals("八月十七", text(page, R.id.SolarTerms));
        assertEquals("乙巳(蛇)年  丙戌月  庚戌日  周三", text(page, R.id.LunarDay));
        assertEquals("出行 上任 会友 上书 见工", text(page, R.id.proverb_detail));
        assertEquals("动土 开仓 嫁娶 纳采", text(page, R.id.first));
        assertEquals("冲煞-冲龙   煞北", text(page, R.id.taishen_view));
        assertEquals("喜神-西北", text(page, R.id.xishen_view));
        assertEquals("胎神-碓磨栖外东北", text(page, R.id.taishen_tip_view));
        assertEquals("钗钏金", text(page, R.id.taiyang));
        assertEquals("建执位", text(page, R.id.star_constellation_detail).split(" ")[1]);
        assertEquals("暂无", text(page, R.id.huangliCalendarDetails));
        assertEquals("白虎", text(page, R.id.fashion_tip));
        assertEquals("戌月庚戌日：建日，白虎黑道", text(page, R.id.content));
        RecyclerView hours = page.findViewById(R.id.data_list);
        assertEquals(12, hours.getAdapter().getItemCount());
        // Another day than today marks no 时辰.
        for (int i = 0; i < 12; i++) {
            assertEquals(0xff383838, hourColor(hours, i));
        }
    }

    @Test
    public void theDayBeforeTheTermStillBelongsToTheOldMonth() {
        HuangLiDetail activity = open(2025, 10, 8);
        // A swipe to the right turns back a day, on a new page.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 350, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 400, 300, 0));
        ViewSwitcher switcher = activity.findViewById(R.id.viewSwitcher);
        assertEquals(1, switcher.getChildCount());
        View page = page(activity);

        assertEquals("2025年10月7日", text(page, R.id.SolarDay));
        assertEquals("乙巳(蛇)年  乙酉月  己酉日  周二", text(page, R.id.LunarDay));
        assertEquals("建执位", text(page, R.id.star_constellation_detail).split(" ")[1]);
        assertEquals("酉月己酉日：建日，玉堂黄道", text(page, R.id.content));
        assertEquals("玉堂", text(page, R.id.huangliCalendarDetails));

        page.findViewById(R.id.next_month_btn).performClick();
        assertEquals("2025年10月8日", text(page(activity), R.id.SolarDay));
    }

    @Test
    public void todayButtonReturnsToToday() {
        HuangLiDetail activity = open(2025, 10, 8);
        View page = page(activity);
        assertEquals(View.VISIBLE, page.findViewById(R.id.today).getVisibility());

        page.findViewById(R.id.today).performClick();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日",
                text(page(activity), R.id.SolarDay));
        assertEquals(View.GONE, page(activity).findViewById(R.id.today).getVisibility());
        // Today's page marks the current 时辰 (from 23:00 it is tomorrow's 子时 instead).
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int current = hour == 23 ? -1 : (hour + 1) / 2 % 12;
        RecyclerView hours = page(activity).findViewById(R.id.data_list);
        for (int i = 0; i < 12; i++) {
            assertEquals("时辰 " + i, i == current ? 0xffffb657 : 0xff383838, hourColor(hours, i));
        }
    }

    private static int hourColor(RecyclerView hours, int position) {
        RecyclerView.Adapter adapter = hours.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(hours, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.time_slot0)).getCurrentTextColor();
    }
}
