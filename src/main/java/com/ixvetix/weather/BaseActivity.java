/*
 * Base activity that runs StatusBarUtils.init on each screen right after the framework's onCreate.
 */
package com.ixvetix.weather;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvetix.weather.utils.StatusBarUtils;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.init(this);
    }

}
