package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.settings.WeatherPrefs;

@RunWith(RobolectricTestRunner.class)
public class CityManagerActivityTest extends TestSupport {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        CitySeed.located(context, "101010100", "北京");
        CitySeed.save(context, "101020100", "上海");
        CitySeed.save(context, "101280101", "广州");
    }

    private static RecyclerView list(Activity activity) {
        return laidOut(activity.findViewById(R.id.cityList), 720, 1200);
    }

    private static View row(Activity activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.city_text)).getText().toString();
    }

    private List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        for (WeatherData2 city : WeatherManager.getInstance(context).getCityList()) {
            ids.add(city.getCityId());
        }
        return ids;
    }

    @Test
    public void cityButtonOpensTheListAndATapPicksThatPage() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class))
                .setup().get();
        main.findViewById(R.id.city_mgr_btn).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CityManagerActivity.class.getName(), opened.getComponent().getClassName());

        Activity manager = Robolectric.buildActivity(CityManagerActivity.class, opened).setup().get();
        assertEquals(3, list(manager).getAdapter().getItemCount());
        assertEquals("北京", name(row(manager, 0)));
        assertEquals("上海", name(row(manager, 1)));
        assertEquals("12°C", ((TextView) row(manager, 1).findViewById(R.id.date_text)).getText().toString());

        row(manager, 2).performClick();
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertEquals(2, shadowOf(manager).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void deleteAsksFirstAndTheLastCityStays() {
        Activity manager = Robolectric.buildActivity(CityManagerActivity.class,
                new Intent(context, CityManagerActivity.class)).setup().get();
        manager.findViewById(R.id.edit).performClick();
        row(manager, 1).findViewById(R.id.delete_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(3, savedIds().size());
        confirm.findViewById(R.id.positiveButton).performClick();
        assertEquals(2, list(manager).getAdapter().getItemCount());
        assertEquals("[101010100, 101280101]", savedIds().toString());

        // Down to one city: its delete button refuses without asking.
        row(manager, 1).findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ShadowDialog.reset();
        row(manager, 0).findViewById(R.id.delete_button).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(context.getString(R.string.single_city_error), ShadowToast.getTextOfLatestToast());
        assertEquals("[101010100]", savedIds().toString());
    }

    @Test
    public void dragReordersAndDefaultButtonPicksTheCity() {
        Activity manager = Robolectric.buildActivity(CityManagerActivity.class,
                new Intent(context, CityManagerActivity.class)).setup().get();
        manager.findViewById(R.id.edit).performClick();
        RecyclerView list = list(manager);
        View from = row(manager, 2);
        View to = row(manager, 1);
        View handle = from.findViewById(R.id.drag_handle);
        float x = from.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = from.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // Past the target's edge, as a finger carries the row over it.
        float dx = (to.getLeft() - from.getLeft()) * 1.25f;
        float dy = (to.getTop() - from.getTop()) * 1.25f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
            laidOut(list, 720, 1200);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(manager.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        manager.findViewById(R.id.finish).performClick();
        assertEquals("[101010100, 101280101, 101020100]", savedIds().toString());

        manager.findViewById(R.id.edit).performClick();
        row(manager, 2).findViewById(R.id.select_button).performClick();
        WeatherPrefs prefs = new WeatherPrefs(context);
        assertEquals("101020100", prefs.getDefaultWeather());
        assertFalse(prefs.isDefaultWeatherLocat());
        assertEquals("101020100", WeatherManager.getInstance(context).getCurrentCity().getCityId());
    }

    @Test
    public void addReturnsThroughTheAddScreenAndLoadsTheCity() throws Exception {
        ActivityController<CityManagerActivity> controller = Robolectric.buildActivity(CityManagerActivity.class,
                new Intent(context, CityManagerActivity.class)).setup();
        Activity manager = controller.get();
        manager.findViewById(R.id.button_add_city).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(WeatherAddCity.class.getName(), add.intent.getComponent().getClassName());

        Intent picked = new Intent().putExtra("city", "深圳").putExtra("cityid", "101280601")
                .putExtra("isLocation", false);
        shadowOf(manager).receiveResult(add.intent, 2, picked);
        waitFor(() -> list(manager).getAdapter().getItemCount() == 4);
        assertNotNull(server.last("/getMoJiWeather"));
        assertTrue(server.last("/getMoJiWeather").body.contains("101280601"));
        assertEquals("深圳", name(row(manager, 3)));
        assertEquals("[101010100, 101020100, 101280101, 101280601]", savedIds().toString());
    }

    @Test
    public void refreshAsksTheServerForEverySavedCity() throws Exception {
        Activity manager = Robolectric.buildActivity(CityManagerActivity.class,
                new Intent(context, CityManagerActivity.class)).setup().get();
        manager.findViewById(R.id.button_refresh).performClick();
        waitFor(() -> server.last("/getMoJiWeather") != null);
        String body = server.last("/getMoJiWeather").body;
        assertTrue(body, body.contains("101020100") && body.contains("101280101"));
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty()
                && "com.ixvetix.weather.action.weather.update".equals(shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction()));
        assertEquals("上海", name(row(manager, 1)));
    }
}
