package com.ixvetix.weather;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.adapter.AlertAdapter;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;

/**
 * Lists the weather alerts of the saved city named by the "cityid" extra (alert card, widgets).
 */
public class AlertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeatherData2 city = WeatherManager.getInstance(this).getCachedCity(getIntent().getStringExtra("cityid"));
        if (city == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_alert);
        ((TextView) findViewById(R.id.title_name)).setText(city.getCityName());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AlertAdapter(this, city.getAlerts()));
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
