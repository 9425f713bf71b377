/*
 * Lets the user style the two-city 4x2 weather widget before it is placed or, when opened with a
 * "setting" extra, restyle it later. onCreate works out the mode and widget id and applies any
 * pending theme preset to WidgetPreferences. initViews then loads the stored text color,
 * background color, alpha and image path into fields and draws a live preview. The pickers and
 * seek bar change only those fields and the preview, and nothing is saved until saveWidget writes
 * all four values together. Choosing a custom image runs a pick-then-crop flow through
 * onActivityResult before the path reaches bgImagePath.
 */
package com.ixvetix.weather.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;
import com.ixvetix.weather.utils.StringHelper;

import com.ixvetix.weather.CorpImgActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.adapter.BackgroundAdapter;
import com.ixvetix.weather.adapter.ColorPickerAdapter;
import com.ixvetix.weather.entities.CityEntry;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;
import com.ixvetix.weather.view.VipDialog;

public class WeatherTwoCityWidget4x2Configure extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preset labels indexed by the pending background index read in onCreate; each label is passed
     * to CityLookup.createTheme to get that preset's colors and alpha.
     */
    public static String[] themePresets = {"黑色透明/白字",
            "白色透明/白字",
            "白色透明/黑字",
            "透明主题/白字",
            "透明主题/黑字"};
    @BindView(R.id.previewBg)
    ImageView previewBg;
    @BindView(R.id.font_color_recycler_view)
    RecyclerView fontColorRecyclerView;
    @BindView(R.id.progress_bar)
    SeekBar bgAlphaSeekBar;
    @BindView(R.id.progress_text_view)
    TextView progressText;
    @BindView(R.id.background_recycler_view)
    RecyclerView bgRecyclerView;
    /**
     * Holds the flag that saveWidget and the confirm button check; saving stops with no message
     * while isAllowAppList is false.
     */
    WeatherPrefs vipManager;
    WidgetPreferences widgetPrefs;
    BackgroundAdapter bgAdapter;
    /**
     * Stays INVALID_APPWIDGET_ID in setting mode, because onCreate reads the extra only when the
     * "setting" extra is absent.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * True when launched with the "setting" extra to edit a widget rather than configure a newly
     * added one; it selects the broadcast path in saveWidget and makes the close button visible.
     */
    boolean settingMode = false;
    /**
     * Background opacity as a percent from 0 to 100, matching the seek bar; every drawable alpha
     * is derived from it, e.g. 40 gives (int)(40 / 100f * 255) = 102.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    /**
     * Path of the cropped background image; initViews and the seek bar listener preview it only
     * while bgColor is exactly "#111111".
     */
    String bgImagePath = "";
    /**
     * Set when a save is attempted from the confirm or settings button; outside setting mode,
     * onDestroy shows the cancel toast only while this is still false.
     */
    boolean saved = false;

    /**
     * Loads the stored styling into the fields and wires every preview control; it must run after
     * widgetPrefs exists and after onCreate has written any preset, or the preview shows the older
     * values.
     */
    private void initViews() {
        fontColor = widgetPrefs.getWidgetTwoCity4x2TextColor();
        bgColor = widgetPrefs.getWidgetTwoCity4x2BgColor();
        bgAlpha = widgetPrefs.getWidgetTwoCity4x2BgColorAlpha();
        bgImagePath = widgetPrefs.getWidgetTwoCity4x2BgImg();
        applyFontColor(fontColor);
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(this, fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(colorAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        fontColorRecyclerView.setLayoutManager(layoutManager);
        colorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int i, String colorItem) {
                fontColor = colorItem;
                applyFontColor(fontColor);
            }
        });

        // 预览背景图
        GradientDrawable bg = new GradientDrawable();
        // This one drawable is shared by the seek bar and background listeners, which change its
        // alpha and color and set it again, so the preview keeps the last chosen color.
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(Color.parseColor(bgColor));
        bg.setCornerRadius(30);
        bg.setAlpha((int) (bgAlpha / 100f * 255));
        // The stored image replaces the color preview only when the stored color is exactly
        // "#111111" and a path is set; otherwise the rounded color rectangle is shown.
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
            Bitmap pic = ImageUtils.loadBitmap(this, bgImagePath);
            RoundRectBitmapDrawable drawable = new RoundRectBitmapDrawable(pic, 20);
            drawable.setAlpha((int) (bgAlpha / 100f * 255));
            previewBg.setImageDrawable(drawable);
        } else {
            previewBg.setImageDrawable(bg);
        }
        progressText.setText(bgAlpha + "%");
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg));
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Rebuilds the preview on every change: in image mode the bitmap is reloaded from
                // bgImagePath with the new alpha, otherwise only the shared drawable's alpha
                // changes.
                bgAlpha = i;
                progressText.setText(i + "%");
                bgAlphaSeekBar.setProgress(bgAlpha);
                if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
                    Bitmap pic = ImageUtils.loadBitmap(WeatherTwoCityWidget4x2Configure.this, bgImagePath);
                    RoundRectBitmapDrawable drawable = new RoundRectBitmapDrawable(pic, 20);
                    drawable.setAlpha((int) (bgAlpha / 100f * 255));
                    previewBg.setImageDrawable(drawable);
                } else {
                    bg.setAlpha((int) (bgAlpha / 100f * 255));
                    previewBg.setImageDrawable(bg);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //********* 背景 themes 图
        bgAdapter = new BackgroundAdapter(this, bgColor);
        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setAdapter(bgAdapter);
        LinearLayoutManager bgLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        bgRecyclerView.setLayoutManager(bgLayoutManager);
        bgAdapter.setOnBackgroundSelectListener(new BackgroundAdapter.OnBackgroundSelectListener() {
            @Override
            public void onBackgroundSelected(int i, String colorItem) {
                // bgColor is assigned before the branch, so choosing entry 0 changes it before any
                // image has been returned.
                bgColor = colorItem;
                // Entry 0 starts the image flow: request code 1003 brings the picked image back to
                // onActivityResult, which then opens the crop screen.
                if (i == 0) {
                    // 手动选择本地图片为背景
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1003);
                } else {
                    // Entry 1 also resets opacity to 40 percent and updates both the label and the
                    // seek bar; other entries keep the current alpha.
                    if (i == 1) {
                        bgAlpha = 40;
                        progressText.setText(bgAlpha + "%");
                        bgAlphaSeekBar.setProgress(bgAlpha);
                    }
                    bg.setAlpha((int) (bgAlpha / 100f * 255));
                    bg.setColor(Color.parseColor(bgColor));
                    previewBg.setImageDrawable(bg);
                }
            }
        });
        ImageView gearBtn = (ImageView) findViewById(R.id.fanhui_layout);
        // The fanhui_layout view serves as a close button only in setting mode and is hidden
        // otherwise; this listener replaces the one attached by the view binding, and both only
        // finish.
        if (settingMode) {

            gearBtn.setVisibility(View.VISIBLE);
            gearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            gearBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Writes all four style values, then either redraws the new widget and returns its id with
     * RESULT_OK (configure mode) or sends the update broadcast (setting mode), and closes; while
     * isAllowAppList is false it neither saves nor closes.
     */
    private void saveWidget() {
        if (!vipManager.isAllowAppList()) {
            return;
        }

        widgetPrefs.setWidgetTwoCity4x2BgColor(bgColor);
        widgetPrefs.setWidgetTwoCity4x2BgColorAlpha(bgAlpha);
        widgetPrefs.setWidgetTwoCity4x2TextColor(fontColor);
        widgetPrefs.setWidgetTwoCity4x2BgImg(bgImagePath);
        // The host adds a newly placed widget only when RESULT_OK carries its EXTRA_APPWIDGET_ID,
        // and it does not draw the widget the first time, so updateWidget is called here first.
        if (!settingMode) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            WeatherTwoCityWidget4x2 weatherWidget = new WeatherTwoCityWidget4x2();
            weatherWidget.updateWidget(this, appWidgetManager, appWidgetId);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
        } else {
            Intent i = new Intent("com.ixvetix.weather.widget.update");
            // setPackage limits delivery of the update action to receivers inside this app.
            i.setPackage(getPackageName());
            sendBroadcast(i);
        }
        finish();
    }

    /**
     * Puts sample text and the given color on one preview TextView; Color.parseColor throws
     * IllegalArgumentException for a color string it cannot read.
     */
    private void setTextAndColor(int id, String v, String color) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(v);
        textView.setTextColor(Color.parseColor(color));
    }

    /**
     * Repaints the fixed sample preview in the given color: the text views, the tinted weather
     * icon and the divider line all take it, while the two badge backgrounds and the clock icon
     * keep their own drawables.
     */
    private void applyFontColor(String color) {
        TextView shiguang_wendu_textView = (TextView) findViewById(R.id.shiguang_wendu_textView);
        shiguang_wendu_textView.setBackgroundResource(R.drawable.ic_weather_widget_shiguang_icon_bg);
        shiguang_wendu_textView.setText("优");

        TextView shiguang_duxes_textView = (TextView) findViewById(R.id.shiguang_duxes_textView);
        shiguang_duxes_textView.setBackgroundResource(R.drawable.ic_weather_widget_shiguang_icon_bg);
        shiguang_duxes_textView.setText("优");

        ImageView shiguang_button = (ImageView) findViewById(R.id.shiguang_button);
        shiguang_button.setBackgroundResource(R.drawable.ic_wetherwidget_clock_next);

        ImageView tianqi_type_icon = (ImageView) findViewById(R.id.tianqi_type_icon);
        tianqi_type_icon.setImageBitmap(ImageUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_common_white_weather_yellow), Color.parseColor(color)));

        FrameLayout tianqi_config_single_common_line = (FrameLayout) findViewById(R.id.tianqi_config_single_common_line);
        tianqi_config_single_common_line.setBackgroundColor(Color.parseColor(color));

        setTextAndColor(R.id.tianqi_city_text, "北京市", color);
        setTextAndColor(R.id.tianqi_config_single_common_tianqi_type, "多云", color);
        setTextAndColor(R.id.tianqi_config_lar_bottom_wendu, "26", color);
        setTextAndColor(R.id.textView25, "°", color);
        setTextAndColor(R.id.jinri_short_tianqi_type_text_view, "今天", color);
        setTextAndColor(R.id.jinri_short_tianqi_range_text_view, "20~30°", color);
        setTextAndColor(R.id.mingri_short_tianqi_type_text_view, "明天", color);
        setTextAndColor(R.id.mingri_short_tianqi_range_text_view, "22~33°", color);
        setTextAndColor(R.id.shiguang_wendu_text, "25", color);
        setTextAndColor(R.id.textView26, "°", color);
        setTextAndColor(R.id.shiguang_tianqi_text, "晴", color);
        setTextAndColor(R.id.shiguang_city_text, "天津", color);
        setTextAndColor(R.id.shiguang_jinri_short_tianqi_type_text_view, "今天", color);
        setTextAndColor(R.id.shiguang_jinri_short_tianqi_range_text_view, "22°", color);
        setTextAndColor(R.id.shiguang_mingri_short_tianqi_type_text_view, "明天", color);
        setTextAndColor(R.id.shiguang_mingri_short_tianqi_range_text_view, "25°", color);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled pick or crop, leaves the fields and the
        // preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // 从截图界面返回，获取截图
                    bgImagePath = data.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                    // The crop result replaces bgImagePath and the preview directly without
                    // checking bgColor; a later save stores the path either way.
                    if (!StringHelper.isEmpty(bgImagePath)) {
                        Bitmap pic = ImageUtils.loadBitmap(WeatherTwoCityWidget4x2Configure.this, bgImagePath);
                        RoundRectBitmapDrawable drawable = new RoundRectBitmapDrawable(pic, 20);
                        drawable.setAlpha((int) (bgAlpha / 100f * 255));
                        previewBg.setImageDrawable(drawable);
                    }
                    break;
                case 1003:
                    // 主动获取图片以截图
                    try {
                        // Passes the picked content URI to the crop screen with layoutSize "4x2";
                        // the crop result comes back as request 1002.
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            Intent intent = new Intent(this, CorpImgActivity.class);
                            intent.putExtra(CorpImgActivity.IMAGE_URL_EXTRA, selectedImage);
                            intent.putExtra("layoutSize", "4x2");
                            startActivityForResult(intent, 1002);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Confirm saves at once when the flag is already set, otherwise it shows VipDialog, whose
     * confirm sets the flag and then saves; the settings button launches the clock and, in
     * configure mode, also saves.
     */
    @Override
    @OnClick({R.id.fanhui_layout, R.id.confirm_layout, R.id.font_color_layout, R.id.setting_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui_layout:
                finish();
                break;
            case R.id.confirm_layout:
                if (!vipManager.isAllowAppList()) {
                    new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            vipManager.setAllowAppList(true);
                            saveWidget();
                        }
                    }).show();

                } else {
                    saved = true;
                    saveWidget();
                }
                break;
            case R.id.font_color_layout:

                break;
            case R.id.setting_layout:
                AppUtils.launchClock(this);
                if (!settingMode) {
                    // saved matches whether saveWidget will actually store anything, because
                    // saveWidget returns early while the flag is false.
                    saved = vipManager.isAllowAppList();
                    saveWidget();
                }
                break;
        }
    }

    /**
     * Works out the mode and widget id, applies any pending preset, then builds the views;
     * initViews reads the preferences written here, so the order matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.weather_two_city_4x2_widget_configure);
        ButterKnife.bind(this);
        // Set first so that finishing early or backing out reports a cancel and the host drops the
        // new widget.
        setResult(RESULT_CANCELED);
        vipManager = new WeatherPrefs(this);
        Intent intent = getIntent();
        if (intent.hasExtra("setting")) {
            settingMode = intent.getBooleanExtra("setting", false);
        } else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }

            // In configure mode there is nothing to configure without a valid widget id, so the
            // activity is closed.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }
        }
        widgetPrefs = new WidgetPreferences(this);
        // A non-negative value is a one-shot preset choice; it is reset to -1 before use so it
        // applies only once, and an index outside themePresets is ignored. The entry's
        // getCityName, getCount and getCityId give the background color, alpha and text color.
        int bgindex = widgetPrefs.getWeatherWidget4x2TwoCityBg();
        if (bgindex != -1) {
            widgetPrefs.setWeatherWidget4x2TwoCityBg(-1);
            if (bgindex >= 0 && bgindex < themePresets.length) {
                String presetName = themePresets[bgindex];
                CityEntry entry = CityLookup.createTheme(presetName);
                widgetPrefs.setWidgetTwoCity4x2BgColor(entry.getCityName());
                widgetPrefs.setWidgetTwoCity4x2BgColorAlpha(entry.getCount());
                widgetPrefs.setWidgetTwoCity4x2TextColor(entry.getCityId());
            }
        }
        initViews();
    }

    /**
     * In configure mode, leaving without a save attempt shows the cancel toast; setting mode never
     * shows it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!settingMode && !saved) {
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }
}
