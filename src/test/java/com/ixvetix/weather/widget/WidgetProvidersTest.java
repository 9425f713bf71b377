package com.ixvetix.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvetix.weather.CitySeed;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collection;

import app.settings.WeatherPrefs;

/**
 * Each of the 12 home-screen widgets, placed as the launcher places it: the provider's onUpdate
 * draws its own layout from the saved city, and its configure screen (APPWIDGET_CONFIGURE) saves
 * the style and redraws the widget.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WidgetProvidersTest extends TestSupport {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> providers() {
        return Arrays.asList(new Object[][]{
                {WeatherWidget4x2.class, R.layout.weather_widget4x2_016d, R.id.tv_city, R.id.ll_container, R.id.tv_open, WeatherWidget4x2Configure.class, R.id.addButton},
                {WeatherWidget4x1.class, R.layout.widget_4x1, R.id.widget_city_4x1, R.id.dataLayout, R.id.reloadBtn, WeatherWidget4x1Configure.class, R.id.btnConfirm},
                {WeatherWidget2x2.class, R.layout.widget_main_2x2, R.id.widget_50_50_location, R.id.widget_content, R.id.widget_text_empty, WeatherWidget2x2Configure.class, R.id.saveBtn},
                {WeatherWidget4x3.class, R.layout.widget_layout_4x3, R.id.topTitle, R.id.widget4x3_weather_info_layout, R.id.tipsBtn, WeatherWidget4x3Configure.class, R.id.add},
                {WeatherClockWidget4x1.class, R.layout.weather_clock_widget_4x1, R.id.cityname, R.id.weather_view, R.id.loading_view, WeatherClockWidget4x1Configure.class, R.id.addWidgetBtn},
                {WeatherClockWidget4x2.class, R.layout.widget_clock_4x2, R.id.city_name, R.id.weather_content, R.id.twl_first, WeatherClockWidget4x2Configure.class, R.id.confirm},
                {WeatherClockDayWidget4x2.class, R.layout.weather_clock_day_widget_4x2, R.id.city, R.id.llay_widget_main, R.id.no_data_ll, WeatherClockDayWidget4x2Configure.class, R.id.btnAdd},
                {WeatherClockHourlyWidget4x2.class, R.layout.widget_clock_hourly_layout_4x2, R.id.cityname, R.id.weather_layout, R.id.location_layout, WeatherClockHourlyWidget4x2Configure.class, R.id.unlockLayout},
                {WeatherClockHourlyWidget4x3.class, R.layout.weather_clock_hourly_widget4x3_0174, R.id.city, R.id.tv_air_sense, R.id.no_city, WeatherClockHourlyWidget4x3Configure.class, R.id.applyBtn},
                {WeatherBigClockWidget4x2.class, R.layout.widget_weather_big_clock_4x2, R.id.location_text, R.id.weather_content, R.id.weather_default, WeatherBigClockWidget4x2Configure.class, R.id.util_btn_add},
                {WeatherTwoCityWidget4x2.class, R.layout.weather_two_city_appwidget4x2, R.id.txt_city, R.id.line1, R.id.line0, WeatherTwoCityWidget4x2Configure.class, R.id.confirm_layout},
                {WidgetMonth4x2.class, R.layout.widget_month_4x2, R.id.cityNameText, R.id.weatherInfoLayout, R.id.noCityHint, WidgetMonth4x2Configure.class, R.id.widget_vip},
        });
    }

    private final Class<? extends AppWidgetProvider> provider;
    private final int layout;
    private final int cityView;
    private final int content;
    private final int prompt;
    private final Class<? extends Activity> configure;
    private final int addButton;

    private Context context;
    private ShadowAppWidgetManager widgets;

    public WidgetProvidersTest(Class<? extends AppWidgetProvider> provider, int layout, int cityView, int content,
                               int prompt, Class<? extends Activity> configure, int addButton) {
        this.provider = provider;
        this.layout = layout;
        this.cityView = cityView;
        this.content = content;
        this.prompt = prompt;
        this.configure = configure;
        this.addButton = addButton;
    }

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    @Test
    public void placedWidgetShowsTheSavedCity() {
        CitySeed.located(context, "101010100", "北京");
        int id = widgets.createWidget(provider, layout);
        ShadowLooper.idleMainLooper();

        View view = widgets.getViewFor(id);
        assertEquals("北京", ((TextView) view.findViewById(cityView)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(content).getVisibility());
        assertEquals(View.GONE, view.findViewById(prompt).getVisibility());
    }

    @Test
    public void configureScreenSavesAndDrawsTheNewWidget() {
        int id = widgets.createWidget(provider, layout);
        View before = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, before.findViewById(prompt).getVisibility());
        new WeatherPrefs(context).setAllowAppList(true);
        CitySeed.save(context, "101020100", "上海");

        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(configure, intent).setup();
        Activity activity = controller.get();
        click(activity.findViewById(addButton));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals(id, result.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        View after = widgets.getViewFor(id);
        assertEquals("上海", ((TextView) after.findViewById(cityView)).getText().toString());
    }
}
