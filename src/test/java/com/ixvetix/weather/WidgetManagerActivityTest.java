package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.adapter.ColorPickerAdapter;
import com.ixvetix.weather.widget.WeatherWidget2x2;
import com.ixvetix.weather.widget.WeatherWidget2x2Configure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;

/**
 * The widget list of the "My" tab: a widget already on the home screen opens its configure screen in
 * setting mode, whose save restyles the placed widget through the app's update broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetManagerActivityTest extends TestSupport {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        CitySeed.save(context, "101020100", "上海");
        new WeatherPrefs(context).setAllowAppList(true);
    }

    @Test
    public void placedWidgetOpensItsSettingsAndSavingRestylesIt() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(WeatherWidget2x2.class, R.layout.widget_main_2x2);
        Activity manager = Robolectric.buildActivity(WidgetManagerActivity.class).setup().get();

        RecyclerView list = manager.findViewById(R.id.recycler_view);
        laidOut(list, 720, 4000);
        assertEquals(12, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("实时天气2x2", ((TextView) row.findViewById(R.id.tx_title)).getText().toString());
        row.performClick();

        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(WeatherWidget2x2Configure.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("setting", false));

        Activity settings = Robolectric.buildActivity(WeatherWidget2x2Configure.class, open).setup().get();
        RecyclerView colors = settings.findViewById(R.id.colorPickerList);
        laidOut(colors, 4000, 200);
        colors.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.itemLayout).performClick();
        click(settings.findViewById(R.id.saveBtn));

        assertTrue(settings.isFinishing());
        assertEquals(ColorPickerAdapter.COLORS[2], new WidgetPreferences(context).getWidget2x2TextColor());
        TextView city = widgets.getViewFor(id).findViewById(R.id.widget_50_50_location);
        assertEquals("上海", city.getText().toString());
        assertEquals(Color.parseColor(ColorPickerAdapter.COLORS[2]), city.getCurrentTextColor());
    }
}
