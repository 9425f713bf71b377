/*
 * Connects VoiceAlarmSetting's fields and clicks. The constructor finds each view in source and
 * assigns the TextView and ClockDatePicker fields on the activity. Nine views (back, the seven
 * days and delete) get both a field and a click listener, while save_text gets only a listener.
 * Every listener forwards to activity.onClick, which tells views apart by id. All ten clickable
 * views are kept so that unbind can detach them. unbind then clears target and every field, and it
 * may run only once.
 */
package com.ixvetix.weather;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.view.ClockDatePicker;

public class VoiceAlarmSetting_ViewBinding implements Unbinder {
	/**
	 * Each clickable view is kept so unbind can remove its listener.
	 */
	private View monView;
	private View satView;
	private View saveView;
	/**
	 * The bound activity; it becomes null on unbind, which is how a second unbind is detected.
	 */
	private VoiceAlarmSetting target;
	private View thurView;
	private View tuesView;
	private View wedView;
	private View backView;
	private View friView;
	private View sunView;
	private View deleteView;

	public VoiceAlarmSetting_ViewBinding(final VoiceAlarmSetting activity, View source) {
		this.target = activity;
		// Looked up once as a plain View because it serves both as the TextView field and as the
		// click source; Butter Knife reports the description string if the id is missing.
		View view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
		// castView fails if the view found under this id is not a TextView.
		activity.back = ((TextView) Utils.castView(view, R.id.back, "field 'back'", TextView.class));
		this.backView = view;
		// The debouncing listener drops a click that arrives before it has re-enabled itself after
		// the previous one.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		// The picker gets a field but no listener here; its changes reach the activity through the
		// listener set in bindAlarmData.
		activity.clockDatePicker = ((ClockDatePicker) Utils.findRequiredViewAsType(source,
				R.id.clockDatePicker, "field 'clockDatePicker'", ClockDatePicker.class));
		// The same lookup, cast and listener steps repeat for each day label, and all of them
		// forward to the one onClick that switches on view id.
		view = Utils.findRequiredView(source, R.id.mon_text, "field 'monText' and method 'onClick'");
		activity.monText = ((TextView) Utils.castView(view, R.id.mon_text, "field 'monText'", TextView.class));
		this.monView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tues_text, "field 'tuesText' and method 'onClick'");
		activity.tuesText = ((TextView) Utils.castView(view, R.id.tues_text, "field 'tuesText'", TextView.class));
		this.tuesView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.wed_text, "field 'wedText' and method 'onClick'");
		activity.wedText = ((TextView) Utils.castView(view, R.id.wed_text, "field 'wedText'", TextView.class));
		this.wedView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.thur_text, "field 'thurText' and method 'onClick'");
		activity.thurText = ((TextView) Utils.castView(view, R.id.thur_text, "field 'thurText'", TextView.class));
		this.thurView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.fri_text, "field 'friText' and method 'onClick'");
		activity.friText = ((TextView) Utils.castView(view, R.id.fri_text, "field 'friText'", TextView.class));
		this.friView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.sat_text, "field 'satText' and method 'onClick'");
		activity.satText = ((TextView) Utils.castView(view, R.id.sat_text, "field 'satText'", TextView.class));
		this.satView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.sun_text, "field 'sunText' and method 'onClick'");
		activity.sunText = ((TextView) Utils.castView(view, R.id.sun_text, "field 'sunText'", TextView.class));
		this.sunView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		// deleteBt is both a field, whose visibility onCreate sets, and a click source.
		view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onClick'");
		activity.deleteBt = ((TextView) Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", TextView.class));
		this.deleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		// save_text has only a method binding, so there is no cast and no activity field, but the
		// view is still kept for unbind.
		view = Utils.findRequiredView(source, R.id.save_text, "method 'onClick'");
		this.saveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		VoiceAlarmSetting activity = this.target;
		// Calling unbind twice throws, because target was cleared the first time.
		if (activity == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		// After this the activity's view fields are null, so updateDayViews and bindAlarmData must
		// not run once the views are unbound.
		activity.back = null;
		activity.clockDatePicker = null;
		activity.monText = null;
		activity.tuesText = null;
		activity.wedText = null;
		activity.thurText = null;
		activity.friText = null;
		activity.satText = null;
		activity.sunText = null;
		activity.deleteBt = null;
		// Detaching each listener stops the views from calling back into the activity after
		// unbind.
		this.backView.setOnClickListener(null);
		this.backView = null;
		this.monView.setOnClickListener(null);
		this.monView = null;
		this.tuesView.setOnClickListener(null);
		this.tuesView = null;
		this.wedView.setOnClickListener(null);
		this.wedView = null;
		this.thurView.setOnClickListener(null);
		this.thurView = null;
		this.friView.setOnClickListener(null);
		this.friView = null;
		this.satView.setOnClickListener(null);
		this.satView = null;
		this.sunView.setOnClickListener(null);
		this.sunView = null;
		this.deleteView.setOnClickListener(null);
		this.deleteView = null;
		this.saveView.setOnClickListener(null);
		this.saveView = null;
	}
}
