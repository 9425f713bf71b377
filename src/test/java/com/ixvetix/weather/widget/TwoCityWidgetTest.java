package com.ixvetix.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvetix.weather.CitySeed;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The two-city widget placed with two saved cities shows the default one and the other one beside it. */
@RunWith(RobolectricTestRunner.class)
public class TwoCityWidgetTest extends TestSupport {

    @Test
    public void placedWidgetShowsBothSavedCities() {
        Context context = CitySeed.agreed();
        CitySeed.save(context, "101290101", "昆明");
        WeatherData2 lhasa = CitySeed.city("101140101", "拉萨", 75);
        lhasa.getCurrentConditions().setTemp("3");
        WeatherManager.getInstance(context).addCityAndRecord(lhasa);

        int id = shadowOf(AppWidgetManager.getInstance(context))
                .createWidget(WeatherTwoCityWidget4x2.class, R.layout.weather_two_city_appwidget4x2);
        ShadowLooper.idleMainLooper();

        View view = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        assertEquals("昆明", text(view, R.id.txt_city));
        assertEquals("12", text(view, R.id.txt_temp));
        assertEquals("拉萨", text(view, R.id.txt_city2));
        assertEquals("3", text(view, R.id.txt_temp2));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
