/*
 * Presents the font size picker and hands previews back and forth with FontSizeSettingActivity.
 * Each pick applies the new fontScale to this activity's Resources, opens FontSizeSettingActivity
 * with the pick in the fontSizeType extra, and finishes. currentFontSize holds the pending step
 * and defaultFontSize the step stored in WeatherPrefs. The stored step is written only when the
 * restart dialog's OK is pressed, and that also restarts the app from StartActivity. Back
 * navigation reapplies the stored scale before closing.
 */
package com.ixvetix.weather;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvetix.weather.calendar.view.CustomDialog;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.view.CustomSeekBar;

import java.util.ArrayList;

import app.settings.WeatherPrefs;

public class FontSizeSettingActivity1 extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate. The selected index of this seek bar is the font size
     * type that the rest of the class works with.
     */
    @BindView(2131231638)
    CustomSeekBar customSeekBar;
    @BindView(2131231273)
    TextView back;
    @BindView(2131231224)
    TextView fontOk;

    /**
     * Sample weather views shown under the current scale. Apart from the typeface set on
     * current_temp, the class only binds them.
     */
    @BindView(2131230980)
    TextView city_name;
    @BindView(2131231840)
    TextView quality_text;
    @BindView(2131231048)
    TextView current_temp;
    @BindView(2131231034)
    TextView curr_condition;
    @BindView(2131231853)
    TextView rain_tips;
    @BindView(2131231038)
    TextView curr_kinect;
    @BindView(2131231040)
    TextView curr_kinect_text;
    @BindView(2131231050)
    TextView current_wind;
    @BindView(2131232483)
    TextView wind_text;
    @BindView(2131231342)
    TextView humidity_text;
    @BindView(2131231340)
    TextView humidity;
    @BindView(2131231799)
    TextView pressure_text;
    @BindView(2131231797)
    TextView pressure;
    @BindView(2131232212)
    TextView tmr_date;
    @BindView(2131232214)
    TextView tmr_quality_text;
    @BindView(2131232215)
    TextView tmr_temp;
    @BindView(2131232211)
    TextView tmr_condition;
    @BindView(2131231085)
    TextView day_after_tmr_date;
    @BindView(2131231088)
    TextView day_after_tmr_quality_text;
    @BindView(2131231089)
    TextView day_after_tmr_temp;
    @BindView(2131231084)
    TextView day_after_tmr_con;

    /**
     * The three step labels. Their positions 0, 1 and 2 are the size types that applyFontScale
     * maps to 1.0, 1.1 and 1.15.
     */
    ArrayList<String> fontSizeLabels = new ArrayList<>();

    /**
     * Step stored in WeatherPrefs, read in onCreate. It is the value restored on back and the
     * value OK compares against.
     */
    int defaultFontSize = 0;
    /**
     * Pending step. It comes in through fontSizeType on a relaunch and is written to WeatherPrefs
     * only when the dialog's OK is pressed.
     */
    int currentFontSize = 0;

    WeatherPrefs settings;

    /**
     * Shows the confirmation dialog that either saves the pending step and restarts the app or
     * just closes.
     */
    private void showRestartDialog(){
        CustomDialog restartDialog = new CustomDialog(this, 2131624324);
        View hourPicker = LayoutInflater.from(this).inflate(2131362056, null);
        restartDialog.setContentView(hourPicker);
        // Tapping outside leaves the dialog open.
        restartDialog.setCanceledOnTouchOutside(false);
        //确定
        TextView ok = hourPicker.findViewById(R.id.font_change_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartDialog.dismiss();
                // The save happens before the restart, so the relaunched app finds the new step
                // already stored.
                settings.setFontSize(currentFontSize);

                Intent intent = new Intent(FontSizeSettingActivity1.this, StartActivity.class);
                intent.putExtra("isConfigurationChanged", true);
                // The task is cleared and StartActivity becomes its new root, which ends this
                // activity as well. The isConfigurationChanged extra is set to true.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
                System.gc();
            }
        });
        TextView cancel = hourPicker.findViewById(R.id.font_change_dialog_cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog leaves the preview scale applied and currentFontSize
                // unchanged.
                restartDialog.dismiss();
            }
        });

        restartDialog.show();
    }

    /**
     * Loads the three labels, selects currentFontSize, and registers the listener that relaunches
     * on every new pick.
     */
    private void setupSeekBar() {
        fontSizeLabels.clear();
        fontSizeLabels.add("\u5c0f");
        fontSizeLabels.add("\u4e2d");
        fontSizeLabels.add("\u5927");

        customSeekBar.setItems(fontSizeLabels);
        customSeekBar.setProgress(currentFontSize);
        customSeekBar.setResponseOnTouch(new CustomSeekBar.OnProgressSelectedListener() {
            @Override
            public void onProgressSelected(int progress) {
                // Picking the current step again does nothing, which avoids relaunching into the
                // same state.
                if(progress == currentFontSize){
                    return;
                }
                customSeekBar.setProgress(progress);
                currentFontSize = progress;
                // The Resources are updated first, so the activity started next inflates at the
                // chosen scale.
                applyFontScale(progress);
                // The preview continues in FontSizeSettingActivity, which relaunches back to this
                // class on its next pick. This instance finishes after the fade.
                Intent intent = new Intent(FontSizeSettingActivity1.this,FontSizeSettingActivity.class);
                intent.putExtra("fontSizeType",progress);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                finish();
            }
        });
    }

    /**
     * Turns a size type into a fontScale: 1 becomes 1.1, 2 becomes 1.15, and anything else becomes
     * 1.0. For example, with type 1, 20sp text renders at 22sp.
     */
    private void applyFontScale(int fontSizeType) {
        // 获取当前资源的配置
        Resources resources = getResources();
        // The configuration is edited directly and then pushed back through updateConfiguration.
        Configuration config = resources.getConfiguration();

        if (fontSizeType == 1) {
            config.fontScale = 1.1f;
        } else if (fontSizeType == 2) {
            config.fontScale = 1.15f;
        } else {
            config.fontScale = 1.0f;
        }

        // 更新配置
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this,Color.WHITE, true);
        setContentView(2131361908);
        // bind must run after setContentView so the views exist, and before setupSeekBar, which
        // uses customSeekBar.
        ButterKnife.bind(this);

        settings = new WeatherPrefs(this);
        defaultFontSize = settings.getFontSize();
        // Without the extra, the activity was opened directly and starts from the stored step.
        if (getIntent().hasExtra("fontSizeType")) {
            currentFontSize = getIntent().getIntExtra("fontSizeType", defaultFontSize);
        } else {
            currentFontSize = defaultFontSize;
        }
        setupSeekBar();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to the stored scale on exit keeps an unsaved preview from staying
                // applied.
                applyFontScale(defaultFontSize);
                finish();
            }
        });

        fontOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchanged selection closes at once. A changed one goes through the restart
                // dialog.
                if(currentFontSize == defaultFontSize){
                    finish();
                } else {

                    showRestartDialog();
                }
            }
        });

        // Loaded again on every create, preview relaunches included, and used only for
        // current_temp.
        Typeface mIconfont = Typeface.createFromAsset(getAssets(), "fonts/fhlight.ttf");
        current_temp.setTypeface(mIconfont);
    }

    @Override
    public void onBackPressed() {
        // The stored scale is reapplied before the default back handling finishes the activity.
        applyFontScale(defaultFontSize);
        super.onBackPressed();
    }
}
