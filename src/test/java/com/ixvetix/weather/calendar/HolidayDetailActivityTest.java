package com.ixvetix.weather.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import app.calendar.model.AlmanacRepository;
import holiday.CalendarDay;
import holiday.FestivalProvider;

@RunWith(RobolectricTestRunner.class)
public class HolidayDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The calendar's festival card opens a festival with the intent AlmanacRepository builds. */
    private HolidayDetailActivity open(String name) {
        Calendar day = Calendar.getInstance();
        day.set(2025, Calendar.OCTOBER, 6);
        Intent intent = AlmanacRepository.createHolidayItem(app, day, name).getIntent();
        return Robolectric.buildActivity(HolidayDetailActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static View row(HolidayDetailActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.data_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFestivalFromTheShippedTable() {
        HolidayDetailActivity activity = open("true,中秋节");

        assertEquals("中秋节", ((TextView) activity.findViewById(R.id.date_txt)).getText().toString());
        View section = row(activity, 0);
        assertEquals("中秋节", text(section, R.id.name));
        assertEquals("八月十五", text(section, R.id.date));
        assertEquals("\n月圆团圆之节，有赏月、吃月饼等习俗。\n", text(section, R.id.tv_stretchy_content));
        RecyclerView details = section.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder detail = details.getAdapter().createViewHolder(details, 0);
        details.getAdapter().bindViewHolder(detail, 0);
        assertEquals("日期:", text(detail.itemView, R.id.title));
        assertEquals("农历八月十五", text(detail.itemView, R.id.des));
    }

    @Test
    public void nextAndPreviousWalkTheFestivalList() {
        HolidayDetailActivity activity = open("true,中秋节");
        List<CalendarDay> days = new FestivalProvider().buildHolidayList();
        days.removeIf(day -> day.getType() == 0);
        int position = 0;
        while (!days.get(position).getName().equals("中秋节")) {
            position++;
        }
        String next = days.get(position + 1).getName();
        assertEquals(next, ((TextView) activity.findViewById(R.id.next_day)).getText().toString());

        activity.findViewById(R.id.next_month_btn).performClick();
        assertEquals(next, ((TextView) activity.findViewById(R.id.date_txt)).getText().toString());
        assertEquals(next, text(row(activity, 0), R.id.name));
        activity.findViewById(R.id.prev_month_btn).performClick();
        assertEquals("中秋节", ((TextView) activity.findViewById(R.id.date_txt)).getText().toString());

        // From the calendar's card, "back" goes to the festival list.
        activity.findViewById(R.id.back_text).performClick();
        assertEquals(HolidayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
