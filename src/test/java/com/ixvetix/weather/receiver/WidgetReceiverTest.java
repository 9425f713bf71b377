package com.ixvetix.weather.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvetix.weather.CitySeed;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.widget.WeatherClockWidget4x1;
import com.ixvetix.weather.widget.WeatherWidget4x2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.settings.WeatherPrefs;

/**
 * Widget refresh and clock ticks: the app's update broadcasts reach WidgetReceiver and
 * WeatherReceiver through the manifest, and a widget's refresh button goes to its provider.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetReceiverTest extends TestSupport {

    private Context context;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    private String city(int widgetId, int view) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(view)).getText().toString();
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void weatherUpdateBroadcastRedrawsThePlacedWidgets() {
        int weather = widgets.createWidget(WeatherWidget4x2.class, R.layout.weather_widget4x2_016d);
        int clock = widgets.createWidget(WeatherClockWidget4x1.class, R.layout.weather_clock_widget_4x1);
        assertEquals(View.VISIBLE, widgets.getViewFor(weather).findViewById(R.id.tv_open).getVisibility());

        CitySeed.located(context, "101010100", "北京");
        broadcast("com.ixvetix.weather.action.weather.update");

        assertEquals("北京", city(weather, R.id.tv_city));
        assertEquals(View.GONE, widgets.getViewFor(weather).findViewById(R.id.tv_open).getVisibility());
        assertEquals("北京", city(clock, R.id.cityname));
    }

    @Test
    public void clockTicksWithinFiveSecondsAreDropped() {
        int clock = widgets.createWidget(WeatherClockWidget4x1.class, R.layout.weather_clock_widget_4x1);
        broadcast("com.ixvetix.weather.widget.time.update");
        CitySeed.located(context, "101010100", "北京");

        broadcast("com.ixvetix.weather.widget.time.update");
        assertEquals(View.VISIBLE, widgets.getViewFor(clock).findViewById(R.id.loading_view).getVisibility());

        WeatherPrefs prefs = new WeatherPrefs(context);
        prefs.setUpdateWidget4x1Time(prefs.getUpdateWidget4x1Time() - 5000);
        broadcast("com.ixvetix.weather.widget.time.update");
        assertEquals("北京", city(clock, R.id.cityname));
    }

    @Test
    public void clockTickRedrawsWhenTheLastTickTimeLiesInTheFuture() {
        int clock = widgets.createWidget(WeatherClockWidget4x1.class, R.layout.weather_clock_widget_4x1);
        CitySeed.located(context, "101010100", "北京");
        new WeatherPrefs(context).setUpdateWidget4x1Time(System.currentTimeMillis() + 3600000);

        broadcast("com.ixvetix.weather.widget.time.update");
        assertEquals("北京", city(clock, R.id.cityname));
    }

    @Test
    public void refreshButtonFetchesTheCityAndRedraws() throws Exception {
        CitySeed.save(context, "101020100", "上海");
        int id = widgets.createWidget(WeatherWidget4x2.class, R.layout.weather_widget4x2_016d);

        click(widgets.getViewFor(id).findViewById(R.id.rl_refresh));
        assertEquals("正在更新天气数据", ShadowToast.getTextOfLatestToast());

        waitFor(() -> server.last("/maya_https/weather/getMoJiWeather") != null);
        assertTrue(server.last("/maya_https/weather/getMoJiWeather").body.contains("101020100"));
        // The reply is dropped (WeatherManager reads a blanked key), so the failure path redraws.
        waitFor(() -> context.getString(R.string.str_weather_clock_hourly_widget4x3_0107).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上海", city(id, R.id.tv_city));
    }

    @Test
    public void weatherReceiverFetchesOnlyWhenAnUpdateIsDue() throws Exception {
        CitySeed.save(context, "101020100", "上海");
        context.getSharedPreferences("weather_update", Context.MODE_PRIVATE).edit()
                .putLong("lasttime", System.currentTimeMillis()).commit();
        broadcast("com.ixvetix.weather.weather.update");
        Thread.sleep(300);
        assertNull(server.last("/maya_https/weather/getMoJiWeather"));

        context.getSharedPreferences("weather_update", Context.MODE_PRIVATE).edit()
                .putLong("lasttime", System.currentTimeMillis() - new WeatherPrefs(context).getAutoUpdateTime()).commit();
        broadcast("com.ixvetix.weather.weather.update");
        waitFor(() -> server.last("/maya_https/weather/getMoJiWeather") != null);
        assertTrue(server.last("/maya_https/weather/getMoJiWeather").body.contains("101020100"));
        assertNotNull(shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm());
    }
}
