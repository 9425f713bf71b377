package com.ixvetix.weather.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HolidayActivityTest extends TestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    /** The calendar's festival card opens the list through its "more" button with a plain intent. */
    private HolidayActivity open() {
        return Robolectric.buildActivity(HolidayActivity.class, new Intent(app, HolidayActivity.class)).setup().get();
    }

    /** The list of the pager's page at the index. */
    private static RecyclerView page(HolidayActivity activity, int index) throws Exception {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(index, false);
        waitFor(() -> pageList(pager, index) != null);
        return pageList(pager, index);
    }

    private static RecyclerView pageList(ViewPager pager, int index) {
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return page == null ? null : page.findViewById(R.id.recyclerview);
    }

    /** The row at the position as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void listsFestivalsUnderTheirYearAndOpensOne() throws Exception {
        HolidayActivity activity = open();
        assertEquals(List.of("公众节日", "节气", "节假日"), texts(activity.findViewById(R.id.magic_indicator_title)));

        RecyclerView festivals = page(activity, 0);
        assertEquals(year + "年", text(row(festivals, 0), R.id.title));
        View first = row(festivals, 1);
        String name = text(first, R.id.name);
        assertFalse(name.isEmpty());
        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HolidayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(name, detail.getStringExtra("name"));
        assertFalse(detail.getBooleanExtra("is_solar_term", true));
    }

    @Test
    public void solarTermsRunFromLiChunAndMarkTheNextOne() throws Exception {
        HolidayActivity activity = open();
        RecyclerView terms = page(activity, 1);
        assertEquals(12, terms.getAdapter().getItemCount());
        View spring = row(terms, 0);
        assertEquals("立春", text(spring, R.id.name));
        assertEquals("雨水", text(spring, R.id.name_2));
        View winter = row(terms, 11);
        assertEquals("小寒", text(winter, R.id.name));
        assertEquals("大寒", text(winter, R.id.name_2));

        int marked = 0;
        for (int i = 0; i < 12; i++) {
            View row = row(terms, i);
            marked += (((TextView) row.findViewById(R.id.name)).getCurrentTextColor() != 0xff000000 ? 1 : 0)
                    + (((TextView) row.findViewById(R.id.name_2)).getCurrentTextColor() != 0xff000000 ? 1 : 0);
        }
        assertEquals(1, marked);

        row(terms, 0).findViewById(R.id.relative_first).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("立春", detail.getStringExtra("name"));
        assertTrue(detail.getBooleanExtra("is_solar_term", false));
    }

    @Test
    public void daysOffComeFromTheServersArrangement() throws Exception {
        JsonObject holiday = new JsonObject();
        holiday.addProperty("name", "春节");
        holiday.addProperty("from", year + "-02-15");
        holiday.addProperty("to", year + "-02-23");
        JsonArray work = new JsonArray();
        work.add(year + "-02-14");
        holiday.add("work", work);
        JsonObject arrangement = new JsonObject();
        arrangement.addProperty("updated", (year - 1) + "-11-04");
        arrangement.add("holidays", new JsonArray());
        arrangement.getAsJsonArray("holidays").add(holiday);
        server.data.getAsJsonObject("calendar").add(String.valueOf(year), arrangement);

        RecyclerView days = page(open(), 2);
        waitFor(() -> days.getAdapter().getItemCount() == 1);
        assertTrue(server.requests.stream().anyMatch(r -> r.path.endsWith("/auth/api/queryHolidayDesc")
                && String.valueOf(year).equals(r.param("year"))));
        View row = row(days, 0);
        assertEquals(year + "年", text(row, R.id.title));
        assertEquals("春节", text(row, R.id.name));
        assertEquals("假期：2月15日至2月23日", text(row, R.id.jiaqi_text));
        assertEquals("共9天", text(row, R.id.hol_num));
        assertEquals("02.15", text(row, R.id.start_date));
        char weekday = "一二三四五六日".charAt(LocalDate.of(year, 2, 14).getDayOfWeek().ordinal());
        assertEquals("2月14日（周" + weekday + "）上班", text(row, R.id.tiaoxiu_des));
    }
}
