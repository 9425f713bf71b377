package com.ixvetix.weather;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvetix.weather.utils.PrivacyDialogs;

import app.settings.WeatherPrefs;

/**
 * The launcher. On the first run it shows the consent dialog, whose buttons open MainActivity and
 * finish this screen; afterwards it opens MainActivity at once, passing on the intent's extras
 * (widget and notification city ids).
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeatherPrefs prefs = new WeatherPrefs(this);
        if (prefs.isShowAgreement()) {
            // The first open, from which MainActivity counts the day before statistics are
            // authorised on some channels.
            if (prefs.getFirstOpenAppTime() == 0) {
                prefs.setFirstOpenAppTime(System.currentTimeMillis());
            }
            PrivacyDialogs.showTouristDialog(this);
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
