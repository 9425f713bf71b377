package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.entities.CityDatabaseInstaller;
import com.ixvetix.weather.entities.CityRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherAqiActivityTest extends TestSupport {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        CitySeed.save(context, "101020100", "上海");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForRank(Activity aqi) throws Exception {
        waitFor(() -> aqi.findViewById(R.id.rank_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aqiCardShowsTheReadingAndTheNationalRanking() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class))
                .setup().get();
        main.findViewById(R.id.aqi_layout).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherAqiActivity.class.getName(), card.getComponent().getClassName());

        Activity aqi = Robolectric.buildActivity(WeatherAqiActivity.class, card).setup().get();
        assertEquals("上海", text(aqi, R.id.aqi_city));
        assertEquals("75", text(aqi, R.id.aqi_value));
        assertEquals("良", text(aqi, R.id.aqi_desc));
        assertEquals("35", text(aqi, R.id.pm25_text));
        assertEquals("600", text(aqi, R.id.co_text));
        assertTrue(text(aqi, R.id.advice).startsWith("空气相对好"));

        waitForRank(aqi);
        assertEquals("全国排名    3", text(aqi, R.id.rank_text));
        assertEquals(" / 6", text(aqi, R.id.rank_ranking_text));
        assertEquals("打败50.0%", text(aqi, R.id.beat_percent_text));

        aqi.findViewById(R.id.rank_layout).performClick();
        Intent rankingIntent = shadowOf(aqi).getNextStartedActivity();
        Activity ranking = Robolectric.buildActivity(AqiRankingActivity.class, rankingIntent).setup().get();
        RecyclerView list = ranking.findViewById(R.id.recycler_view);
        laidOut(list, 720, 1600);
        assertEquals(6, list.getAdapter().getItemCount());
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("3", ((TextView) third.findViewById(R.id.lowTempTextView)).getText().toString());
        assertEquals("上海", ((TextView) third.findViewById(R.id.cityNameTextView)).getText().toString());
        assertEquals("75", ((TextView) third.findViewById(R.id.aqiValueText)).getText().toString());
        assertFalse(third.getBackground() instanceof ColorDrawable);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.getBackground() instanceof ColorDrawable);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCityMissingFromTheRankingJoinsItWithItsOwnReading() throws Exception {
        CitySeed.save(context, "101280101", "广州");
        CityDatabaseInstaller.copyCityDatabase(context);
        Intent card = new Intent(context, WeatherAqiActivity.class)
                .putExtra("cityId", "101280101").putExtra("aqi", 95).putExtra("isLocation", false);
        WeatherAqiActivity aqi = Robolectric.buildActivity(WeatherAqiActivity.class, card).setup().get();
        assertEquals("现在", aqi.chartEntries.get(0).title);
        assertEquals(95, aqi.chartEntries.get(0).type);

        waitForRank(aqi);
        assertEquals("全国排名    5", text(aqi, R.id.rank_text));
        assertEquals(" / 7", text(aqi, R.id.rank_ranking_text));
        CityRecord joined = aqi.rankings.get(4);
        assertEquals("广东", joined.cityCode);
        assertEquals("广州", joined.cityName);

        // The daily tab charts today and the days ahead.
        aqi.findViewById(R.id.aqi_daily).performClick();
        assertEquals(15, aqi.chartEntries.size());
        assertEquals("今天", aqi.chartEntries.get(0).title);
        assertEquals(50, aqi.chartEntries.get(0).type);
    }
}
