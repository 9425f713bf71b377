/*
 * Settings screen for the morning and night weather reminders. It reads the on/off flag and two
 * reminder times from WeatherPrefs, shows them, and writes each change straight back. Toggling
 * cancels or schedules the WeatherNotifier alarm, and confirming a new time reschedules it. Times
 * are held as seconds after midnight, and the pickers open only while reminders are on.
 */
package com.ixvetix.weather;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.calendar.view.picker.TimePickerDialog;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.AppUtils;

import weather.notify.WeatherNotifier;
import app.settings.WeatherPrefs;

public class PushAlarmSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView toggleView;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Mirrors the stored flag after setupToggle runs; onClick reads it to decide whether the
     * pickers may open.
     */
    private boolean enabled = true;
    private int startSeconds = 0;
    private int endSeconds = 0;
    private WeatherPrefs prefs;

    private void bindCloseButton() {
        TextView textView = (TextView) findViewById(R.id.back);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves with result code -1 and the top-to-bottom animation, unlike the
                // bottom-to-top one used by onBackPressed.
                PushAlarmSettingActivity.this.setResult(-1);
                PushAlarmSettingActivity.this.finish();
                PushAlarmSettingActivity.this.overridePendingTransition(R.anim.b_toptobottom_in, R.anim.b_toptobottom_out);
            }
        });
    }

    private void setupToggle() {
        toggleView = (ImageView) findViewById(R.id.toggle);
        enabled = prefs.isMorningNightPush();
        if (enabled) {
            toggleView.setBackgroundResource(R.drawable.preview_setting_selected);
        } else {
            toggleView.setBackgroundResource(R.drawable.preview_setting_unselected);
        }
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the flag, updates colours, icon and alarm for the new state,
                // and only then stores it, so the saved value matches the screen. The disabled
                // colour is the same gray with an 80 alpha byte added in front.
                PushAlarmSettingActivity.this.enabled = !PushAlarmSettingActivity.this.enabled;
                if (!PushAlarmSettingActivity.this.enabled) {
                    PushAlarmSettingActivity.this.startTimeView.setTextColor(Color.parseColor("#80888e92"));
                    PushAlarmSettingActivity.this.endTimeView.setTextColor(Color.parseColor("#80888e92"));
                    PushAlarmSettingActivity.this.toggleView.setBackgroundResource(R.drawable.preview_setting_unselected);
                    StatService.onEvent(App.getAppContext(), "早晚天气提醒-关", "早晚天气提醒-关");
                    WeatherNotifier.cancelAlarm(PushAlarmSettingActivity.this);
                } else {
                    PushAlarmSettingActivity.this.startTimeView.setTextColor(Color.parseColor("#888e92"));
                    PushAlarmSettingActivity.this.endTimeView.setTextColor(Color.parseColor("#888e92"));
                    PushAlarmSettingActivity.this.toggleView.setBackgroundResource(R.drawable.preview_setting_selected);
                    StatService.onEvent(App.getAppContext(), "早晚天气提醒-开", "早晚天气提醒-开");
                    WeatherNotifier.scheduleAlarm(PushAlarmSettingActivity.this);
                }
                PushAlarmSettingActivity.this.prefs.setMorningNightPush(PushAlarmSettingActivity.this.enabled);
            }
        });
    }

    private void setupTimeViews() {
        RelativeLayout startLayout = (RelativeLayout) findViewById(R.id.startTime);
        RelativeLayout endLayout = (RelativeLayout) findViewById(R.id.endTime);
        startTimeView = (TextView) findViewById(R.id.startTimeView);
        endTimeView = (TextView) findViewById(R.id.endTimeView);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        startSeconds = prefs.getMorningPushTime();
        endSeconds = prefs.getNightPushTime();
        // A stored 0 counts as unset and becomes 21600 (06:00) or 64800 (18:00), so a saved
        // midnight also turns into the default.
        if (startSeconds == 0) {
            startSeconds = 6 * 3600;
        }
        if (endSeconds == 0) {
            endSeconds = 18 * 3600;
        }
        // Hours and minutes come from integer division; for example 27000 gives 27000 / 3600 = 7
        // and (27000 % 3600) / 60 = 30, and leftover seconds are dropped.
        startTimeView.setText(DateUtils.formatTwoDigits(startSeconds / 3600) + ":" + DateUtils.formatTwoDigits((startSeconds % 3600) / 60));
        endTimeView.setText(DateUtils.formatTwoDigits(endSeconds / 3600) + ":" + DateUtils.formatTwoDigits((endSeconds % 3600) / 60));
    }

    private void showTimePicker(final boolean isStart, int seconds) {
        // The picker opens on the hour and minute taken from the current seconds value.
        TimePickerDialog tpd = new TimePickerDialog(this, seconds / 3600, (seconds % 3600) / 60, false);
        tpd.withConfirmListener(new TimePickerDialog.TimeConfirmListener() {
            @Override
            public void onConfirm(TimePickerDialog timePickerDialog) {
                if (isStart) {
                    // For example 7:30 gives 7 * 3600 + 30 * 60 = 27000, stored at once; either
                    // time change then reschedules the alarm.
                    startSeconds = (timePickerDialog.getHour() * 60 * 60) + (timePickerDialog.getMinute() * 60);
                    prefs.setMorningPushTime(startSeconds);
                    startTimeView.setText(DateUtils.formatTwoDigits(timePickerDialog.getHour()) + ":" + DateUtils.formatTwoDigits(timePickerDialog.getMinute()));
                } else {
                    endSeconds = (timePickerDialog.getHour() * 60 * 60) + (timePickerDialog.getMinute() * 60);
                    prefs.setNightPushTime(endSeconds);
                    endTimeView.setText(DateUtils.formatTwoDigits(timePickerDialog.getHour()) + ":" + DateUtils.formatTwoDigits(timePickerDialog.getMinute()));
                }
                WeatherNotifier.scheduleAlarm(PushAlarmSettingActivity.this);
            }
        });
        tpd.show();
    }

    @Override
    public void onBackPressed() {
        // Returns result code -1 with the bottom-to-top animation before the default back
        // handling.
        setResult(-1);
        finish();
        overridePendingTransition(R.anim.b_tobottomtotop_in, R.anim.b_tobottomtotop_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startTime:
                // While reminders are off, clicks on the time rows are ignored.
                if (enabled) {
                    showTimePicker(true, startSeconds);
                    return;
                }
                return;
            case R.id.endTime:
                if (enabled) {
                    showTimePicker(false, endSeconds);
                    return;
                }
                return;
            default:
                return;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.activity_morning_night_push_setting);
        // prefs must exist before the setup methods run, since setupTimeViews and setupToggle both
        // read it.
        prefs = new WeatherPrefs(this);
        bindCloseButton();
        setupTimeViews();
        setupToggle();
    }
}
