/*
 * Configures the 4x2 clock-weather widget by reading the saved text color, background color,
 * background opacity and background image from WidgetPreferences. It shows them on a static sample
 * preview, and lets the user change them through two horizontal pickers and a seek bar. Choosing
 * the first background entry starts an image pick and then a crop step, and the cropped file path
 * becomes the background image. The fields bgColor, bgAlpha, fontColor and bgImagePath hold the
 * pending choices that every listener shares until they are saved. Confirming writes the four
 * values back, then either refreshes the new widget and returns its id or, when opened from
 * settings, broadcasts an update.
 */
package com.ixvetix.weather.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.ixvetix.weather.R;
import com.ixvetix.weather.CorpImgActivity;
import com.ixvetix.weather.adapter.BackgroundAdapter;
import com.ixvetix.weather.adapter.ColorPickerAdapter;
import com.ixvetix.weather.entities.CityEntry;
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;
import com.ixvetix.weather.view.VipDialog;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;

import com.ixvetix.weather.utils.StringHelper;

public class WeatherClockWidget4x2Configure extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays 0 when the screen is opened from settings; otherwise it is read from the launch
     * extras, and the activity finishes if it equals INVALID_APPWIDGET_ID.
     */
    private int appWidgetId = 0;
    /**
     * True when the launch intent carries the "setting" extra set to true; it switches the close
     * button, the save path and the cancel toast.
     */
    boolean fromSettings = false;
    @BindView(R.id.preview_bg)
    ImageView previewBg;
    @BindView(R.id.font_color_picker_recycler)
    RecyclerView fontColorRecyclerView;
    @BindView(R.id.bg_alpha_seekbar)
    SeekBar bgAlphaSeekBar;
    @BindView(R.id.progress_1)
    TextView progressText;
    @BindView(R.id.bg_picker_recycler)
    RecyclerView bgRecyclerView;

    WeatherPrefs weatherPrefs;

    WidgetPreferences widgetSettings;

    /**
     * Background opacity as a percentage from 0 to 100, matching the seek bar progress; it is
     * converted to a 0–255 drawable alpha wherever it is used.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    /**
     * Path of the cropped background image; setupViews and the seek bar draw it only when bgColor
     * is "#111111" and the path is non-empty.
     */
    String bgImagePath = "";
    BackgroundAdapter bgAdapter;

    /**
     * Set just before saving; onDestroy shows the cancel toast when this is still false while a
     * widget is being added.
     */
    boolean widgetAdded =false;

    public WeatherClockWidget4x2Configure() {
    }


    // 在onCreate中调用
    private void setupViews() {
        // Saved values are loaded first so that the pickers, seek bar and preview all start from
        // the current widget settings.
        fontColor = widgetSettings.getWidgetClock4x2TextColor();
        bgColor = widgetSettings.getWidgetClock4x2BgColor();
        bgAlpha = widgetSettings.getWidgetClock4x2BgColorAlpha();
        bgImagePath = widgetSettings.getWidgetClock4x2BgImg();

        applyFontColor(fontColor);

        // The adapter starts with the saved color marked; each selection updates fontColor and
        // recolors the preview immediately.
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(this, fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(colorPickerAdapter);
        fontColorRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorPickerAdapter.setOnColorSelectedListener((position, colorText) -> {
            WeatherClockWidget4x2Configure.this.fontColor = colorText;
            applyFontColor(colorText);
        });

        // 创建背景Drawable
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(Color.parseColor(bgColor));
        backgroundDrawable.setCornerRadius(30f);
        // Converts the percentage to a 0–255 alpha: 40% gives (40/100)*255 = 102.
        backgroundDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));

        // A background color of "#111111" together with a non-empty image path selects the saved
        // image, drawn with rounded corners at the same alpha; otherwise the plain rounded
        // rectangle is shown.
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
            Bitmap bitmap = ImageUtils.loadBitmap(this, bgImagePath);
            RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
            roundRectBitmapDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
            previewBg.setImageDrawable(roundRectBitmapDrawable);
        } else {
            previewBg.setImageDrawable(backgroundDrawable);
        }

        progressText.setText(bgAlpha + "%");

        // 取出@drawable/ic_bg_seekbar_track_material
        bgAlphaSeekBar.setProgress(bgAlpha);
        Drawable bgSeekBarDrawable = getResources().getDrawable(R.drawable.ic_bg_seekbar_track_material);
        bgAlphaSeekBar.setProgressDrawable(bgSeekBarDrawable);
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // In the image case each progress change reloads the bitmap and builds a new
                // drawable; in the color case the shared GradientDrawable only gets its alpha
                // updated.
                bgAlpha = progress;
                progressText.setText(progress + "%");
                bgAlphaSeekBar.setProgress(bgAlpha);

                if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
                    Bitmap bitmap = ImageUtils.loadBitmap(WeatherClockWidget4x2Configure.this, bgImagePath);
                    RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
                    roundRectBitmapDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                    previewBg.setImageDrawable(roundRectBitmapDrawable);
                } else {
                    backgroundDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                    previewBg.setImageDrawable(backgroundDrawable);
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
        bgAdapter.setOnBackgroundSelectListener((position, colorText) -> {

            // bgColor takes the selected entry's value before the branch, so it also changes when
            // the image entry is chosen.
            bgColor = colorText;
            // Entry 0 opens the gallery picker, and the result arrives in onActivityResult under
            // request 1003.
            if (position == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1003);
            } else {

                // Entry 1 also resets the opacity to 40%, updating the label and the seek bar
                // together.
                if (position == 1) {
                    bgAlpha = 40;
                    progressText.setText(bgAlpha + "%");
                    bgAlphaSeekBar.setProgress(bgAlpha);
                }
                backgroundDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                backgroundDrawable.setColor(Color.parseColor(bgColor));
                previewBg.setImageDrawable(backgroundDrawable);
            }
        });

        ImageView imgClose = findViewById(R.id.close);
        // The close button is only offered when the screen is opened from settings; it is hidden
        // while a widget is being added.
        if (fromSettings) {
            imgClose.setVisibility(View.VISIBLE);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            imgClose.setVisibility(View.GONE);
        }
    }

    /**
     * Persists the pending choices and closes the screen, but does nothing while isAllowAppList()
     * is false; onClick handles that case by showing VipDialog first.
     */
    private void saveAndFinish() {
        if (!weatherPrefs.isAllowAppList()) {
            return;
        }

        this.widgetSettings.setWidgetClock4x2BgColor(bgColor);
        this.widgetSettings.setWidgetClock4x2BgColorAlpha(bgAlpha);
        this.widgetSettings.setWidgetClock4x2TextColor(fontColor);
        this.widgetSettings.setWidgetClock4x2BgImg(bgImagePath);


        // For a new widget, it draws the widget once with the saved values and returns RESULT_OK
        // with its id, replacing the RESULT_CANCELED set in onCreate. From settings, a broadcast
        // limited to this package asks the existing widgets to refresh.
        if (!fromSettings) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            WeatherClockWidget4x2 widget = new WeatherClockWidget4x2();
            widget.updateWidget(this, appWidgetManager, appWidgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra("appWidgetId", appWidgetId);
            setResult(RESULT_OK, resultValue);
        } else {
            Intent intent = new Intent("com.ixvetix.weather.widget.update");
            intent.setPackage(this.getPackageName());
            this.sendBroadcast(intent);
        }
        finish();
    }

    private void setTextAndColor(int id, String text, int color) {
        TextView textView = findViewById(id);
        textView.setText(text);
        textView.setTextColor(color);
    }

    // 辅助方法：设置文字、颜色和背景
    private void setTextColorAndBackground(int id, String text, int color, int backgroundResId) {
        TextView textView = findViewById(id);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setBackgroundResource(backgroundResId);
    }

    /**
     * Fills the preview with fixed sample text in the given color, while the air-quality label
     * stays white on its own background. Color.parseColor throws IllegalArgumentException if the
     * string is not a valid color.
     */
    private void applyFontColor(String fontColorText) {
        setTextAndColor(R.id.roundtemp, "26", Color.parseColor(fontColorText));
        setTextAndColor(R.id.minmax_unit, "°", Color.parseColor(fontColorText));
        setTextAndColor(R.id.time, "13:25", Color.parseColor(fontColorText));
        setTextAndColor(R.id.date, "星期三 08月15日 七月初五", Color.parseColor(fontColorText));
        setTextColorAndBackground(R.id.air,"优",Color.WHITE, R.drawable.admin);
        setTextAndColor(R.id.weather, "多云", Color.parseColor(fontColorText));
        setTextAndColor(R.id.humidity, "湿度46%", Color.parseColor(fontColorText));
        setTextAndColor(R.id.wind, "东南风1级", Color.parseColor(fontColorText));
        setTextAndColor(R.id.city, "北京市", Color.parseColor(fontColorText));
        setTextAndColor(R.id.templow_temphigh, "20~30°", Color.parseColor(fontColorText));

        ImageView weaciconCity = findViewById(R.id.icon);
        weaciconCity.setBackgroundResource(R.drawable.app_icon);

        ImageView locationIcon = findViewById(R.id.locationicon);
        // The location icon is decoded and tinted to the text color, and the divider frame below
        // takes the same color.
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locationiconselector);
        locationIcon.setImageBitmap(ImageUtils.tintBitmap(originalBitmap, Color.parseColor(fontColorText)));

        FrameLayout linesun = findViewById(R.id.linesun);
        linesun.setBackgroundColor(Color.parseColor(fontColorText));
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled pick or crop leaves the current
        // background unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    try {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // The picked image goes to the crop screen with the "4x2" layout size,
                            // and its result comes back as request 1002.
                            Intent intent = new Intent(this, CorpImgActivity.class);
                            intent.putExtra(CorpImgActivity.IMAGE_URL_EXTRA, uri);
                            intent.putExtra("layoutSize", "4x2");
                            startActivityForResult(intent, 1002);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1002:

                    // The cropped path replaces bgImagePath even when it is empty; a preview is
                    // only drawn for a non-empty path.
                    String filePath = data.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                    this.bgImagePath = filePath;
                    if (!StringHelper.isEmpty(filePath)) {
                        Bitmap bitmap = ImageUtils.loadBitmap(this, filePath);
                        RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
                        roundRectBitmapDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                        this.previewBg.setImageDrawable(roundRectBitmapDrawable);
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.close, R.id.confirm, R.id.other, R.id.done})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.confirm:
                // Without the permission flag, VipDialog is shown. Confirming it sets the flag and
                // then saves, while cancelling leaves the screen open.
                if (!weatherPrefs.isAllowAppList()) {
                    final VipDialog vipDialog = new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            weatherPrefs.setAllowAppList(true);
                            widgetAdded = true;
                            saveAndFinish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    vipDialog.show();
                    return;
                }

                widgetAdded = true;
                saveAndFinish();

                break;
            case R.id.other:
                break;
            case R.id.done:
                // Done opens the clock app; while adding a widget it also saves, but from settings
                // it only launches the clock.
                AppUtils.launchClock(this);
                if (!fromSettings) {
                    widgetAdded = true;
                    saveAndFinish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.widget_weather4x2_configure);
        ButterKnife.bind(this);

        // Set first so that backing out of the screen cancels the widget placement, as the app
        // widget host expects from a configure activity.
        setResult(RESULT_CANCELED);

        weatherPrefs = new WeatherPrefs(this);

        Intent intent = getIntent();
        // No widget id is needed when opened from settings; otherwise the id must be present or
        // the screen closes.
        if (intent.hasExtra("setting")) {
            this.fromSettings = intent.getBooleanExtra("setting", false);
        } else {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                this.appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            if (this.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }
        }


        // 有旧数据需要同步过来
        widgetSettings = new WidgetPreferences(this);
        // Migrates a legacy theme index. Any value other than -1 is reset to -1 so the migration
        // runs once. An index within themeNames is turned into a theme whose fields become the new
        // background color, alpha and text color; for example, a stored 2 selects themeNames[2].
        int oldValue = widgetSettings.getWeatherWidgetDate4x2Bg();
        if (oldValue != -1) {
            widgetSettings.setWeatherWidgetDate4x2Bg(-1);

            // 将旧数据同步过来
            if (oldValue >= 0 && oldValue < themeNames.length) {
                String cityName = themeNames[oldValue];
                CityEntry cityEntry = CityLookup.createTheme(cityName);
                // 将新的属性同步过来
                this.widgetSettings.setWidgetClock4x2BgColor(cityEntry.getCityName());
                this.widgetSettings.setWidgetClock4x2BgColorAlpha(cityEntry.getCount());
                this.widgetSettings.setWidgetClock4x2TextColor(cityEntry.getCityId());
            }

        }

        // Runs after the migration so that the views read the updated settings.
        setupViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 如果不是来自设置页，且添加窗口小部件被取消，则显示提示消息
        if (!this.fromSettings && !widgetAdded) {
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Indexed by the legacy background value read in onCreate, so the order of the entries fixes
     * that mapping.
     */
    public static String[] themeNames = {
            "黑色透明/白字",
            "白色透明/白字",
            "黑色主题/白字",
            "透明主题/白字",
            "透明主题/黑字",
            "白色透明/黑字",
    };
}
