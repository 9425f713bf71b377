/*
 * Edits one alarm. onCreate takes an Alarm from the intent, or makes a new one and hides delete.
 * bindAlarmData then copies the alarm's repeat days into repeatDays and its time into calendar,
 * and a picker listener keeps calendar in step with the picker. A day tap flips one repeatDays
 * entry and repaints all seven labels. Save writes calendar and repeatDays back into the alarm and
 * asks AlarmScheduler to validate it, then adds it or updates it and closes with RESULT_OK. Delete
 * removes the alarm by id before closing.
 */
package com.ixvetix.weather;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.ToastUtils;
import com.ixvetix.weather.view.ClockDatePicker;
import com.ixvetix.weather.voice.Alarm;
import com.ixvetix.weather.voice.AlarmScheduler;

import java.util.Calendar;

public class VoiceAlarmSetting extends AppCompatActivity {
	// Selected repeat days, index 0 is Monday through index 6 Sunday
	boolean[] repeatDays = new boolean[7];
	
	@BindView(R.id.back)
	TextView back;
	@BindView(R.id.clockDatePicker)
	ClockDatePicker clockDatePicker;
	@BindView(R.id.mon_text)
	TextView monText;
	@BindView(R.id.tues_text)
	TextView tuesText;
	@BindView(R.id.wed_text)
	TextView wedText;
	@BindView(R.id.thur_text)
	TextView thurText;
	@BindView(R.id.fri_text)
	TextView friText;
	@BindView(R.id.sat_text)
	TextView satText;
	@BindView(R.id.sun_text)
	TextView sunText;
	@BindView(R.id.delete_bt)
	TextView deleteBt;
	
	/**
	 * Holds the time being edited; save reads only HOUR_OF_DAY and MINUTE, and the other fields
	 * stay at the moment the calendar was created.
	 */
	Calendar calendar;
	/**
	 * The alarm being edited; onCreate sets it before bindAlarmData and it is never null
	 * afterwards.
	 */
	private Alarm alarm;

