package com.ixvetix.weather;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.adapter.AirQualityAdapter;
import com.ixvetix.weather.entities.CityRecord;

import java.util.List;

/**
 * The national AQI ranking that WeatherAqiActivity passes in "aqiRankings" (sorted, rank in id),
 * with the row of the current city ("rank") highlighted and scrolled into view.
 */
public class AqiRankingActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi_ranking);
        List<CityRecord> rankings = (List<CityRecord>) getIntent().getSerializableExtra("aqiRankings");
        int rank = getIntent().getIntExtra("rank", -1);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AirQualityAdapter(this, rankings, rank));
        if (rank > 0) {
            recyclerView.scrollToPosition(rank - 1);
        }
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
