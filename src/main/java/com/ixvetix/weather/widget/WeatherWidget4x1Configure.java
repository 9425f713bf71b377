/*
 * Lets the user configure a 4x1 weather widget (text colour, background colour or cropped image,
 * and background opacity) against a live preview, and persists the choice. onCreate reads the
 * launch mode and widget id, applies any pending preset theme to WidgetPreferences, then calls
 * initViews, which loads the stored values into fields and wires the pickers and seek bar. Picker
 * callbacks and onActivityResult only change the fields and the preview. saveAndExit writes the
 * fields back and either refreshes the widget directly or broadcasts an update, depending on
 * isSettingMode.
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

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;

import com.ixvetix.weather.utils.StringHelper;

public class WeatherWidget4x1Configure extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays 0 unless the launch extras supply an id; 0 equals
     * AppWidgetManager.INVALID_APPWIDGET_ID, so onCreate finishes outside setting mode when no id
     * arrives.
     */
    private int appWidgetId = 0;
    /**
     * True when opened with the "setting" extra rather than from widget placement; it decides
     * between direct widget update and broadcast, and whether btnSetting shows.
     */
    boolean isSettingMode = false;

    @BindView(R.id.previewBg)
    ImageView previewBg;
    @BindView(R.id.fontColorRecyclerView)
    RecyclerView fontColorRecyclerView;
    @BindView(R.id.bgAlphaSeekBar)
    SeekBar bgAlphaSeekBar;
    @BindView(R.id.progressText)
    TextView progressText;
    @BindView(R.id.bgRecyclerView)
    RecyclerView bgRecyclerView;

    WeatherPrefs userManager;
    WidgetPreferences settingsStore;

    BackgroundAdapter bgAdapter;

    /**
     * Opacity as a percentage from 0 to 100, converted to 0–255 wherever it is applied, e.g. 40
     * gives (int)(0.4 * 255) = 102.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    String bgImagePath = "";

    /**
     * Read in onDestroy to decide whether to show the cancellation toast.
     */
    boolean saved = false;

    /**
     * The index into this array is what getWeatherWidget4x1Bg stores; onCreate passes the entry to
     * CityLookup.createTheme.
     */
    public static String[] PRESET_THEMES = new String[]{"黑色透明/白字", "白色透明/白字", "黑色主题/白字", "透明主题/白字", "透明主题/黑字", "白色透明/黑字"};

    /**
     * Requires settingsStore to be set, so onCreate calls this only after constructing it; the
     * stored values become the working state that saveAndExit later persists.
     */
    private void initViews() {
        fontColor = settingsStore.getWidget4x1TextColor();
        bgColor = settingsStore.getWidget4x1BgColor();
        bgAlpha = settingsStore.getWidget4x1BgColorAlpha();
        bgImagePath = settingsStore.getWidget4x1BgImg();

        applyTextColor(fontColor);

        ColorPickerAdapter fontColorAdapter = new ColorPickerAdapter(this, fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(fontColorAdapter);
        fontColorRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fontColorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int index, String backgroundColor) {
                fontColor = backgroundColor;
                applyTextColor(fontColor);
            }
        });


        //设置背景
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(bgColor));
        gradientDrawable.setCornerRadius(30f);
        gradientDrawable.setAlpha((int)  ((bgAlpha / 100f) * 255));

        // Image mode is recognised only when the colour is "#111111" and a path is stored;
        // otherwise the path is ignored and the plain rounded rectangle is shown.
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
            Bitmap bitmap = ImageUtils.loadBitmap(this, this.bgImagePath);
            RoundRectBitmapDrawable rDrawabale = new RoundRectBitmapDrawable(bitmap, 20);
            rDrawabale.setAlpha((int) ((bgAlpha / 100f) * 255));
            previewBg.setImageDrawable(rDrawabale);
        } else {
            previewBg.setImageDrawable(gradientDrawable);
        }
        progressText.setText(bgAlpha + "%");
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar));
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bitmap is reloaded from bgImagePath on every progress change; in colour mode
                // only the alpha of the shared drawable is updated.
                bgAlpha = progress;
                progressText.setText(progress + "%");
                bgAlphaSeekBar.setProgress(bgAlpha);
                if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
                    Bitmap bitmap = ImageUtils.loadBitmap(WeatherWidget4x1Configure.this, bgImagePath);
                    RoundRectBitmapDrawable rDrawabale = new RoundRectBitmapDrawable(bitmap, 20);
                    rDrawabale.setAlpha((int) ((bgAlpha / 100f) * 255));
                    previewBg.setImageDrawable(rDrawabale);
                } else {
                    gradientDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                    previewBg.setImageDrawable(gradientDrawable);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bgAdapter = new BackgroundAdapter(this, bgColor);
        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setAdapter(bgAdapter);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        bgAdapter.setOnBackgroundSelectListener(new BackgroundAdapter.OnBackgroundSelectListener() {
            @Override
            public void onBackgroundSelected(int index, String backgroundColor) {
                // The colour is recorded before branching, so choosing index 0 already sets
                // bgColor even if the image pick is later cancelled.
                bgColor = backgroundColor;
                if (index == 0) {
                    // Index 0 opens the gallery with request code 1003; onActivityResult continues
                    // the chain into cropping.
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, 1003);
                } else {
                    // Index 1 also resets the opacity to 40%, updating the label and seek bar;
                    // other indices keep the current opacity.
                    if (index == 1) {
                        bgAlpha = 40;
                        progressText.setText(bgAlpha + "%");
                        bgAlphaSeekBar.setProgress(bgAlpha);
                    }
                    gradientDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                    gradientDrawable.setColor(Color.parseColor(bgColor));
                    previewBg.setImageDrawable(gradientDrawable);
                }
            }
        });

        ImageView btnSetting = findViewById(R.id.btnSetting);
        // btnSetting only closes the screen here; this listener replaces the one attached by the
        // view binding.
        if (isSettingMode) {
            btnSetting.setVisibility(View.VISIBLE);
            btnSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            btnSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Without the permission flag nothing is written and the activity stays open. Outside setting
     * mode the widget is redrawn immediately and RESULT_OK carries the widget id back to the host;
     * in setting mode a broadcast limited to this package asks the receiver to refresh.
     */
    private void saveAndExit() {
        if (!userManager.isAllowAppList()) {
            return;
        }

        settingsStore.setWidget4x1BgColor(bgColor);
        settingsStore.setWidget4x1BgColorAlpha(bgAlpha);
        settingsStore.setWidget4x1TextColor(fontColor);
        settingsStore.setWidget4x1BgImg(bgImagePath);
        if (!isSettingMode) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            new WeatherWidget4x1().updateWidget(this, appWidgetManager, appWidgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId);
            setResult(RESULT_OK, resultValue);
        } else {
            Intent intent = new Intent("com.ixvetix.weather.widget.update");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }

    /**
     * Sets sample text and colour on the view with this id in the preview layout.
     */
    private void setTextViewStyle(int id, String txt, int color) {
        TextView textView = findViewById(id);
        textView.setText(txt);
        textView.setTextColor(color);
    }

    private void setTextViewStyleWithBackground(int id, String txt, int color, int bgid) {
        TextView textView = findViewById(id);
        textView.setText(txt);
        textView.setTextColor(color);
        textView.setBackgroundResource(bgid);
    }


    /**
     * Fills the preview with fixed sample weather text in the chosen colour, keeps the air-quality
     * badge white on its own background, and tints the icon bitmap to match. Color.parseColor
     * throws IllegalArgumentException for a malformed colour string, so every stored or selected
     * value must be a valid colour string.
     */
    private void applyTextColor(String textColor) {
        setTextViewStyle(R.id.day_temperature, "26", Color.parseColor(textColor));
        setTextViewStyle(R.id.tv_temp_unit, "°", Color.parseColor(textColor));
        setTextViewStyleWithBackground(R.id.aqi_text, "优", Color.WHITE, R.drawable.round_aqi_bg);
        setTextViewStyle(R.id.weather, "多云", Color.parseColor(textColor));
        setTextViewStyle(R.id.test_aqi, "湿度46%", Color.parseColor(textColor));
        setTextViewStyle(R.id.test_wind, "东南风1级", Color.parseColor(textColor));
        setTextViewStyle(R.id.cityName, "北京市", Color.parseColor(textColor));
        setTextViewStyle(R.id.day_temp_range, "20~30°", Color.parseColor(textColor));
        setTextViewStyle(R.id.test_note, "未来两个小时不会下雨，放心出门吧", Color.parseColor(textColor));

        final ImageView iconView = findViewById(R.id.weather_icon);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gai_icon_multi_cloud);
        final Bitmap tintedBitmap = ImageUtils.tintBitmap(bitmap, Color.parseColor(textColor));
        iconView.setImageBitmap(tintedBitmap);

        FrameLayout mainContainer = findViewById(R.id.main_container);
        // main_container's background is also set to the text colour.
        mainContainer.setBackgroundColor(Color.parseColor(textColor));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled pickers are ignored, so the previous image path and preview stay unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003: {
                    try {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            // The picked image URI goes to the crop screen with the "4x1" layout
                            // size; its result comes back under request code 1002.
                            Intent imageIntent = new Intent(this, CorpImgActivity.class);
                            imageIntent.putExtra(CorpImgActivity.IMAGE_URL_EXTRA, uri);
                            imageIntent.putExtra("layoutSize", "4x1");
                            startActivityForResult(imageIntent, 1002);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 1002: {
                    // Overwrites bgImagePath even when the returned path is empty; in that case
                    // the preview is simply not changed.
                    bgImagePath = intent.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                    if (!StringHelper.isEmpty(bgImagePath)) {
                        Bitmap bitmap = ImageUtils.loadBitmap(this, bgImagePath);
                        RoundRectBitmapDrawable rDrawabale = new RoundRectBitmapDrawable(bitmap, 20);
                        rDrawabale.setAlpha((int) ((bgAlpha / 100f) * 255));
                        previewBg.setImageDrawable(rDrawabale);
                    }
                    break;
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @OnClick({R.id.btnSetting, R.id.btnConfirm, R.id.pickImageBtn, R.id.btnSave})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetting:
                finish();
                break;
            // Without the permission flag a dialog is shown and this returns early; confirming it
            // grants the flag and saves through saveAndExit.
            case R.id.btnConfirm:
                if (!userManager.isAllowAppList()) {
                    new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            userManager.setAllowAppList(true);
                            saveAndExit();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                    return;
                }
                saved = true;
                saveAndExit();
                break;
            case R.id.btnSave:
                // The clock is launched first; only outside setting mode does this also save,
                // marking saved with the current permission flag.
                AppUtils.launchClock(this);
                if (!isSettingMode) {
                    saved = userManager.isAllowAppList();
                    saveAndExit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.activity_configuration_4x1_widget);

        ButterKnife.bind(this);

        // Set before anything else so that leaving without saving reports a cancelled
        // configuration to the widget host.
        setResult(RESULT_CANCELED);

        userManager = new WeatherPrefs(this);
        Intent intent = getIntent();
        if (intent.hasExtra("setting")) {
            isSettingMode = intent.getBooleanExtra("setting", false);
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }
        }

        settingsStore = new WidgetPreferences(this);
        // Apply a pending preset theme once, then clear it
        int bg = settingsStore.getWeatherWidget4x1Bg();
        if (bg != -1) {
            settingsStore.setWeatherWidget4x1Bg(-1);
            if (bg >= 0 && bg < PRESET_THEMES.length)  {
                CityEntry cityEntry = CityLookup.createTheme(PRESET_THEMES[bg]);
                settingsStore.setWidget4x1BgColor(cityEntry.getCityName());
                settingsStore.setWidget4x1BgColorAlpha(cityEntry.getCount());
                settingsStore.setWidget4x1TextColor(cityEntry.getCityId());
            }
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A toast appears only when a widget placement ends without a save.
        if (!isSettingMode && !saved) {
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }

}
