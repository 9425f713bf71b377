/*
 * Lets the user pick one of six background themes for the 4x1 clock widget, then stores the choice
 * and redraws the widget. onCreate sets a cancelled result and reads either a "setting" flag
 * (opened from inside the app) or the widget id from the launch intent, then initViews builds the
 * screen. Each gallery selection updates selectedIndex, the preview, the label and the highlighted
 * frame, and saveWidgetAndFinish later stores selectedIndex. Saving goes ahead only while
 * WeatherPrefs.isAllowAppList() is true. If it is false, Done shows a VipDialog, and confirming
 * that dialog sets the flag before saving.
 */
package com.ixvetix.weather.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.R;
import com.ixvetix.weather.WebViewActivity;
import com.ixvetix.weather.adapter.ThemeAdapter;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.view.VipDialog;
import com.ixvetix.weather.view.ecogallery.EcoGallery;
import com.ixvetix.weather.view.ecogallery.EcoGalleryAdapterView;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;

public class ClockWidget4x1Configure extends AppCompatActivity implements View.OnClickListener,
        EcoGalleryAdapterView.GalleryItemSelectedListener, ViewSwitcher.ViewFactory {

    private ThemeAdapter themeAdapter;

    private EcoGallery galleryView;
    private ImageSwitcher previewSwitcher;
    private TextView labelView;
    /**
     * Read only when the launch intent has no "setting" extra, so it stays INVALID_APPWIDGET_ID
     * when the screen is opened from the app's settings; saveWidgetAndFinish passes whatever value
     * it holds to updateWidget and to the result intent.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Gallery position last reported by onItemSelected and written to WidgetPreferences on save;
     * it is 0 until the first selection callback.
     */
    private int selectedIndex = 0;
    /**
     * Parallel to themeIconIds and to frame0..frame5: index i gives the label, preview icon and
     * highlighted frame of one theme, so the two arrays must keep the same length and order.
     */
    private String[] themeNames = {"黑色透明/白字", "白色透明/白字", "黑色主题/白字", "透明主题/白字", "透明主题/黑字", "白色透明/黑字"};
    private int[] themeIconIds = {R.drawable.ic_app_list_6, R.drawable.ic_app_list_9, R.drawable.ic_app_list_5, R.drawable.ic_app_list_7, R.drawable.ic_app_list_8, R.drawable.ic_app_list_10};
    WeatherPrefs widgetSettings;
    /**
     * True only when the launch intent carries "setting" set to true; it decides whether the back
     * button is shown.
     */
    boolean fromSettings = false;
    ImageView frame0;
    ImageView frame1;
    ImageView frame2;
    ImageView frame3;
    ImageView frame4;
    ImageView frame5;

    private void initViews() {
        // Must run before every findViewById below, which would otherwise find no views.
        setContentView(R.layout.activity_clock_widget4x1_configure);
        final ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        // The back button only appears when opened from inside the app; from widget placement the
        // user leaves via Done or the system back key, which keeps RESULT_CANCELED.
        if(fromSettings){
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            btnBack.setVisibility(View.GONE);
        }
        frame0 = findViewById(R.id.frame0);
        frame1 = findViewById(R.id.frame1);
        frame2 = findViewById(R.id.frame2);
        frame3 = findViewById(R.id.frame3);
        frame4 = findViewById(R.id.frame4);
        frame5 = findViewById(R.id.frame5);
        // Made visible so the sixth theme has a frame; highlightFrame resets all six frames on
        // every selection.
        frame5.setVisibility(View.VISIBLE);
        labelView = (TextView) findViewById(R.id.label_view);
        // 设置皮肤适配器
        themeAdapter = new ThemeAdapter(themeIconIds, this, 0);

        previewSwitcher = (ImageSwitcher) findViewById(R.id.image_theme);

        galleryView = (EcoGallery) findViewById(R.id.gallery_view);
        galleryView.setAdapter(themeAdapter);
        galleryView.setOnItemSelectedListener(this);
        // The gallery starts at position 1, while selectedIndex starts at 0 until onItemSelected
        // updates it.
        galleryView.setSelection(1);// 默认选中索引为1的item

        // ImageSwitcher builds its two child views through makeView when the factory is set, so
        // this must happen before the switcher is used.
        previewSwitcher.setFactory(this);
        previewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        previewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

        LinearLayout btn_help = (LinearLayout) this.findViewById(R.id.btn_help);
        btn_help.setOnClickListener(this);

        TextView btnDone = (TextView) findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);

        TextView btn_settings = (TextView) findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openAppSettings(ClockWidget4x1Configure.this);
                // Settings open first; if isAllowAppList() is false, saveWidgetAndFinish returns
                // early and this screen stays open behind them.
                saveWidgetAndFinish();
                StatService.onEvent(ClockWidget4x1Configure.this, "时间4x1插件——去设置", "时间4x1插件——去设置");
            }
        });

        ImageView settingBtn = findViewById(R.id.settings);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openAppSettings(ClockWidget4x1Configure.this);
                saveWidgetAndFinish();
                StatService.onEvent(ClockWidget4x1Configure.this, "时间4x1插件——去设置", "时间4x1插件——去设置");
            }
        });

        ImageView infobutton = findViewById(R.id.infobutton);
        infobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.contactCustomerService(ClockWidget4x1Configure.this);
                StatService.onEvent(ClockWidget4x1Configure.this, "时间4x1插件——客服", "时间4x1插件——客服");
            }
        });
    }

    private void saveWidgetAndFinish() {
        // Without the flag nothing is stored and the result stays RESULT_CANCELED, so the host
        // does not keep a newly placed widget.
        if(!widgetSettings.isAllowAppList()) {
            return;
        }

        WidgetPreferences configSaver = new WidgetPreferences(this);
        // Stores the gallery position as the background index; picking the third theme stores 2.
        configSaver.setClockWidget4x1Bg(selectedIndex);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // A fresh provider instance is used only to call updateWidget, so the widget redraws with
        // the new background at once.
        WeatherClockWidget4x1 widget4x1 = new WeatherClockWidget4x1();
        widget4x1.updateWidget(this, appWidgetManager, appWidgetId);

        // 创建回传结果
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Replaces the RESULT_CANCELED set in onCreate; the widget id in the extras tells the host
        // which placement succeeded.
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Resets all six frames to the normal background, then marks the one at position; a position
     * outside 0..5 leaves every frame unselected.
     */
    private void highlightFrame(int position) {
        frame0.setBackgroundResource(R.drawable.app_list_bg);
        frame1.setBackgroundResource(R.drawable.app_list_bg);
        frame2.setBackgroundResource(R.drawable.app_list_bg);
        frame3.setBackgroundResource(R.drawable.app_list_bg);
        frame4.setBackgroundResource(R.drawable.app_list_bg);
        frame5.setBackgroundResource(R.drawable.app_list_bg);
        if(position == 0) {
            frame0.setBackgroundResource(R.drawable.app_list_bg_selected);
        } else if(position == 1) {
            frame1.setBackgroundResource(R.drawable.app_list_bg_selected);
        } else if(position == 2) {
            frame2.setBackgroundResource(R.drawable.app_list_bg_selected);
        } else if(position == 3) {
            frame3.setBackgroundResource(R.drawable.app_list_bg_selected);
        } else if(position == 4) {
            frame4.setBackgroundResource(R.drawable.app_list_bg_selected);
        } else if(position == 5) {
            frame5.setBackgroundResource(R.drawable.app_list_bg_selected);
        }
    }

    @Override
    public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position,
                               long id) {
        // The modulo keeps the icon index inside the array's six entries; the label and frame
        // below use position directly.
        previewSwitcher.setBackgroundResource(themeIconIds[position % themeIconIds.length]);
        selectedIndex = position;
        labelView.setText(themeNames[position]);
        highlightFrame(position);
    }

    @Override
    public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

    }

    @Override
    public View makeView() {
        // Called by ImageSwitcher for each of its child views; FIT_CENTER scales the preview to
        // fit while keeping its aspect ratio.
        ImageView mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return mImageView;
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.btn_help) {
            // Saves and finishes first (only when allowed), then opens the help page in
            // WebViewActivity; FLAG_ACTIVITY_NEW_TASK starts it as a new task.
            saveWidgetAndFinish();
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("KEY_URL", "https://www.help.example/guide/weather/index");
            intent.putExtra("KEY_TITLE", "");
            intent.putExtra("isHelp", true);
            this.startActivity(intent);
            StatService.onEvent(ClockWidget4x1Configure.this, "时间4x1插件——帮助须知", "时间4x1插件——帮助须知");
        } else if(resId == R.id.btn_done) {
            // Without the flag, nothing is saved until the user confirms the dialog; cancelling
            // leaves the screen as it is.
            if(!widgetSettings.isAllowAppList()) {
                VipDialog dlg = new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The flag is set first so the guard at the top of saveWidgetAndFinish
                        // lets the save through.
                        widgetSettings.setAllowAppList(true);
                        saveWidgetAndFinish();
                    }

                    @Override
                    public void onCancel() {
                        // do nothing
                    }
                });
                dlg.show();
            } else {
                saveWidgetAndFinish();
                // This event is logged only on the direct path, not after confirming the dialog.
                StatService.onEvent(this, "时间4x1插件——已设置", "时间4x1插件——已设置");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setTranslucentStatusBar(this, Color.parseColor("#016982"));
        // Set the result to CANCELED. This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        // Created before initViews because both the Done handler and saveWidgetAndFinish read it.
        widgetSettings = new WeatherPrefs(this);

        Intent intent = getIntent();
        // There are two launch modes: from app settings (flag only, no widget id) or from widget
        // placement (widget id in extras).
        if(intent.hasExtra("setting")) {
            fromSettings = intent.getBooleanExtra("setting", false);
        } else {
            // Find the widget id from the intent.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            // If they gave us an intent without the widget id, just bail.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                // finish() does not leave onCreate, so initViews below still runs before the
                // activity closes.
                finish();
            }
        }

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // StatService pause and resume calls are paired with the activity lifecycle for session
        // tracking.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
