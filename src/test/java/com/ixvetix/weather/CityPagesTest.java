package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvetix.weather.adapter.ForecastPagerAdapter2;
import com.ixvetix.weather.calendar.CalendarActivity;
import com.ixvetix.weather.share.ShareActivityFix;
import com.ixvetix.weather.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityPagesTest extends TestSupport {
    private Context context;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        CitySeed.located(context, "101010100", "北京");
        CitySeed.save(context, "101020100", "上海");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
    }

    private String header() {
        return ((TextView) main.findViewById(R.id.city_name_text)).getText().toString();
    }

    private boolean posted(String cityId) {
        synchronized (server.requests) {
            for (StandInServer.Request request : server.requests) {
                if (request.path.endsWith("/getMoJiWeather") && request.body.contains(cityId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private View page(int index) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        return ((ForecastPagerAdapter2) pager.getAdapter()).getCachedFragment(index).getView();
    }

    private static String aqiOf(View page) {
        RecyclerView cards = laidOut(page.findViewById(R.id.recycler_view), 720, 1280);
        return ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.aqi_value))
                .getText().toString();
    }

    @Test
    public void aPageEachSavedCityAndAPullPostsItsRequestButKeepsTheStoredCity() throws Exception {
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("北京", header());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loc_icon).getVisibility());
        assertTrue(aqiOf(page(0)).startsWith("120"));

        pager.setCurrentItem(1, false);
        assertEquals("上海", header());
        assertEquals(View.GONE, main.findViewById(R.id.loc_icon).getVisibility());
        assertTrue(aqiOf(page(1)).startsWith("75"));

        // Starting up locates first; with no fix the located city's page reloads, not this one.
        assertFalse(posted("101020100"));
        View refresh = page(1).findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 20 + 40 * i, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 420, 0));
        waitFor(() -> posted("101020100"));

        // The reply is dropped, so the page keeps the stored city.
        Thread.sleep(500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("上海", header());
        assertTrue(aqiOf(page(1)).startsWith("75"));
    }

    @Test
    public void headerOpensTheCalendarAndTheShareSheet() {
        main.findViewById(R.id.txt_date_today).performClick();
        assertEquals(CalendarActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivityFix.class.getName(), share.getComponent().getClassName());
        assertEquals("101010100", share.getStringExtra("city_id"));
    }
}
