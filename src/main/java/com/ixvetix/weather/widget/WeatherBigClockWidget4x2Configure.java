/*
 * Lets the user style a 4x2 big-clock weather widget and either place it or, in setting mode,
 * restyle it. onCreate reads the launch intent and any legacy background index, then setupViews
 * loads the saved colours, alpha and image path into fields and wires the pickers and slider so
 * each change updates those fields and redraws the preview. Picking a photo runs through the
 * system picker and a crop screen in onActivityResult. saveWidget writes the fields back to
 * WidgetPreferences, redraws the widget and returns RESULT_OK with the widget id.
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
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.view.VipDialog;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;

public class WeatherBigClockWidget4x2Configure extends AppCompatActivity implements View.OnClickListener  {

    /**
     * Filled from EXTRA_APPWIDGET_ID only when the activity is not in setting mode; in setting
     * mode it stays INVALID_APPWIDGET_ID.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * True when the intent carries the "setting" extra set to true; it shows the close button and
     * stops the save button from saving.
     */
    boolean isSettingMode = false;
    /**
     * Background opacity as a percentage, shown with a "%" suffix and turned into a 0–255 drawable
     * alpha wherever it is applied.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    /**
     * Path returned by the crop screen; it is drawn only while bgColor is "#111111" and the path
     * is not blank.
     */
    String bgImagePath = "";

    @BindView(R.id.progress_text)
    TextView progressText;

    WeatherPrefs userManager;
    WidgetPreferences settings;

    @BindView(R.id.preview_bg)
    ImageView previewBg;

    @BindView(R.id.font_items)
    RecyclerView fontColorRecyclerView;

    @BindView(R.id.bg_img_alpha)
    SeekBar bgAlphaSeekBar;

    @BindView(R.id.bg_items)
    RecyclerView bgRecyclerView;

    BackgroundAdapter bgAdapter;

    /**
     * Looked up by the legacy background index in onCreate, and each name is passed to
     * CityLookup.createTheme.
     */
    public static String[] bgModeNames = {"黑色透明底", "白色透明底"};

    private void setupViews() {

        // The four saved values seed the fields, so saveWidget writes them back unchanged unless
        // the user edits them.
        fontColor = settings.getWidgetBigClock4x2TextColor();
        bgColor = settings.getWidgetBigClock4x2BgColor();
        bgAlpha = settings.getWidgetBigClock4x2BgColorAlpha();
        bgImagePath = settings.getWidgetBigClock4x2BgImg();

        applyFontColor(fontColor);

        // show font color items and add event listener

        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(this, fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(colorAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        fontColorRecyclerView.setLayoutManager(layoutManager);

        // Only the field and the preview change here; nothing is stored until saveWidget runs.
        colorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, String color) {
                fontColor = color;
                applyFontColor(color);
            }
        });

        // custom background drawable

        GradientDrawable roundShapeDrawable = new GradientDrawable();
        roundShapeDrawable.setShape(GradientDrawable.RECTANGLE);
        roundShapeDrawable.setColor(Color.parseColor(bgColor));
        roundShapeDrawable.setCornerRadius(30f);
        // Percent to drawable alpha: 40% gives 255 * 40 / 100 = 102.
        roundShapeDrawable.setAlpha((int) (255f * bgAlpha / 100f));

        // The image background wins only when the colour is "#111111" and an image path exists;
        // otherwise the preview uses the rounded colour shape.
        if (bgColor.equals("#111111") && !StringHelper.isBlank(bgImagePath)) {
            Bitmap bitmap = ImageUtils.loadBitmap(this, bgImagePath);
            RoundRectBitmapDrawable  roundDrawable = new RoundRectBitmapDrawable(bitmap, 20);
            roundDrawable.setAlpha((int) (255f * bgAlpha / 100f));
            previewBg.setImageDrawable(roundDrawable);
        } else {
            previewBg.setImageDrawable(roundShapeDrawable);
        }

        progressText.setText(bgAlpha + "%");
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_seekbar_progress));

        // The listener closes over roundShapeDrawable, the same object the background listener
        // recolours, so a later slider move keeps the chosen colour.
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgAlpha = progress;
                progressText.setText(progress + "%");
                bgAlphaSeekBar.setProgress(bgAlpha);

                // The bitmap is loaded from bgImagePath again on each progress change to build a
                // drawable with the new alpha.
                if (bgColor.equals("#111111") && !StringHelper.isBlank(bgImagePath)) {
                    Bitmap bitmap = ImageUtils.loadBitmap(WeatherBigClockWidget4x2Configure.this, bgImagePath);
                    RoundRectBitmapDrawable  roundDrawable = new RoundRectBitmapDrawable(bitmap, 20);
                    roundDrawable.setAlpha((int) (255f * bgAlpha / 100f));
                    previewBg.setImageDrawable(roundDrawable);
                } else {
                    roundShapeDrawable.setAlpha((int) (255f * bgAlpha / 100f));
                    previewBg.setImageDrawable(roundShapeDrawable);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // show background items and add event listener

        bgAdapter = new BackgroundAdapter(this, bgColor);
        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setAdapter(bgAdapter);

        LinearLayoutManager bgLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        bgRecyclerView.setLayoutManager(bgLayoutManager);

        bgAdapter.setOnBackgroundSelectListener(new BackgroundAdapter.OnBackgroundSelectListener() {
            @Override
            public void onBackgroundSelected(int position, String color) {
                // bgColor is assigned before the branch, so the image check in the slider listener
                // and saveWidget both see the colour the adapter passed for this position.
                bgColor = color;
                // Position 0 opens the system image picker; its result comes back in
                // onActivityResult under request 1003.
                if (position == 0) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
                    photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(photoPickerIntent, 1003);
                } else {
                    // Choosing position 1 resets opacity to 40% and moves the slider and label to
                    // match.
                    if (position == 1) {
                        bgAlpha = 40;
                        progressText.setText(bgAlpha + "%");
                        bgAlphaSeekBar.setProgress(bgAlpha);
                    }

                    roundShapeDrawable.setAlpha((int) (255f * bgAlpha / 100f));
                    roundShapeDrawable.setColor(Color.parseColor(bgColor));
                    previewBg.setImageDrawable(roundShapeDrawable);
                }
            }
        });

        ImageView closeButton = findViewById(R.id.util_btn_close);
        // The close button appears only in setting mode.
        if (isSettingMode) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Set before saveWidget so onDestroy does not show the toast.
     */
    boolean added = false;

    /**
     * Only when isAllowAppList is true does it store the settings, refresh this widget through
     * WeatherBigClockWidget4x2.updateWidget and replace the RESULT_CANCELED set in onCreate with
     * RESULT_OK plus the widget id; otherwise it returns without saving or closing.
     */
    private void saveWidget() {
        if (!userManager.isAllowAppList()) return;

        settings.setWidgetBigClock4x2BgColor(bgColor);
        settings.setWidgetBigClock4x2BgColorAlpha(bgAlpha);
        settings.setWidgetBigClock4x2TextColor(fontColor);
        settings.setWidgetBigClock4x2BgImg(bgImagePath);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        (new WeatherBigClockWidget4x2()).updateWidget(this, appWidgetManager, appWidgetId);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);

        finish();
    }

    private void setTextAndColor(int resId, String text, int color) {
        TextView textView = findViewById(resId);
        textView.setText(text);
        textView.setTextColor(color);
    }

    private void setTextColorAndBackground(int resId, String text, int color, int bgResId) {
        TextView textView = findViewById(resId);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setBackgroundResource(bgResId);
    }

    /**
     * Fills the preview with fixed sample text in the chosen colour; Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private void applyFontColor(String color) {
        // time
        if (color.equals("#ffffff")) {
            setTextAndColor(R.id.time_hours_high, "13", Color.BLACK);
            setTextAndColor(R.id.time_hours, "25", Color.BLACK);
        } else {
            setTextAndColor(R.id.time_hours_high, "13", Color.parseColor(color));
            setTextAndColor(R.id.time_hours, "25", Color.parseColor(color));
        }

        // quality
        setTextColorAndBackground(R.id.aqi_txt, "优", Color.WHITE, R.drawable.quality_fill_bg_rect);

        // current temperature
        setTextAndColor(R.id.temp_now, "26", Color.parseColor(color));
        setTextAndColor(R.id.temp_now_deg, "°", Color.parseColor(color));

        // date
        setTextAndColor(R.id.date_now, "08月15日 星期三", Color.parseColor(color));

        // weather
        setTextAndColor(R.id.weather_day, "多云", Color.parseColor(color));

        // city
        setTextAndColor(R.id.city_name, "北京市", Color.parseColor(color));

        // temp
        setTextAndColor(R.id.temp_limit, "20~30℃", Color.parseColor(color));

        ((ImageView) findViewById(R.id.widget_clock_button)).setBackgroundResource(R.drawable.widget_right_clock);

        ((ImageView) findViewById(R.id.button)).setImageBitmap(ImageUtils.tintBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.weather_point), Color.parseColor(color)));
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    String imgPath = data.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                    // The path is stored even when blank, but the preview changes only for a
                    // non-blank path.
                    this.bgImagePath = imgPath;
                    if (!StringHelper.isBlank(imgPath)) {
                        Bitmap bitmap = ImageUtils.loadBitmap(this, imgPath);
                        RoundRectBitmapDrawable roundDrawable = new RoundRectBitmapDrawable(bitmap, 20);
                        roundDrawable.setAlpha((int) (255f * bgAlpha / 100f));

                        previewBg.setImageDrawable(roundDrawable);
                    }
                    break;
                case 1003:
                    try {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            Intent myIntent = new Intent(this, CorpImgActivity.class);
                            myIntent.putExtra(CorpImgActivity.IMAGE_URL_EXTRA, selectedImage);
                            // "4x2" is passed as layoutSize to the crop screen.
                            myIntent.putExtra("layoutSize", "4x2");
                            startActivityForResult(myIntent, 1002);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.util_btn_add, R.id.util_btn_close, R.id.clock_lb, R.id.widget_clock_save})
    public void onClick(View view) {
        switch (view.getId()) {
            // The save button calls AppUtils.launchClock first and then saves only when it is not
            // in setting mode.
            case R.id.widget_clock_save:
                AppUtils.launchClock(this);
                if (!isSettingMode) {
                    added = true;
                    saveWidget();
                }
                break;
            case R.id.util_btn_close:
                finish();
                break;
            case R.id.util_btn_add:
                // Without app-list permission a VipDialog is shown; confirming grants the
                // permission and saves, cancelling does nothing.
                if (!userManager.isAllowAppList()) {
                    new VipDialog( WeatherBigClockWidget4x2Configure.this, new VipDialog.ConfirmDialogListener(){
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            userManager.setAllowAppList(true);
                            added = true;
                            saveWidget();
                        }
                    }).show();
                } else {
                    added = true;
                    saveWidget();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.layout_widget_configure_bigclock4x2);

        ButterKnife.bind(this);

        // Set at once so that leaving by back or finish before saving reports RESULT_CANCELED to
        // the widget host.
        setResult(RESULT_CANCELED);

        userManager = new WeatherPrefs(this);

        Intent intent =  getIntent();
        // When the "setting" extra is present the widget-id check is skipped; otherwise a missing
        // or invalid id calls finish() at once.
        if (intent.hasExtra("setting")) {
            isSettingMode = intent.getBooleanExtra("setting", false);
        } else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }

            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }
        }

        settings = new WidgetPreferences(this);

        // migrate a legacy background index into the widget settings once
        int bgIndex = settings.getWeatherWidgetClock4x2Bg();
        // -1 marks "no legacy value"; it is written back before mapping so this runs only once.
        // Indexes outside bgModeNames are dropped.
        if (bgIndex != -1) {
            settings.setWeatherWidgetClock4x2Bg(-1);
            if (bgIndex >= 0 && bgIndex < bgModeNames.length) {
                String name = bgModeNames[bgIndex];

                CityEntry cityEntry = CityLookup.createTheme(name);

                // The theme entry's city name, count and city id fill the background colour, alpha
                // and text colour.
                settings.setWidgetBigClock4x2BgColor(cityEntry.getCityName());
                settings.setWidgetBigClock4x2BgColorAlpha(cityEntry.getCount());
                settings.setWidgetBigClock4x2TextColor(cityEntry.getCityId());
            }
        }

        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The toast shows only when a new widget is being placed and no add or save path set
        // added.
        if (!isSettingMode && !added) {
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }
}
