package com.ixvetix.weather;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;

/**
 * Shows the earthquake conditions (title and description of each) of the city given by the
 * "cityId" and "isLocation" extras of the earthquake card.
 */
public class EarthquakeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeatherData2 city = WeatherManager.getInstance(this).findCity(getIntent().getStringExtra("cityId"),
                getIntent().getBooleanExtra("isLocation", false));
        if (city == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_earthquake);
        ((TextView) findViewById(R.id.title_name)).setText(city.getCityName());
        StringBuilder text = new StringBuilder();
        for (WeatherData2.EarthquakeInfo info : city.getEarthquakes()) {
            text.append(text.length() > 0 ? "\n\n" : "").append(info.getTitle()).append('\n').append(info.getDesc());
        }
        ((TextView) findViewById(R.id.earthquake_text)).setText(text);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
