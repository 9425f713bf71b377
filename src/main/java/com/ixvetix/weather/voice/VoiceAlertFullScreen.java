package com.ixvetix.weather.voice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Voice weather alert shown over the keyguard: the alarm time and the weather passed as
 * "voice_weather". Stop ends the alarm (ALARM_DONE), hide leaves it in the notification
 * (alarm_hide). Closes when "finish_voice_alert" is broadcast.
 */
public class VoiceAlertFullScreen extends Activity {

    protected Alarm alarm;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    protected int getLayoutId() {
        return R.layout.voice_alert_fullscreen;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        alarm = getIntent().getParcelableExtra("intent.extra.alarm");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutId());

        StringBuilder text = new StringBuilder(new SimpleDateFormat("M月d日 HH:mm").format(
                new Date(alarm != null && alarm.time != 0 ? alarm.time : System.currentTimeMillis())));
        WeatherData2 weather = (WeatherData2) getIntent().getSerializableExtra("voice_weather");
        if (weather != null) {
            text.append('\n').append(weather.getCityName());
            WeatherData now = weather.getCurrentConditions();
            if (now != null) {
                text.append(' ').append(now.getWeather()).append(' ').append(now.getTemp()).append("℃");
            }
        }
        ((TextView) findViewById(R.id.alarm_alert_date)).setText(text);
        findViewById(R.id.alarm_alert_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlert(false);
            }
        });
        findViewById(R.id.alarm_alert_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hide = new Intent("alarm_hide");
                hide.setClass(VoiceAlertFullScreen.this, AlarmReceiver.class);
                hide.putExtra("intent.extra.alarm", alarm);
                sendBroadcast(hide);
                finish();
            }
        });

        IntentFilter filter = new IntentFilter("finish_voice_alert");
        AppUtils.registerReceiverNotExported(this, finishReceiver, filter);
    }

    /**
     * Stops the alarm and removes its notification through AlarmReceiver, unless the alert was
     * killed, which leaves the notification in place.
     */
    protected void dismissAlert(boolean killed) {
        if (!killed && alarm != null) {
            Intent done = new Intent("com.ixvetix.weather.ALARM_DONE");
            done.setClass(this, AlarmReceiver.class);
            done.putExtra("alarm_id", alarm.id);
            sendBroadcast(done);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        dismissAlert(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }
}
