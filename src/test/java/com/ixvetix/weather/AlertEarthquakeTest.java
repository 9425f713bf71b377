package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

@RunWith(RobolectricTestRunner.class)
public class AlertEarthquakeTest extends TestSupport {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        CitySeed.located(context, "101270101", "成都");
    }

    @Test
    public void alertAndEarthquakeCardsOpenTheirScreens() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class))
                .setup().get();
        Intent alertTap = CitySeed.tapCard(main, 0, R.id.alert_layout_1);
        assertEquals(AlertActivity.class.getName(), alertTap.getComponent().getClassName());
        Activity alert = Robolectric.buildActivity(AlertActivity.class, alertTap).setup().get();
        assertEquals("成都", ((TextView) alert.findViewById(R.id.title_name)).getText().toString());
        RecyclerView list = alert.findViewById(R.id.recycler_view);
        laidOut(list, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("大风蓝色预警", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("预计今天有6级大风", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals("加固门窗", ((TextView) row.findViewById(R.id.txt3)).getText().toString());

        Intent quakeTap = CitySeed.tapCard(main, 0, R.id.earthquake_layout);
        assertTrue(quakeTap.getBooleanExtra("isLocation", false));
        Activity quake = Robolectric.buildActivity(EarthquakeActivity.class, quakeTap).setup().get();
        assertEquals("四川发生3.1级地震\n震源深度10千米",
                ((TextView) quake.findViewById(R.id.earthquake_text)).getText().toString());
        quake.findViewById(R.id.back).performClick();
        assertTrue(quake.isFinishing());
    }

    @Test
    public void thunderstormGaleAlertShowsItsOwnTips() {
        WeatherData2 city = CitySeed.city("101270101", "成都", 120);
        WeatherData2.AlertInfo alert = city.getAlerts().get(0);
        alert.setName("雷雨大风");
        alert.setLevel("黄色");
        alert.setType("雷雨大风黄色");
        WeatherManager.getInstance(context).insertCity(city);

        Activity screen = Robolectric.buildActivity(AlertActivity.class,
                new Intent(context, AlertActivity.class).putExtra("cityid", "101270101")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        laidOut(list, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("雷雨大风黄色预警", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("带伞", ((TextView) row.findViewById(R.id.txt3)).getText().toString());
    }
}
