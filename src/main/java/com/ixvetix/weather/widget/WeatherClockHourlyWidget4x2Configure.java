/*
 * Runs the setup screen for a 4x2 widget that shows a clock and an hourly forecast. It loads the
 * saved text color, background color, opacity and background image from WidgetPreferences into
 * fields and shows them on a fixed sample preview. The user changes them through two horizontal
 * pickers, a seek bar, and an image pick-then-crop flow. saveConfig writes the fields back only
 * once WeatherPrefs.isAllowAppList is true, which the unlock dialog can set. With a "setting"
 * extra it edits existing settings and broadcasts an update; otherwise it configures a new widget
 * and returns RESULT_OK with that widget's id.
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
import com.ixvetix.weather.view.VipDialog;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;

import com.ixvetix.weather.utils.StringHelper;

public class WeatherClockHourlyWidget4x2Configure extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays INVALID_APPWIDGET_ID in settings mode; saveConfig reads it only outside settings mode.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @BindView(R.id.previewBg)
    ImageView previewBg;

    @BindView(R.id.fontColorRecyclerView)
    RecyclerView fontColorRecyclerView;

    @BindView(R.id.bgAlphaSeekBar)
    SeekBar bgAlphaSeekBar;

    @BindView(R.id.progress)
    TextView progressText;

    @BindView(R.id.bgRecyclerView)
    RecyclerView bgRecyclerView;

    // ── hourly forecast cell data ──────────────────────────────────────
    int[] hourTimeIds = {R.id.hourtime1, R.id.hourtime2, R.id.hourtime3, R.id.hourtime4, R.id.hourtime5};
    /**
     * applyFontColor reads these id arrays and the label, temperature and icon arrays below by the
     * same index, looping up to hourTimeIds.length (5). Each array must therefore hold at least
     * five entries.
     */
    int[] hourIconIds = {R.id.hourweather1, R.id.hourweather2, R.id.hourweather3, R.id.hourweather4, R.id.hourweather5};
    int[] hourTempIds = {R.id.hourtemp1, R.id.hourtemp2, R.id.hourtemp3, R.id.hourtemp4, R.id.hourtemp5};

    /**
     * Fixed sample text for the preview cells only; none of it is saved.
     */
    String[] hourLabels = {"现在", "10:00", "11:00", "12:00", "13:00"};
    String[] hourTemps  = {"5°/10°", "3°/11°", "6°/12°", "5°/15°", "3°/9°"};
    /**
     * Raw drawable resource ids, passed as they are to setBackgroundResource.
     */
    int[] hourIconDrawables = {
        2131166201,
        2131166204,
        2131166205,
        2131166222,
        2131166225
    };

    WeatherPrefs vipHelper;
    WidgetPreferences prefs;

    /**
     * Set from the "setting" extra. It chooses between the broadcast path and the widget-result
     * path in saveConfig, controls whether the close button is shown, and suppresses the cancel
     * toast.
     */
    boolean isSettingMode = false;
    /**
     * Opacity as a percentage from 0 to 100. It is scaled to 0–255 with bgAlpha / 100f * 255f, so
     * 40 becomes 102.
     */
    int bgAlpha = 40;
    /**
     * When this is "#111111" and bgImagePath is non-empty, the preview draws the image instead of
     * a flat color.
     */
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    String bgImagePath = "";
    BackgroundAdapter bgAdapter;
    /**
     * Read only by onDestroy, to decide whether to show the cancel toast.
     */
    boolean isSaved = false;

    /**
     * onCreate indexes this array with an old stored theme number and passes the entry to
     * CityLookup.createTheme.
     */
    public static String[] THEME_PRESETS = {
        "黑色透明/白字",
        "白色透明/白字",
        "透明主题/白字",
        "透明主题/黑字",
        "白色透明/黑字"
    };

    @Override
    @OnClick({R.id.closeLayout, R.id.unlockLayout, R.id.cancel, R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeLayout:
                finish();
                break;
            case R.id.unlockLayout:
                // While the flag is false, the dialog is shown first. saveConfig returns at once
                // until the flag becomes true.
                if (!vipHelper.isAllowAppList()) {
                    VipDialog vipDialog = new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // The flag must be set before saveConfig is called, or its guard would
                            // skip the save.
                            vipHelper.setAllowAppList(true);
                            saveConfig();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    vipDialog.show();
                } else {
                    isSaved = true;
                    saveConfig();
                }
                break;
            case R.id.cancel:
                break;
            case R.id.ok:
                // Outside settings mode, isSaved copies the flag because saveConfig writes nothing
                // while the flag is false. In that case onDestroy still shows the cancel toast.
                AppUtils.launchClock(this);
                if (!isSettingMode) {
                    isSaved = vipHelper.isAllowAppList();
                    saveConfig();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.weather_clock_hourly_widget_4x2_configure);
        ButterKnife.bind(this);
        // Reporting cancel up front means that leaving before saveConfig tells the widget host
        // that setup was cancelled.
        setResult(RESULT_CANCELED);
        vipHelper = new WeatherPrefs(this);
        Intent intent = getIntent();
        if (intent.hasExtra("setting")) {
            isSettingMode = intent.getBooleanExtra("setting", false);
        } else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            // finish() only schedules the close, so the rest of onCreate, including initViews,
            // still runs.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }
        }
        prefs = new WidgetPreferences(this);
        // Converts an old theme index, where -1 means none. The stored value is reset to -1 first
        // so the conversion happens only once. For indexes 0–4, the preset CityEntry supplies the
        // background color (getCityName), the alpha (getCount) and the text color (getCityId). Any
        // other index is just cleared.
        int oldTheme = prefs.getWeatherWidgetHourlyDate4x2Bg();
        if (oldTheme != -1) {
            prefs.setWeatherWidgetHourlyDate4x2Bg(-1);
            if (oldTheme >= 0 && oldTheme < THEME_PRESETS.length) {
                CityEntry preset = CityLookup.createTheme(THEME_PRESETS[oldTheme]);
                prefs.setWidgetClockHourly4x2BgColor(preset.getCityName());
                prefs.setWidgetClockHourly4x2BgColorAlpha(preset.getCount());
                prefs.setWidgetClockHourly4x2TextColor(preset.getCityId());
            }
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shown only when a new widget was being added and no save marked it done.
        if (!isSettingMode && !isSaved) {
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run after prefs is created in onCreate, because it reads the saved values from prefs
     * first.
     */
    private void initViews() {

        // ── load saved preferences ─────────────────────────────────────
        fontColor = prefs.getWidgetClockHourly4x2TextColor();
        bgColor   = prefs.getWidgetClockHourly4x2BgColor();
        bgAlpha   = prefs.getWidgetClockHourly4x2BgColorAlpha();
        bgImagePath = prefs.getWidgetClockHourly4x2BgImg();

        // ── apply preview with selected font color ─────────────────────
        applyFontColor(fontColor);

        // ── font color picker ──────────────────────────────────────────
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(this, fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(colorAdapter);
        fontColorRecyclerView.setLayoutManager(
            new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, String color) {
                fontColor = color;
                applyFontColor(color);
            }
        });

        // ── preview background drawable ────────────────────────────────
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setColor(Color.parseColor(bgColor));
        bgDrawable.setCornerRadius(30f);
        // For example, a bgAlpha of 40 gives (int)(0.4 * 255) = 102.
        bgDrawable.setAlpha((int)(bgAlpha / 100f * 255f));
        // The image path uses a corner radius of 20, while the flat drawable uses 30f.
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
            Bitmap bmp = ImageUtils.loadBitmap(this, bgImagePath);
            RoundRectBitmapDrawable roundBg = new RoundRectBitmapDrawable(bmp, 20);
            roundBg.setAlpha((int)(bgAlpha / 100f * 255f));
            previewBg.setImageDrawable(roundBg);
        } else {
            previewBg.setImageDrawable(bgDrawable);
        }

        progressText.setText(bgAlpha + "%");
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_rounded_gray));
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgAlpha = progress;
                progressText.setText(progress + "%");
                bgAlphaSeekBar.setProgress(bgAlpha);
                // Each progress step reloads the bitmap from bgImagePath and wraps it again with
                // the new alpha.
                if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
                    Bitmap bmp = ImageUtils.loadBitmap(WeatherClockHourlyWidget4x2Configure.this, bgImagePath);
                    RoundRectBitmapDrawable roundBg = new RoundRectBitmapDrawable(bmp, 20);
                    roundBg.setAlpha((int)(bgAlpha / 100f * 255f));
                    previewBg.setImageDrawable(roundBg);
                } else {
                    bgDrawable.setAlpha((int)(bgAlpha / 100f * 255f));
                    previewBg.setImageDrawable(bgDrawable);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // ── background picker ──────────────────────────────────────────
        bgAdapter = new BackgroundAdapter(this, bgColor);
        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setAdapter(bgAdapter);
        bgRecyclerView.setLayoutManager(
            new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        bgAdapter.setOnBackgroundSelectListener(new BackgroundAdapter.OnBackgroundSelectListener() {
            @Override
            public void onBackgroundSelected(int position, String color) {
                // Position 0 opens the image gallery with request 1003. The chosen image arrives
                // later through onActivityResult. bgColor still takes that item's color string.
                bgColor = color;
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1003);
                    return;
                }
                if (position == 1) {
                    // Position 1 also resets opacity to 40% and moves the seek bar to match.
                    bgAlpha = 40;
                    progressText.setText(bgAlpha + "%");
                    bgAlphaSeekBar.setProgress(bgAlpha);
                }
                bgDrawable.setAlpha((int)(bgAlpha / 100f * 255f));
                // Color.parseColor throws IllegalArgumentException if the adapter's string is not
                // a valid color.
                bgDrawable.setColor(Color.parseColor(bgColor));
                previewBg.setImageDrawable(bgDrawable);
            }
        });

        ImageView closeLayout = findViewById(R.id.closeLayout);
        // In settings mode, this listener replaces the click listener bound to closeLayout; both
        // listeners just call finish().
        if (isSettingMode) {
            closeLayout.setVisibility(View.VISIBLE);
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            closeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Apply font color to the preview texts and tint the current weather icon.
     */
    private void applyFontColor(String color) {
        // Each call to Color.parseColor below throws on an invalid color string, so a bad saved
        // text color fails here, during initViews.
        TextView timeText = findViewById(R.id.time);
        timeText.setTextColor(Color.parseColor(color));
        timeText.setText("13:25");

        TextView dateText = findViewById(R.id.date);
        dateText.setTextColor(Color.parseColor(color));
        dateText.setText("08月15日 星期三");

        TextView lunarDate = findViewById(R.id.lunarDate);
        lunarDate.setTextColor(Color.parseColor(color));
        lunarDate.setText("七月初五");

        TextView weatherText = findViewById(R.id.weatherText);
        weatherText.setTextColor(Color.parseColor(color));
        weatherText.setText("多云");

        TextView qualityText = findViewById(R.id.qualityText);
        // The air-quality badge keeps its fixed background whatever text color is chosen; aqiValue
        // gets only the color, with no text.
        qualityText.setBackgroundResource(R.drawable.round_green);
        qualityText.setText("优");

        TextView aqiValue = findViewById(R.id.aqiValue);
        aqiValue.setTextColor(Color.parseColor(color));

        TextView locationName = findViewById(R.id.locationName);
        locationName.setTextColor(Color.parseColor(color));
        locationName.setText("北京市");

        TextView dayTemp = findViewById(R.id.dayTemp);
        dayTemp.setTextColor(Color.parseColor(color));
        dayTemp.setText("20~30°");

        ImageView wa = findViewById(R.id.wa);
        wa.setBackgroundResource(R.drawable.a_duoyun);

        ImageView currentWa = findViewById(R.id.currentWa);
        // The icon is decoded again and tinted on every call, so each color choice produces a new
        // bitmap.
        Bitmap srcBmp = BitmapFactory.decodeResource(getResources(),
            R.drawable.wea_icon_a_2);
        Bitmap coloredBmp = ImageUtils.tintBitmap(srcBmp, Color.parseColor(color));
        currentWa.setImageBitmap(coloredBmp);

        for (int i = 0; i < hourTimeIds.length; i++) {
            TextView hourTime = findViewById(hourTimeIds[i]);
            hourTime.setText(hourLabels[i]);
            hourTime.setTextColor(Color.parseColor(color));

            TextView hourTemp = findViewById(hourTempIds[i]);
            hourTemp.setText(hourTemps[i]);
            hourTemp.setTextColor(Color.parseColor(color));

            ImageView hourWa = findViewById(hourIconIds[i]);
            hourWa.setBackgroundResource(hourIconDrawables[i]);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick or crop leaves bgImagePath unchanged.
        // Request 1003 (gallery) forwards the Uri to CorpImgActivity with layoutSize "4x2" under
        // request 1002. Request 1002 (crop) returns the path of the cropped image.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    bgImagePath = data.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                    if (!StringHelper.isEmpty(bgImagePath)) {
                        Bitmap bmp = ImageUtils.loadBitmap(this, bgImagePath);
                        RoundRectBitmapDrawable roundBg = new RoundRectBitmapDrawable(bmp, 20);
                        // The current bgAlpha is applied so the preview matches the seek bar.
                        roundBg.setAlpha((int)(bgAlpha / 100f * 255f));
                        previewBg.setImageDrawable(roundBg);
                    }
                    break;
                case 1003:
                    // Failures while starting the crop step are only logged, and the preview stays
                    // as it was.
                    try {
                        Uri imageUri = data.getData();
                        if (imageUri != null) {
                            Intent intent = new Intent(this, CorpImgActivity.class);
                            intent.putExtra(CorpImgActivity.IMAGE_URL_EXTRA, imageUri);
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

    private void saveConfig() {
        // Nothing is written, and the activity stays open, until WeatherPrefs allows it.
        if (!vipHelper.isAllowAppList()) {
            return;
        }

        // All four values are written together, so the widget always reads a consistent set.
        prefs.setWidgetClockHourly4x2BgColor(bgColor);
        prefs.setWidgetClockHourly4x2BgColorAlpha(bgAlpha);
        prefs.setWidgetClockHourly4x2TextColor(fontColor);
        prefs.setWidgetClockHourly4x2BgImg(bgImagePath);

        // For a new widget, the widget is drawn first and then RESULT_OK is returned with the same
        // id the host supplied.
        if (!isSettingMode) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            WeatherClockHourlyWidget4x2 widget = new WeatherClockHourlyWidget4x2();
            widget.updateWidget(this, appWidgetManager, appWidgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId);
            setResult(RESULT_OK, resultValue);
        } else {
            Intent intent = new Intent("com.ixvetix.weather.widget.update");
            // setPackage limits the update broadcast to this app's own receivers.
            intent.setPackage(this.getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }
}
