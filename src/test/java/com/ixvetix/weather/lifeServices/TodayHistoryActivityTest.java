package com.ixvetix.weather.lifeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.calendar.view.picker.WheelView;
import com.ixvetix.weather.lifeServices.picker.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TodayHistoryActivityTest {

    @Test
    public void pickedMonthAndDayAreQueriedAndTheBlankAddressFails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayHistoryActivity.class).putExtra("title", "历史上的今天");
        TodayHistoryActivity history = Robolectric.buildActivity(TodayHistoryActivity.class, intent).setup().get();
        assertEquals("历史上的今天", ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
        // Today's events are asked for at once; the request has no address and fails.
        TestSupport.waitFor(() -> history.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, history.findViewById(R.id.mRecyclerView).getVisibility());

        // The month opens a month/day picker without the year.
        TestSupport.click(history.findViewById(R.id.month_text));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DatePickerDialog);
        assertEquals(View.GONE, picker.findViewById(R.id.year).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.llMiddle).getVisibility());
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(1);
        WheelView day = picker.findViewById(R.id.day);
        // February's days follow the month.
        assertTrue(day.getAdapter().getItemsCount() <= 29);
        day.setCurrentItem(13);
        picker.findViewById(R.id.llRight).performClick();
        assertEquals("2", ((TextView) history.findViewById(R.id.month_text)).getText().toString());
        assertEquals("14", ((TextView) history.findViewById(R.id.day_text)).getText().toString());

        ShadowToast.reset();
        TestSupport.click(history.findViewById(R.id.query_view));
        TestSupport.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_data_layout).getVisibility());
    }
}
