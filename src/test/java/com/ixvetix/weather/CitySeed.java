package com.ixvetix.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;

/**
 * Saved cities for the screen tests, stored the way the app stores them (WeatherManager), with
 * a fortnight of forecasts from yesterday on, 24 hours, an alert, an earthquake and living indexes.
 */
public final class CitySeed {

    private CitySeed() {
    }

    /** The application past consent and out of visitor mode, as after the first start; a fresh WeatherManager. */
    public static Application agreed() {
        Application context = RuntimeEnvironment.getApplication();
        WeatherManager.instance = null;
        WeatherPrefs prefs = new WeatherPrefs(context);
        prefs.setShowAgreement(false);
        prefs.setVisitorMode(false);
        prefs.setPermissionShow(false);
        return context;
    }

    public static WeatherData2 city(String cityId, String name, int aqi) {
        WeatherData2 city = new WeatherData2();
        city.setCityId(cityId);
        city.setCityName(name);
        WeatherData now = new WeatherData();
        now.setWeather("晴");
        now.setTemp("12");
        now.setIcon("0");
        now.setHumidity("40");
        now.setPressure("1016");
        now.setWindDirect("北风");
        now.setWindPower("2");
        now.setRealFeel("11");
        now.setTips("天气晴好");
        now.setValue(String.valueOf(aqi));
        now.setPm25("35");
        now.setPm10("60");
        now.setSo2("5");
        now.setNo2("20");
        now.setCo("0.6");
        now.setO3("80");
        now.setCityName(name);
        now.setPubTime(String.valueOf(System.currentTimeMillis()));
        now.setUpdateTime(String.valueOf(System.currentTimeMillis() / 1000));
        ArrayList<WeatherData.AppRecommend> indexes = new ArrayList<>();
        String[] names = {"穿衣", "紫外线", "洗车", "运动", "感冒"};
        for (int i = 0; i < names.length; i++) {
            WeatherData.AppRecommend index = new WeatherData.AppRecommend();
            index.setName(names[i]);
            index.setStatus("适宜" + i);
            index.setDescription(names[i] + "说明");
            index.setType(0);
            index.setTag(String.valueOf(i + 1));
            indexes.add(index);
        }
        now.setIndex(indexes);
        city.setCurrentConditions(now);

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 16; i++) {
            DailyForecast forecast = new DailyForecast();
            forecast.setDate(day.format(date.getTime()));
            forecast.setSunrise("06:30");
            forecast.setSunset("18:30");
            forecast.setConditionDay(i % 2 == 0 ? "晴" : "小雨");
            forecast.setConditionNight("多云");
            forecast.setImgDay(i % 2 == 0 ? "0" : "7");
            forecast.setImgNight("1");
            forecast.setTempDay(String.valueOf(10 + i));
            forecast.setTempNight(String.valueOf(i - 2));
            forecast.setWindDirectDay("北风");
            forecast.setWindPowerDay("2级");
            forecast.setWindDirectNight("南风");
            forecast.setWindPowerNight("1级");
            forecast.setValue(String.valueOf(40 + 10 * i));
            city.getForecastConditions().add(forecast);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        WeatherData2.TemperatureStats rain = new WeatherData2.TemperatureStats();
        for (DailyForecast forecast : city.getForecastConditions()) {
            if (forecast.getConditionDay().contains("雨")) {
                rain.getDates().add(forecast.getDate());
            }
        }
        rain.setCount(rain.getDates().size());
        city.setPrecip(rain);
        city.setMaxTempDay(city.getForecastConditions().get(15).getDate());
        city.setMinTempDay(city.getForecastConditions().get(0).getDate());
        SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        for (int i = 0; i < 24; i++) {
            WeatherData2.HourlyForecast forecast = new WeatherData2.HourlyForecast();
            forecast.setHour(String.valueOf(hour.get(Calendar.HOUR_OF_DAY)));
            forecast.setFullTime(hourFormat.format(hour.getTime()));
            forecast.setTemp(String.valueOf(5 + i % 10));
            forecast.setCondition("晴");
            forecast.setIconDay("0");
            forecast.setIconNight("1");
            forecast.setHumidity("50");
            forecast.setWindDir("北风");
            forecast.setWindSpeed("3");
            forecast.setAqi(String.valueOf(50 + i));
            city.getHourly().add(forecast);
            hour.add(Calendar.HOUR_OF_DAY, 1);
        }
        WeatherData2.AlertInfo alert = new WeatherData2.AlertInfo();
        alert.setName("大风");
        alert.setLevel("蓝色");
        alert.setType("大风蓝色");
        alert.setContent("预计今天有6级大风");
        alert.setPubTime(hourFormat.format(Calendar.getInstance().getTime()));
        city.getAlerts().add(alert);
        WeatherData2.EarthquakeInfo quake = new WeatherData2.EarthquakeInfo();
        quake.setTitle("四川发生3.1级地震");
        quake.setDesc("震源深度10千米");
        city.getEarthquakes().add(quake);
        return city;
    }

    /**
     * The card at the position on the page of the only saved city, laid out on a tall screen (twice,
     * so that pagers inside the card fill their pages).
     */
    static View card(Activity main, int position) {
        RecyclerView cards = main.findViewById(R.id.recycler_view);
        cards.scrollToPosition(position);
        for (int i = 0; i < 2; i++) {
            TestSupport.laidOut(cards, 720, 1280);
        }
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view of that card and gives the intent the tap started. */
    static Intent tapCard(Activity main, int position, int viewId) {
        card(main, position).findViewById(viewId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Stores a city as the user adds one (ordered after the others). */
    public static WeatherData2 save(Context context, String cityId, String name) {
        WeatherData2 city = city(cityId, name, 75);
        WeatherManager.getInstance(context).addCityAndRecord(city);
        return city;
    }

    /** Stores the located city and the location it came from. */
    public static WeatherData2 located(Context context, String cityId, String name) {
        WeatherData2 city = city(cityId, name, 120);
        city.setLoaded(true);
        LocationPrefs location = new LocationPrefs(context);
        location.setCityId(cityId);
        location.setCityCn(name);
        location.setCity(name);
        WeatherManager.getInstance(context).insertCity(city);
        return city;
    }
}
