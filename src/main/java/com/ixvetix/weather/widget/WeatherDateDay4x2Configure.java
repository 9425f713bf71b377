/*
 * Lets the user pick one of five background themes for the 4x2 day/date clock widget, then stores
 * the choice and redraws the widget. The flow mirrors the 4x1 clock configure screen. onCreate
 * reads either a "setting" flag or the widget id, and initViews builds the screen. Gallery
 * selections update selectedIndex, the preview, the label and the highlighted frame.
 * saveWidgetAndFinish writes the index through setWeatherWidgetDayDate4x2Bg and updates
 * WeatherClockDayWidget4x2. Saving requires WeatherPrefs.isAllowAppList(), which Done can turn on
 * through a VipDialog.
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

public class WeatherDateDay4x2Configure extends AppCompatActivity implements View.OnClickListener,
        EcoGalleryAdapterView.GalleryItemSelectedListener, ViewSwitcher.ViewFactory {

    private ThemeAdapter themeAdapter;

    private EcoGallery galleryView;
    private ImageSwitcher previewSwitcher;
    private TextView labelView;
    /**
     * Stays INVALID_APPWIDGET_ID when opened with the "setting" extra, because the id is only read
     * on the placement path in onCreate.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Gallery position from onItemSelected, stored on save; it is 0 until the first selection
     * callback.
     */
    private int selectedIndex = 0;
    /**
     * Parallel to themeIconIds and to frame0..frame4: index i is one theme's label, preview icon
     * and frame, so both arrays must keep five entries in the same order.
     */
    private String[] themeNames = {"黑色透明/白字", "白色透明/白字", "透明主题/白字", "透明主题/黑字", "白色透明/黑字"};
    private int[] themeIconIds = {R.drawable.ic_app_list_3, R.drawable.ic_app_list_top, R.drawable.ic_app_list_1, R.drawable.ic_app_list_2, R.drawable.ic_app_list_4};
    WeatherPrefs widgetSettings;
    /**
     * True only when the launch intent carries "setting" set to true; it controls the back button.
     */
    boolean fromSettings = false;
    ImageView frame0;
    ImageView frame1;
    ImageView frame2;
    ImageView frame3;
    ImageView frame4;

    private void initViews() {
        // This screen reuses the 4x1 clock configure layout and looks up only frames 0 to 4 from
        // it.
        setContentView(R.layout.activity_clock_widget4x1_configure);
        final ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        // The back button is only shown when opened from inside the app; on widget placement,
        // leaving without Done keeps RESULT_CANCELED.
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
        // 设置皮肤适配器
        themeAdapter = new ThemeAdapter(themeIconIds, this, 3);

        galleryView = (EcoGallery) findViewById(R.id.gallery_view);
        previewSwitcher = (ImageSwitcher) findViewById(R.id.image_theme);

        galleryView.setAdapter(themeAdapter);
        galleryView.setOnItemSelectedListener(this);
        // The gallery starts at position 1, while selectedIndex starts at 0 until onItemSelected
        // updates it.
        galleryView.setSelection(1);// 默认选中索引为1的item

        // Setting the factory makes ImageSwitcher create its child views through makeView.
        previewSwitcher.setFactory(this);
        previewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        previewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

        frame0 = findViewById(R.id.frame0);
        frame1 = findViewById(R.id.frame1);
        frame2 = findViewById(R.id.frame2);
        frame3 = findViewById(R.id.frame3);
        frame4 = findViewById(R.id.frame4);

        labelView = (TextView) findViewById(R.id.label_view);

        LinearLayout btn_help = (LinearLayout) this.findViewById(R.id.btn_help);
        btn_help.setOnClickListener(this);

        TextView btnDone = (TextView) findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);

        TextView btn_settings = (TextView) findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openAppSettings(WeatherDateDay4x2Configure.this);
                // Settings open first; if isAllowAppList() is false, saveWidgetAndFinish returns
                // early and this screen stays open.
                saveWidgetAndFinish();
                StatService.onEvent(WeatherDateDay4x2Configure.this, "时间小时4x2插件——去设置", "时间小时4x2插件——去设置");
            }
        });

        ImageView settingBtn = findViewById(R.id.settings);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openAppSettings(WeatherDateDay4x2Configure.this);
                saveWidgetAndFinish();
                StatService.onEvent(WeatherDateDay4x2Configure.this, "时间小时4x2插件——去设置", "时间小时4x2插件——去设置");
            }
        });

        ImageView infobutton = findViewById(R.id.infobutton);
        infobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.contactCustomerService(WeatherDateDay4x2Configure.this);
                StatService.onEvent(WeatherDateDay4x2Configure.this, "时间小时4x2插件——客服", "时间小时4x2插件——客服");
            }
        });
    }

    private void saveWidgetAndFinish() {
        // Without the flag nothing is saved, and the result stays RESULT_CANCELED.
        if(!widgetSettings.isAllowAppList()) {
            return;
        }

        WidgetPreferences configSaver = new WidgetPreferences(this);
        // Stores the gallery position as the 4x2 background index; choosing the fourth theme
        // stores 3.
        configSaver.setWeatherWidgetDayDate4x2Bg(selectedIndex);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        WeatherClockDayWidget4x2 widget4x1 = new WeatherClockDayWidget4x2();
        // A new provider instance is used only to redraw the placed widget with the stored
        // background right away.
        widget4x1.updateWidget(this, appWidgetManager, appWidgetId);

        // 创建回传结果
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Overrides the RESULT_CANCELED set in onCreate so the host keeps the widget with this id.
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Clears all five frames, then marks the one at position; any other position leaves none
     * marked.
     */
    private void highlightFrame(int position) {
        frame0.setBackgroundResource(R.drawable.app_list_bg);
        frame1.setBackgroundResource(R.drawable.app_list_bg);
        frame2.setBackgroundResource(R.drawable.app_list_bg);
        frame3.setBackgroundResource(R.drawable.app_list_bg);
        frame4.setBackgroundResource(R.drawable.app_list_bg);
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
        }
    }

    @Override
    public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position,
                               long id) {
        // The modulo keeps the icon index inside the five entries; the label and frame use
        // position as it is.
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
        // Called by ImageSwitcher to build each child view; FIT_CENTER keeps the preview's aspect
        // ratio.
        ImageView mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return mImageView;
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.btn_help) {
            // Saves and finishes (only when allowed) before opening the help page as a new task.
            saveWidgetAndFinish();
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("KEY_URL", "https://www.help.example/guide/weather/index");
            intent.putExtra("KEY_TITLE", "");
            intent.putExtra("isHelp", true);
            this.startActivity(intent);
            StatService.onEvent(WeatherDateDay4x2Configure.this, "时间小时4x2插件——帮助须知", "时间小时4x2插件——帮助须知");
        } else if(resId == R.id.btn_done) {
            // Done needs the flag; without it the dialog decides, and cancelling changes nothing.
            if(!widgetSettings.isAllowAppList()) {
                VipDialog dlg = new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The flag is set before saving so the guard in saveWidgetAndFinish
                        // passes.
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
                // This event is logged only when saving directly, not after the dialog.
                StatService.onEvent(this, "时间小时4x2插件——已设置", "时间小时4x2插件——已设置");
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

        widgetSettings = new WeatherPrefs(this);

        Intent intent = getIntent();
        // A "setting" launch carries no widget id; otherwise the id comes from the
        // AppWidgetManager extras.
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
                // finish() does not return from onCreate, so initViews still runs before the
                // activity closes.
                finish();
            }
        }

        initViews();
    }
}
