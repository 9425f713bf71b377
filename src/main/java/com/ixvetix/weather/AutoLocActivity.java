/*
 * Settings screen for two preferences read through ProviderPreferences: a boolean flag under
 * "widget_auto_loc" and an interval in milliseconds under "widget_auto_loc_rate". onCreate
 * initialises ProviderPreferences before the two init methods read from it, so that order must
 * stay. Tapping the rate row opens a list dialog, and the chosen interval is written straight to
 * preferences and shown in the row. Tapping the switch flips the flag, restyles the row and
 * schedules or cancels the WeatherNotifier alarm. Leaving by the close button or back sets
 * RESULT_OK for the caller.
 */
package com.ixvetix.weather;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.adapter.StringListAdapter;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;
import com.ixvetix.weather.utils.AppUtils;

import weather.notify.WeatherNotifier;

public class AutoLocActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Interval read from preferences in initRateView, in milliseconds; it is used only to build
     * the initial row text.
     */
    private int savedInterval = 0;

    /**
     * Mirrors the "widget_auto_loc" preference; it defaults to true here and in the preference
     * read, and each switch tap toggles it before saving.
     */
    boolean autoLocEnabled = true;

    private TextView rateText;

    private ImageView autoLocSwitch;

    /**
     * Picker rows, in the same order as the position branches in showRatePicker; adding or
     * reordering labels needs a matching change there.
     */
    private String[] rateLabels = {
            "10分钟",
            "30分钟",
            "1小时",
            "2小时",
            "4小时",
            "6小时",
            "不更新"
    };

    /**
     * Interval chosen in the picker, in milliseconds, and the value stored under
     * "widget_auto_loc_rate"; the last row stores 0.
     */
    private int pendingInterval = 0;

    /**
     * Builds a list dialog from rateLabels that closes on an outside touch; a tap persists the
     * selection at once, with no confirm step.
     */
    private void showRatePicker(Context context) {
        final CustomDialog dlg = new CustomDialog(context, R.style.Theme_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pick_list, null);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        StringListAdapter rateAdapter = new StringListAdapter(context, rateLabels);
        RecyclerView recyclerView = view.findViewById(R.id.cityList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(rateAdapter);

        rateAdapter.setOnItemClickListener(new StringListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position maps to milliseconds as minutes × 60000: 0 → 600000, 1 → 1800000, 2 →
                // 3600000, 3 → 7200000, 4 → 14400000, 5 → 21600000; any other position, including
                // the last row 6, falls through to 0.
                if (position == 0) {
                    pendingInterval = 600000;
                } else if (position == 1) {
                    pendingInterval = 1800000;
                } else if (position == 2) {
                    pendingInterval = 3600000;
                } else if (position == 3) {
                    pendingInterval = 7200000;
                } else if (position == 4) {
                    pendingInterval = 14400000;
                } else if (position == 5) {
                    pendingInterval = 21600000;
                } else {
                    pendingInterval = 0;
                }
                // Guards the array lookups, so a position beyond the labels skips the event and
                // the text update but still stores 0 and closes the dialog.
                if (position < rateLabels.length) {
                    StatService.onEvent(context, "自动更新" + rateLabels[position], "自动更新" + rateLabels[position]);
                }
                ProviderPreferences.putInt("widget_auto_loc_rate", pendingInterval);
                // Here the row shows the chosen label, while on the next open initRateView renders
                // the stored value as hours:minutes instead.
                if (rateText != null) {
                    if (position < rateLabels.length) {
                        rateText.setText(rateLabels[position]);
                    }
                }
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which this order keeps.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtils.setTranslucentStatusBar(this, Color.parseColor("#50000000"));

        setContentView(R.layout.auto_loc_setting);

        // Must run before initRateView and initAutoLocSwitch, because both read preferences.
        ProviderPreferences.init(this);

        setupCloseButton();

        initRateView();

        initAutoLocSwitch();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onBackPressed();
    }

    private void setupCloseButton() {
        TextView btnClose = findViewById(R.id.btnBack);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                AutoLocActivity.this.finish();
                overridePendingTransition(R.anim.scale_center_out, R.anim.fade_out_medium);
            }
        });
    }

    private void initRateView() {
        RelativeLayout rateLayout = (RelativeLayout) findViewById(R.id.rate_layout);
        rateText = (TextView) findViewById(R.id.rate_num);
        rateLayout.setOnClickListener(this);

        // Falls back to 600000 ms when nothing has been saved yet.
        savedInterval = ProviderPreferences.getInt("widget_auto_loc_rate", 600000);

        // Shown as hours:minutes of the stored milliseconds, e.g. 600000 gives "00:10".
        int hour = savedInterval / 3600000;
        // Hours are the whole multiples of 3600000 and minutes are the remainder in 60000 units;
        // for example, 7200000 gives "02:00" and 0 gives "00:00".
        int min = savedInterval % 3600000 / 60000;

        rateText.setText(DateUtils.formatTwoDigits(hour) + ":" + DateUtils.formatTwoDigits(min));
    }

    private void initAutoLocSwitch() {
        autoLocSwitch = (ImageView) findViewById(R.id.switch_auto_loc);
        // The switch drawable comes from the stored flag, which defaults to enabled.
        autoLocEnabled = ProviderPreferences.getBoolean("widget_auto_loc", true);
        if (autoLocEnabled) {
            autoLocSwitch.setBackgroundResource(R.drawable.switch_open);
        } else {
            autoLocSwitch.setBackgroundResource(R.drawable.switch_close);
        }
        autoLocSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggled first, so the branch below applies the new state; when disabled, the
                // rate text switches to a half-transparent grey.
                autoLocEnabled = !autoLocEnabled;
                if (!autoLocEnabled) {
                    rateText.setTextColor(Color.parseColor("#80888e92"));
                    autoLocSwitch.setBackgroundResource(R.drawable.switch_close);
                    StatService.onEvent(App.getAppContext(), "插件自动定位-关", "插件自动定位-关");
                    // Disabling cancels the WeatherNotifier alarm and enabling schedules it again,
                    // both with this activity as the context.
                    WeatherNotifier.cancelAlarm(AutoLocActivity.this);
                } else {
                    rateText.setTextColor(Color.parseColor("#888e92"));
                    autoLocSwitch.setBackgroundResource(R.drawable.switch_open);
                    StatService.onEvent(App.getAppContext(), "插件自动定位-开", "插件自动定位-开");
                    WeatherNotifier.scheduleAlarm(AutoLocActivity.this);
                }

                // Saved after the alarm change, so the stored flag matches the last tap.
                ProviderPreferences.putBoolean("widget_auto_loc", autoLocEnabled);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the rate row is registered with this listener; the other views use their own
        // anonymous listeners.
        if (v.getId() == R.id.rate_layout) {
            showRatePicker(AutoLocActivity.this);
        }
    }
}
