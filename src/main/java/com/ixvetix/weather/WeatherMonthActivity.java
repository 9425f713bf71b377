/*
 * Hosts a WeatherTrendFragment for one city under a white status bar, passing on the "cityId" and
 * "isLocation" extras, and closes when the back icon is tapped. The click handler is wired by
 * ButterKnife from the @OnClick annotation, so bind has to follow setContentView.
 */
package com.ixvetix.weather;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.fragment.WeatherTrendFragment;
import com.ixvetix.weather.utils.AppUtils;

/**
 * 描述: 天气预报趋势图
 */
public class WeatherMonthActivity extends AppCompatActivity {

    WeatherTrendFragment trendFragment;

    @OnClick({R.id.back_icon})
    public void OnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_icon) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.activity_30day);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        String cityId = bundle.getString("cityId");
        boolean isLocationCity = bundle.getBoolean("isLocation");

        trendFragment = WeatherTrendFragment.newInstance(cityId, isLocationCity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace puts the fragment into day30Content and removes any fragment already held there.
        transaction.replace(R.id.day30Content, trendFragment);
        transaction.commit();
    }
}