	private void bindAlarmData() {
		for (int i = 0; i < 7; ++i) {
			// A non-repeating alarm leaves every day unticked, whatever its day bits hold.
			// isDaySet and setDay use the same 0 to 6 index, so a save round-trips the selection.
			if (this.alarm.daysOfWeek.isRepeating())
				this.repeatDays[i] = this.alarm.daysOfWeek.isDaySet(i);
			else
				this.repeatDays[i] = false;
		}
		updateDayViews();
		if (calendar == null)
			calendar = Calendar.getInstance();
		// 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so hour 7 and minutes 30 set the
		// calendar to 7:30 before the picker is initialised from it.
		this.calendar.set(11, this.alarm.hour);
		this.calendar.set(12, this.alarm.minutes);
		this.clockDatePicker.init(this, this.calendar);
		// Without this listener calendar would keep the starting time, and save would store that
		// time unchanged.
		this.clockDatePicker.setOnDateChangedListener(new ClockDatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(ClockDatePicker picker) {
				int hour = picker.getHour();
				int minute = picker.getMinute();
				VoiceAlarmSetting.this.calendar.set(11, hour);
				VoiceAlarmSetting.this.calendar.set(12, minute);
			}
		});
	}

	private void closeScreen() {
		finish();
		overridePendingTransition(R.anim.mh_host_no_anim, R.anim.mh_host_out_to_bottom);
	}

	/**
	 * Repaints all seven day labels from repeatDays: a set day gets white text and the selected
	 * background, a clear day gets the alarm_day_text colour and the unselected background.
	 */
	private void updateDayViews() {
		if (this.repeatDays[0]) {
			this.monText.setTextColor(getResources().getColor(R.color.white));
			this.monText.setBackgroundResource(R.mipmap.icon_day_selected);
		} else {
			this.monText.setTextColor(getResources().getColor(R.color.alarm_day_text));
			this.monText.setBackgroundResource(R.mipmap.icon_day_unselected);
		}

		if (this.repeatDays[1]) {
			this.tuesText.setTextColor(getResources().getColor(R.color.white));
			this.tuesText.setBackgroundResource(R.mipmap.icon_day_selected);
		} else {
			this.tuesText.setTextColor(getResources().getColor(R.color.alarm_day_text));
			this.tuesText.setBackgroundResource(R.mipmap.icon_day_unselected);
		}

		if (this.repeatDays[2]) {
			this.wedText.setTextColor(getResources().getColor(R.color.white));
			this.wedText.setBackgroundResource(R.mipmap.icon_day_selected);
		} else {
			this.wedText.setTextColor(getResources().getColor(R.color.alarm_day_text));
			this.wedText.setBackgroundResource(R.mipmap.icon_day_unselected);
		}

		if (this.repeatDays[3]) {
			this.thurText.setTextColor(getResources().getColor(R.color.white));
			this.thurText.setBackgroundResource(R.mipmap.icon_day_selected);
		} else {
			this.thurText.setTextColor(getResources().getColor(R.color.alarm_day_text));
			this.thurText.setBackgroundResource(R.mipmap.icon_day_unselected);
		}

		if (this.repeatDays[4]) {
			this.friText.setTextColor(getResources().getColor(R.color.white));
			this.friText.setBackgroundResource(R.mipmap.icon_day_selected);
		} else {
			this.friText.setTextColor(getResources().getColor(R.color.alarm_day_text));
			this.friText.setBackgroundResource(R.mipmap.icon_day_unselected);
		}

		if (this.repeatDays[5]) {
			this.satText.setTextColor(getResources().getColor(R.color.white));
			this.satText.setBackgroundResource(R.mipmap.icon_day_selected);
		} else {
			this.satText.setTextColor(getResources().getColor(R.color.alarm_day_text));
			this.satText.setBackgroundResource(R.mipmap.icon_day_unselected);
		}

		if (this.repeatDays[6]) {
			this.sunText.setTextColor(getResources().getColor(R.color.white));
			this.sunText.setBackgroundResource(R.mipmap.icon_day_selected);
		} else {
			this.sunText.setTextColor(getResources().getColor(R.color.alarm_day_text));
			this.sunText.setBackgroundResource(R.mipmap.icon_day_unselected);
		}
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK here makes the list screen reload even though nothing was saved.
		setResult(-1);
		closeScreen();
		super.onBackPressed();
	}

	@OnClick({R.id.back, R.id.mon_text, R.id.tues_text, R.id.wed_text, R.id.thur_text,
			R.id.fri_text, R.id.sat_text, R.id.sun_text, R.id.save_text, R.id.delete_bt})
	public void onClick(View view) {
		switch (view.getId()) {
			default:
				break;
			// Sets no result, so the caller gets the default RESULT_CANCELED and does not reload.
			case R.id.back:
				closeScreen();
				break;
			case R.id.mon_text:
				// XOR with true flips the entry: false becomes true, and a second tap turns it
				// back to false.
				this.repeatDays[0] ^= true;
				updateDayViews();
				break;
			case R.id.tues_text:
				this.repeatDays[1] ^= true;
				updateDayViews();
				break;
			case R.id.wed_text:
				this.repeatDays[2] ^= true;
				updateDayViews();
				break;
			case R.id.thur_text:
				this.repeatDays[3] ^= true;
				updateDayViews();
				break;
			case R.id.fri_text:
				this.repeatDays[4] ^= true;
				updateDayViews();
				break;
			case R.id.sat_text:
				this.repeatDays[5] ^= true;
				updateDayViews();
				break;
			case R.id.sun_text:
				this.repeatDays[6] ^= true;
				updateDayViews();
				break;
			case R.id.delete_bt:
				// The delete button is shown only for an alarm passed in the intent; the alarm is
				// removed by its id.
				AlarmScheduler.deleteAlarm(this, this.alarm.id);
				setResult(-1);
				closeScreen();
				break;
			case R.id.save_text:
				// HOUR_OF_DAY runs from 0 to 23, so 9 pm is saved as hour 21.
				this.alarm.hour = this.calendar.get(Calendar.HOUR_OF_DAY);
				this.alarm.minutes = this.calendar.get(Calendar.MINUTE);
				this.alarm.enabled = true;
				for (int i = 0; i < this.repeatDays.length; ++i)
					this.alarm.daysOfWeek.setDay(i, this.repeatDays[i]);
				// A rejected alarm only shows a toast; nothing is stored and the screen stays open
				// so the time or days can be changed.
				if (AlarmScheduler.isInvalidAlarm(this, this.alarm)) {
					ToastUtils.showToastRes(this, R.string.short_duration_alarm, 1);
				} else {
					// An id of -1 marks an alarm that has not been stored yet
					if (this.alarm.id == -1)
						AlarmScheduler.addAlarm(this, this.alarm);
					else
						AlarmScheduler.updateAlarm(this, this.alarm);
					// RESULT_OK makes VoiceAlarmActivity reload its list.
					setResult(-1);
					closeScreen();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 (FEATURE_NO_TITLE) has to be requested before setContentView.
		requestWindowFeature(1);
		AppUtils.setTranslucentStatusBar(this, Color.parseColor("#50000000"));
		setContentView(R.layout.activity_voice_alarm_setting);
		ButterKnife.bind(this);
		// getParcelableExtra returns null when no alarm was passed, and that case creates a new
		// alarm.
		this.alarm = ((Alarm) getIntent().getParcelableExtra("intent.extra.alarm"));
		if (this.alarm == null) {
			this.alarm = new Alarm();
			this.deleteBt.setVisibility(View.GONE);
		}else{
			this.deleteBt.setVisibility(View.VISIBLE);
		}
		// Must come after ButterKnife.bind and the alarm assignment, because it uses both the
		// bound views and alarm.
		bindAlarmData();
	}
}
