/*
 * Shows the detailed conditions for one hour of one city's forecast, such as icon, temperature,
 * wind, visibility, pressure, humidity, rainfall, radiation and AQI. newInstance stores the city
 * id, location flag and hourly index as arguments. onCreateView inflates the layout once and binds
 * the widgets through initViews. onActivityCreated then looks up the city's WeatherData2, takes
 * today's sunrise and sunset hours from the daily list, and fills every widget from the selected
 * hourly entry, ending with updateAqi. Filling relies on onCreateView having already bound the
 * widgets.
 */
package com.ixvetix.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.ChartDay;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.view.LazyFragment;
import com.ixvetix.weather.view.RoundTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherDetailFragment extends LazyFragment {

    private TextView aqiLevel;
    private TextView windLevel;
    private RoundTextView aqiValue;
    private TextView windDirection;
    private TextView windSpeed;
    private TextView temperature;
    private TextView weatherDesc;
    private TextView weatherText;
    private TextView visibility;
    private TextView pressure;
    private TextView humidity;
    private TextView rainfall;
    private TextView solarRadiation;
    RelativeLayout aqiContainer;
    private ImageView weatherIcon;

    /**
     * Inflated layout kept for the fragment's lifetime, so later onCreateView calls reuse it and
     * the widgets bound by initViews stay valid.
     */
    private View rootView5;
    /**
     * Hours of day (0–23) from today's daily entry. Both stay 0 when no entry matches today, and
     * then the day test in onActivityCreated can never pass, so the night icon is used.
     */
    private int sunsetHour;
    private int sunriseHour;
    /**
     * Index into the hourly list, read from the "pos" argument.
     */
    private int position;
    private WeatherData2 weatherInfo;

    /**
     * Must run only after rootView5 is inflated, and it runs only on the first inflate. Every
     * widget that onActivityCreated and updateAqi write to is bound here.
     */
    private void initViews() {
        weatherIcon = (ImageView) rootView5.findViewById(R.id.icon);
        temperature = (TextView) rootView5.findViewById(2131232148);
        weatherDesc = (TextView) rootView5.findViewById(2131231006);
        aqiLevel = (TextView) rootView5.findViewById(2131230872);
        windDirection = (TextView) rootView5.findViewById(2131232483);
        windSpeed = (TextView) rootView5.findViewById(2131232487);
        aqiContainer = (RelativeLayout) rootView5.findViewById(2131231839);
        aqiValue = (RoundTextView) rootView5.findViewById(2131231840);
        windLevel = (TextView) rootView5.findViewById(2131231778);
        weatherText = (TextView) rootView5.findViewById(2131230991);
        visibility = (TextView) rootView5.findViewById(2131232415);
        pressure = (TextView) rootView5.findViewById(2131231799);
        humidity = (TextView) rootView5.findViewById(2131231342);
        rainfall = (TextView) rootView5.findViewById(2131231796);
        solarRadiation = (TextView) rootView5.findViewById(2131231148);
    }

    /**
     * Packs the city id, location flag and hourly index into the arguments read back in
     * onActivityCreated.
     */
    public static WeatherDetailFragment newInstance(String name, boolean gps, int num) {
        WeatherDetailFragment f = new WeatherDetailFragment();
        Bundle args = new Bundle();
        args.putString("cityId", name);
        args.putBoolean("isLocation", gps);
        args.putInt("pos", num);
        f.setArguments(args);
        return f;
    }


    /**
     * Turns the hour's AQI string into a number and sets the level text, badge text, badge colour
     * and container visibility. A blank string becomes the marker 1000. A non-numeric string makes
     * Integer.parseInt throw a NumberFormatException.
     */
    private void updateAqi(WeatherData2.HourlyForecast forecastCondition) {
        if (forecastCondition != null) {
            int aqiNumber;
            if (!StringHelper.isBlank(forecastCondition.getAqi())) {
                aqiNumber = Integer.parseInt(forecastCondition.getAqi());
            } else {
                aqiNumber = 1000;
            }
            String level;
            // Example: an AQI of "75" sets the level to "75" and sets the badge text and colour
            // from WeatherUtils for 75. With the marker, the level comes from a string resource
            // and the badge keeps whatever it showed before.
            if (aqiNumber != 1000) {
                level = aqiNumber + "";
                String airQualityLevel = WeatherUtils.getAirQualityText(getContext(), aqiNumber);
                // The badge shows the air-quality text with a fixed substring removed, and its
                // background uses the AQI colour with a corner radius of 10.
                aqiValue.setText(airQualityLevel.replace("污染",""));
                aqiValue.setColorAndRadius(getContext().getResources().getColor(WeatherUtils.getAqiColorRes(aqiNumber)), 10);
            } else {
                level = getResources().getString(2131558834);
            }
            // A reading of 0 hides the whole container, even though the level text is still set to
            // "0" below.
            if (aqiNumber == 0) {
                aqiContainer.setVisibility(View.GONE);
            } else {
                aqiContainer.setVisibility(View.VISIBLE);
            }
            aqiLevel.setText(level);
        }
    }

    /**
     * Runs after onCreateView, so the widgets are already bound. If the city lookup fails, the
     * method returns at once and the layout stays unfilled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String name = args.getString("cityId");
            boolean gps = args.getBoolean("isLocation");
            // The city is found by id together with the location flag. A null result stops all
            // filling below.
            weatherInfo = WeatherManager.getInstance(getContext()).findCity(name, gps);
            position = getArguments().getInt("pos");
            // The arguments are kept after reading, so a re-created fragment can look the city up
            // again.
        }
        if (weatherInfo == null) {
            return;
        }
        List<DailyForecast> dailyForecasts = weatherInfo.getForecastConditions();
        // Sunrise and sunset are read only when there are at least two daily entries. With one
        // entry, both hours stay 0.
        if (dailyForecasts != null && dailyForecasts.size() > 1) {
            for (DailyForecast dayData : dailyForecasts) {
                String date = dayData.getDate();
                // Entries with a blank date, or one without a dash, are skipped.
                if (StringHelper.isBlank(date) || !date.contains("-")) {
                    continue;
                }
                ChartDay chartDay = new ChartDay();
                // A "year-month-day" date gives the chart text "month/day". The calendar is set to
                // that day, with month 5 stored as index 4 because Calendar months start at 0.
                String[] strings = date.split("-");
                if (strings.length > 2) {
                    chartDay.setDayText(strings[1] + "/" + strings[2]);
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.set(Calendar.YEAR, Integer.parseInt(strings[0]));
                    startCalendar.set(Calendar.MONTH, Integer.parseInt(strings[1]) - 1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strings[2]));
                    // Only the entry whose day is today is used. Its sunset and sunrise times are
                    // parsed, only their hour of day is kept, and the loop stops at that first
                    // match.
                    if (DateUtils.daysBetween(startCalendar, Calendar.getInstance()) == 0) {
                        Calendar sunsetCalendar = Calendar.getInstance();
                        sunsetCalendar.setTime(DateUtils.parseDateTime(dayData.getSunset()));
                        sunsetHour = sunsetCalendar.get(Calendar.HOUR_OF_DAY);
                        Calendar sunriseCalendar = Calendar.getInstance();
                        sunriseCalendar.setTime(DateUtils.parseDateTime(dayData.getSunrise()));
                        sunriseHour = sunriseCalendar.get(Calendar.HOUR_OF_DAY);
                        break;
                    }
                }
            }
        }

        // The hourly entry at position is shown. An index outside the list throws, because get
        // does no range check here.
        ArrayList<WeatherData2.HourlyForecast> hourlyForecasts = weatherInfo.getHourly();
        if (hourlyForecasts != null && hourlyForecasts.size() > 0) {
            WeatherData2.HourlyForecast forecastCondition = hourlyForecasts.get(position);
            if (forecastCondition != null) {
                if (!StringHelper.isBlank(forecastCondition.getIconDay())) {
                    // This icon is overwritten by the day/night branch below, which also parses
                    // getIconDay after the same blank check.
                    weatherIcon.setBackgroundResource(WeatherIconIds.getNightIconRes(Integer.valueOf(forecastCondition.getIconDay())));
                }
                // The entry's hour decides day or night. With sunrise 6 and sunset 18, hours 7 to
                // 18 use the day icon, while hour 6 and hour 19 use the night icon, because
                // sunrise is excluded and sunset is included.
                int i = Integer.parseInt(forecastCondition.getHour());
                // hours between sunrise and sunset use the day icon
                if (i <= sunsetHour && i > sunriseHour) {
                    if (!StringHelper.isBlank(forecastCondition.getIconDay())) {
                        weatherIcon.setBackgroundResource(WeatherIconIds.getConditionIconRes(Integer.valueOf(forecastCondition.getIconDay())));
                    }
                } else if (!StringHelper.isBlank(forecastCondition.getIconNight())) {
                    weatherIcon.setBackgroundResource(WeatherIconIds.getNightIconRes(Integer.valueOf(forecastCondition.getIconNight())));
                }
                // Temperature and condition are set without the blank check used for the fields
                // below.
                temperature.setText(forecastCondition.getTemp() + "°C");
                weatherDesc.setText(forecastCondition.getCondition());
                // Each optional field below shows its value plus a unit when it is not blank, and
                // the placeholder "  - -" otherwise.
                if (!StringHelper.isBlank(forecastCondition.getWindDir())) {
                    windDirection.setText(forecastCondition.getWindDir());
                } else {
                    windDirection.setText("  - -");
                }
                if (!StringHelper.isBlank(forecastCondition.getWindSpeed())) {
                    windSpeed.setText(forecastCondition.getWindSpeed() + "m/s");
                } else {
                    windSpeed.setText("  - -");
                }
                // The label bound as windLevel shows the PM2.5 value, and the one bound as
                // weatherText shows the cloud rate.
                if (!StringHelper.isBlank(forecastCondition.getPm25())) {
                    windLevel.setText(forecastCondition.getPm25());
                } else {
                    windLevel.setText("  - -");
                }
                if (!StringHelper.isBlank(forecastCondition.getCloudRate())) {
                    weatherText.setText(forecastCondition.getCloudRate());
                } else {
                    weatherText.setText("  - -");
                }
                if (!StringHelper.isBlank(forecastCondition.getVisibility())) {
                    visibility.setText(forecastCondition.getVisibility() + "km");
                } else {
                    visibility.setText("  - -");
                }
                if (!StringHelper.isBlank(forecastCondition.getPressure())) {
                    pressure.setText(forecastCondition.getPressure() + "hpa");
                } else {
                    pressure.setText("  - -");
                }
                if (!StringHelper.isBlank(forecastCondition.getHumidity())) {
                    humidity.setText(forecastCondition.getHumidity() + "%");
                } else {
                    humidity.setText("  - -");
                }
                if (!StringHelper.isBlank(forecastCondition.getPrecipitation())) {
                    rainfall.setText(forecastCondition.getPrecipitation() + "mm/h");
                } else {
                    // Rainfall is the one field whose fallback is a zero reading rather than the
                    // placeholder.
                    rainfall.setText("0mm/h");
                }
                if (!StringHelper.isBlank(forecastCondition.getDswrf())) {
                    solarRadiation.setText(forecastCondition.getDswrf() + "W/m2");
                } else {
                    solarRadiation.setText("  - -");
                }
                // AQI is filled last, from the same hourly entry.
                updateAqi(forecastCondition);
            }
        }
    }

    /**
     * Returns the cached view when there is one. It first detaches the view from its old parent,
     * because Android throws if a view that already has a parent is added to a container again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (null != rootView5) {
            ViewGroup parent = (ViewGroup) rootView5.getParent();
            if (parent != null) {
                parent.removeView(rootView5);
            }
            return rootView5;
        }
        // The layout is inflated with attachToRoot false, so the fragment manager does the
        // attaching. The widgets are then bound once, through initViews.
        rootView5 = inflater.inflate(2131361929, container, false);
        initViews();
        return rootView5;
    }
}
