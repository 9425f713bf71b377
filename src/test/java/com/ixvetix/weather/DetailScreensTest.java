package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixvetix.weather.adapter.HourlyWeatherAdapter;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.view.Today24HourView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends TestSupport {
    private Context context;
    private WeatherData2 city;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        city = CitySeed.save(context, "101020100", "上海");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
    }

    private static View page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dayCardsOpenTheDetailOnTheirDay() {
        Activity today = Robolectric.buildActivity(WeatherDetailActivity.class,
                CitySeed.tapCard(main, 0, R.id.today_forecast_layout)).setup().get();
        ViewPager pager = today.findViewById(R.id.viewPager);
        assertEquals(16, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("上海", text(today.getWindow().getDecorView(), R.id.cityName));
        assertEquals("昨天", text(today.getWindow().getDecorView(), R.id.weekText));
        View page = page(today, 1);
        assertEquals("-1°C ~ 11°C", text(page, R.id.tempRange));
        assertEquals("50", text(page, R.id.aqiValue));
        assertEquals("优", text(page, R.id.aqiBadge));

        Activity tomorrow = Robolectric.buildActivity(WeatherDetailActivity.class,
                CitySeed.tapCard(main, 0, R.id.tomorrow_forecast_layout)).setup().get();
        assertEquals(2, ((ViewPager) tomorrow.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("0°C ~ 12°C", text(page(tomorrow, 2), R.id.tempRange));
        assertEquals("晴转多云", text(page(tomorrow, 2), R.id.summary));
    }

    @Test
    public void hourCardPagesThroughTheHoursWithDayAndNightIcons() {
        Activity hour = Robolectric.buildActivity(WeatherHourDetailActivity.class,
                CitySeed.tapCard(main, 1, R.id.hourly_detail_text)).setup().get();
        ViewPager pager = hour.findViewById(R.id.viewPager);
        assertEquals(24, pager.getAdapter().getCount());
        SimpleDateFormat label = new SimpleDateFormat("HH:00   MM/dd ", Locale.CHINA);
        assertEquals(label.format(Calendar.getInstance().getTime()), text(hour.getWindow().getDecorView(), R.id.timeText));
        assertEquals(View.GONE, hour.findViewById(R.id.previousButton).getVisibility());
        assertEquals("5°C", text(page(hour, 0), R.id.temp_text));
        assertEquals("50", text(page(hour, 0), R.id.aqi_text));

        hour.findViewById(R.id.nextButton).performClick();
        shadowOf(hour.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, hour.findViewById(R.id.previousButton).getVisibility());
        assertEquals("6°C", text(page(hour, 1), R.id.temp_text));

        // Hours between sunrise (06:30) and sunset (18:30) show the day icon, others the night one.
        int noon = (12 - Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 24) % 24;
        int night = (22 - Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 24) % 24;
        pager.setCurrentItem(noon, false);
        assertEquals(WeatherIconIds.getConditionIconRes(0),
                shadowOf(page(hour, noon).findViewById(R.id.icon).getBackground()).getCreatedFromResId());
        pager.setCurrentItem(night, false);
        assertEquals(WeatherIconIds.getNightIconRes(1),
                shadowOf(page(hour, night).findViewById(R.id.icon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void hourPageShowsItsWeatherAgainAfterTheScreenIsRecreated() {
        Activity hour = Robolectric.buildActivity(WeatherHourDetailActivity.class,
                CitySeed.tapCard(main, 1, R.id.hourly_detail_text)).setup().recreate().get();
        shadowOf(hour.getMainLooper()).idle();
        ViewPager pager = hour.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("5°C", text(pager.getChildAt(0), R.id.temp_text));
        assertEquals("50", text(pager.getChildAt(0), R.id.aqi_text));
    }

    @Test
    public void dayPageShowsItsWeatherAgainAfterTheScreenIsRecreated() {
        Activity today = Robolectric.buildActivity(WeatherDetailActivity.class,
                CitySeed.tapCard(main, 0, R.id.today_forecast_layout)).setup().recreate().get();
        shadowOf(today.getMainLooper()).idle();
        ViewPager pager = today.findViewById(R.id.viewPager);
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("-1°C ~ 11°C", text(shown.getView(), R.id.tempRange));
    }

    @Test
    public void hourChartIsMeasuredAgainWhenItGetsFewerHours() {
        RecyclerView cards = main.findViewById(R.id.recycler_view);
        Today24HourView chart = CitySeed.card(main, 1).findViewById(R.id.today_24hour_view);
        int width = chart.getWidth();
        List<HourlyWeatherAdapter.HourlyItem> hours = HourlyWeatherAdapter.buildHourlyItems(city, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        chart.setData(hours.subList(0, 12), 20, 0);
        laidOut(cards, 720, 1280);
        assertTrue(chart.getWidth() > 0 && chart.getWidth() < width);
    }

    @Test
    public void hourChartDrawsNothingOnceARefreshBringsNoHours() {
        CitySeed.card(main, 1);
        city.getHourly().clear();
        WeatherManager.getInstance(context).addCityAndRecord(city);
        context.sendBroadcast(new Intent("com.ixvetix.weather.action.weather.update")
                .setPackage(context.getPackageName()).putExtra("cityid", "101020100").putExtra("isLocation", false));
        shadowOf(main.getMainLooper()).idle();
        View chart = CitySeed.card(main, 1).findViewById(R.id.today_24hour_view);
        chart.draw(new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void locatedCityDayPageShowsTheAltitudeOfTheLatestFixAfterPagingAwayAndBack() {
        CitySeed.located(context, "101010100", "北京");
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity day = Robolectric.buildActivity(WeatherDetailActivity.class, new Intent(context, WeatherDetailActivity.class)
                .putExtra("cityId", "101010100").putExtra("isLocation", true)).setup().get();
        ViewPager pager = day.findViewById(R.id.viewPager);
        assertEquals("- -", text(page(day, 1), R.id.tv_altitude));
        pager.setCurrentItem(8, false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setAltitude(88);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        pager.setCurrentItem(1, false);
        shadowOf(day.getMainLooper()).idle();
        assertEquals("-1°C ~ 11°C", text(page(day, 1), R.id.tempRange));
        assertEquals("88m", text(page(day, 1), R.id.tv_altitude));
    }

    @Test
    public void trendCardShowsTheFortnightAndListsItsRainDays() {
        Activity month = Robolectric.buildActivity(WeatherMonthActivity.class,
                CitySeed.tapCard(main, 3, R.id.temp_trend_layout)).setup().get();
        shadowOf(month.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = month.getWindow().getDecorView();
        assertEquals("上海", text(root, R.id.city_text));
        assertEquals("15日趋势预报", text(root, R.id.temp_trend_title));
        assertEquals("25°", text(root, R.id.sub_title_temp_highest));
        assertEquals("-2°", text(root, R.id.sub_title_temp_lowest));
        assertEquals("25°", text(root, R.id.higheest_num_text));
        assertEquals("8", text(root, R.id.rain_num_text));
        Calendar today = Calendar.getInstance();
        assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日",
                text(root, R.id.month_day_text));

        click(month.findViewById(R.id.rain_layout));
        Dialog rainDays = ShadowDialog.getLatestDialog();
        assertNotNull(rainDays);
        assertTrue(rainDays.isShowing());
        assertEquals("降水日期详情", ((TextView) rainDays.findViewById(R.id.title)).getText().toString());
        assertEquals(city.getPrecip().getCount(),
                ((RecyclerView) rainDays.findViewById(R.id.recycler_view_detial)).getAdapter().getItemCount());
    }

    @Test
    public void trendCardShowsATwentyDayForecastOnOnePage() {
        List<DailyForecast> days = city.getForecastConditions();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, 15);
        Gson gson = new Gson();
        while (days.size() < 20) {
            DailyForecast next = gson.fromJson(gson.toJson(days.get(days.size() - 1)), DailyForecast.class);
            next.setDate(day.format(date.getTime()));
            days.add(next);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        WeatherManager.getInstance(context).updateCity(city);

        Activity month = Robolectric.buildActivity(WeatherMonthActivity.class,
                CitySeed.tapCard(main, 3, R.id.temp_trend_layout)).setup().get();
        shadowOf(month.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = month.getWindow().getDecorView();
        assertEquals("上海", text(root, R.id.city_text));
        assertEquals("40日趋势预报", text(root, R.id.temp_trend_title));
        assertEquals(1, ((ViewPager) month.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
