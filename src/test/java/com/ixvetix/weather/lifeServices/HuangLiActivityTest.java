package com.ixvetix.weather.lifeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
public class HuangLiActivityTest {

    private static String text(HuangLiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPickedDateShowsItsLunarDateWhileTheAlmanacRequestsFail() throws Exception {
        // ServiceRouter opens the almanac ("lhl") without a title.
        HuangLiActivity almanac = Robolectric.buildActivity(HuangLiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HuangLiActivity.class)).setup().get();
        // Both requests (day and hours) have blank addresses and fail: the no-data state shows.
        TestSupport.waitFor(() -> almanac.findViewById(R.id.status_layout).getVisibility() == View.VISIBLE);
        assertEquals("该日期暂时无法查询", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, almanac.findViewById(R.id.yi_ji_layout).getVisibility());
        assertEquals(View.GONE, almanac.findViewById(R.id.back_today).getVisibility());

        // The title opens the picker with year, month and day wheels; pick 10 February 2024.
        TestSupport.click(almanac.findViewById(R.id.date_title));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DatePickerDialog);
        WheelView year = picker.findViewById(R.id.year);
        assertEquals(View.VISIBLE, year.getVisibility());
        year.setCurrentItem(2024 - 1901);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(9);
        picker.findViewById(R.id.llRight).performClick();

        assertEquals("2024年02月10日", text(almanac, R.id.date_title));
        assertEquals("正月", text(almanac, R.id.lunar_month));
        assertEquals("初一", text(almanac, R.id.lunar_day));
        assertEquals("甲辰(龙)年", text(almanac, R.id.lunar_year));
        assertEquals("丙寅月甲辰日", text(almanac, R.id.lunar_month_day));
        assertEquals(View.VISIBLE, almanac.findViewById(R.id.back_today).getVisibility());

        // The day before is the last day of the lunar year, while the ganzhi year turned at the
        // start of spring (4 February).
        TestSupport.click(almanac.findViewById(R.id.prev_day));
        assertEquals("2024年02月09日", text(almanac, R.id.date_title));
        assertEquals("腊月", text(almanac, R.id.lunar_month));
        assertEquals("三十", text(almanac, R.id.lunar_day));
        assertEquals("甲辰(龙)年", text(almanac, R.id.lunar_year));
    }
}
