package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.settings.WeatherPrefs;

@RunWith(RobolectricTestRunner.class)
public class LivingIndexTest extends TestSupport {
    private Context context;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        WeatherData2 city = CitySeed.city("101020100", "上海", 75);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar date = Calendar.getInstance();
        for (String prompt : new String[]{"15", "26", "37"}) {
            WeatherData2.LimitInfo limit = new WeatherData2.LimitInfo();
            limit.setDate(day.format(date.getTime()));
            limit.setPrompt(prompt);
            city.getLimits().add(limit);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        WeatherManager.getInstance(context).addCityAndRecord(city);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) ((android.view.ViewGroup) laidOut(list, 720, 1280).findViewHolderForAdapterPosition(position).itemView)
                .getChildAt(1)).getText().toString();
    }

    /** The index grid of the living card on the city page. */
    private RecyclerView homeGrid() {
        return laidOut(CitySeed.card(main, 5).findViewById(R.id.rv_focus_list), 720, 1280);
    }

    @Test
    public void managerHidesAnIndexFromTheCityPage() {
        assertEquals(6, homeGrid().getAdapter().getItemCount());
        Intent tap = CitySeed.tapCard(main, 5, R.id.living_layout);
        Activity manager = Robolectric.buildActivity(LivingManagerActivity.class, tap).setup().get();
        RecyclerView shown = manager.findViewById(R.id.recyclerView);
        assertEquals(6, shown.getAdapter().getItemCount());
        assertEquals("洗车", title(shown, 3));

        laidOut(shown, 720, 1280).findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(5, shown.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.unsubheadTitle).getVisibility());
        assertEquals("洗车", title(manager.findViewById(R.id.unSubRecyclerView), 0));

        ShadowLooper.idleMainLooper();
        click(manager.findViewById(R.id.save));
        assertTrue(new WeatherPrefs(context).getLivingOrderData().contains("洗车"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.ixvetix.weather.update.living", sent.get(sent.size() - 1).getAction());
        ShadowLooper.idleMainLooper();
        RecyclerView home = homeGrid();
        assertEquals(5, home.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertFalse(((TextView) home.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name))
                    .getText().toString().contains("洗车"));
        }
    }

    @Test
    public void fewerThanThreeIndexesAreNotSaved() {
        Activity manager = Robolectric.buildActivity(LivingManagerActivity.class,
                CitySeed.tapCard(main, 5, R.id.living_layout)).setup().get();
        RecyclerView shown = manager.findViewById(R.id.recyclerView);
        for (int i = 0; i < 4; i++) {
            laidOut(shown, 720, 1280).findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        ShadowLooper.idleMainLooper();
        click(manager.findViewById(R.id.save));
        assertEquals("至少保留3个生活指数", ShadowToast.getTextOfLatestToast());
        assertEquals("", new WeatherPrefs(context).getLivingOrderData());
    }

    @Test
    public void aTapShowsTheIndexDetailAndTheComingLimitDays() {
        RecyclerView home = homeGrid();
        View limit = home.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1  5", ((TextView) limit.findViewById(R.id.title)).getText().toString());
        limit.performClick();
        Dialog limitDialog = ShadowDialog.getLatestDialog();
        assertTrue(limitDialog.isShowing());
        assertEquals(2, laidOut((RecyclerView) limitDialog.findViewById(R.id.recyclerview), 720, 1280).getAdapter().getItemCount());

        home.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dressing = ShadowDialog.getLatestDialog();
        assertEquals("穿衣", ((TextView) dressing.findViewById(R.id.name)).getText().toString());
        assertEquals("适宜0", ((TextView) dressing.findViewById(R.id.status)).getText().toString());
        assertEquals("穿衣说明", ((TextView) dressing.findViewById(R.id.des)).getText().toString());
    }
}
