package com.ixvetix.weather;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvetix.weather.utils.AppUtils;

/**
 * The "About" screen of the "My" tab: the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.version_text)).setText(getString(R.string.app_name) + " V" + AppUtils.getVersionName(this));
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
