/*
 * Shows a bottom-anchored dialog whose hour wheel (0 to 23) and minute wheel (0 to 59) use
 * positions that equal the selected values. init sets up the window and the cancel and confirm
 * rows, then setupWheels fills the wheels. getHour and getMinute read the positions directly, so
 * they depend on setupWheels having run in the constructor. Confirm dismisses and then notifies
 * the listener from withConfirmListener, while cancel only dismisses.
 */
package com.ixvetix.weather.calendar.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixvetix.weather.R;

public class TimePickerDialog extends Dialog {

	public TimePickerDialog(Context context, int hour, int minute, boolean isHourHide) {
		super(context);
		init(hour, minute, isHourHide);
	}

    private TimeConfirmListener confirmListener;
    public TimePickerDialog withConfirmListener(TimeConfirmListener listener) {
        confirmListener = listener;
        return this;
    }
    
	private void init(int hour, int minute, boolean isHourHide) {
		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
        setContentView(R.layout.datepicker_time_picker_dialog_layout);

        Window w = getWindow();
        w.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//与父窗口保持一致
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        // The listener runs after dismiss and receives this dialog, so it reads the choice through
        // getHour and getMinute.
        findViewById(R.id.rl_comfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (confirmListener!=null) {
					confirmListener.onConfirm(TimePickerDialog.this);
				}
			}
		});
        
        // wheels
        setupWheels(hour, minute, isHourHide);
	}
	
	private WheelView hourWheel;
	private WheelView minuteWheel;
    
	private void setupWheels(int hour, int minute, boolean isHourHide) {
		View tvMiddle = findViewById(R.id.tv_middle);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Converts 46 dp to pixels: at density 2.0 the side margins are 92 px. The 2 px top and
        // bottom margins are not scaled.
        int margin = (int) (46 * density);
        llp.setMargins(margin, 2, margin, 2);
        tvMiddle.setLayoutParams(llp);
        
        // hour
        hourWheel = (WheelView) findViewById(R.id.hour);
        // minute
        minuteWheel = (WheelView) findViewById(R.id.minute);

		// A hidden hour wheel still gets its adapter and the given hour below, so getHour keeps
		// returning that value.
		if (isHourHide) {
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.VISIBLE);
		} else {
			hourWheel.setVisibility(View.VISIBLE);
			minuteWheel.setVisibility(View.VISIBLE);
		}
        hourWheel.setAdapter(new NumberWheelAdapter(0, 23));
        hourWheel.setCyclic(true);
        // hour and minute serve directly as positions because both adapters start at 0.
        hourWheel.setCurrentItem(hour);

        minuteWheel.setAdapter(new NumberWheelAdapter(0, 59));
        minuteWheel.setCyclic(true);
        minuteWheel.setCurrentItem(minute);
	}

	public int getHour() {
		return hourWheel.getCurrentItem();
	}

	public int getMinute() {
		return minuteWheel.getCurrentItem();
	}
	
	public interface TimeConfirmListener {
		public void onConfirm(TimePickerDialog dialog);
	}
}
