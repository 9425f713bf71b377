/*
 * Configuration screen for the 4x1 clock-weather widget. It loads the widget's stored text color,
 * background color, background alpha and background image path from WidgetPreferences and shows
 * them on a live preview. The user changes them through two horizontal pickers, an alpha seek bar
 * and an image pick-then-crop flow. The four working values sit in fields shared by the listeners,
 * the preview code and saveSettings. Opened by the launcher, it needs an app widget id and returns
 * RESULT_OK with that id after saving; opened with the "setting" extra, it broadcasts an update
 * intent instead. Saving is gated by the membership flag in WeatherPrefs.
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

public class WeatherClockWidget4x1Configure extends AppCompatActivity implements View.OnClickListener {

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
    /**
     * Holds the membership flag that decides whether saveSettings may store anything.
     */
    WeatherPrefs membership;

    /**
     * Labels indexed by the stored legacy background id; onCreate passes the matching label to
     * CityLookup.createTheme to get the three colors for that scheme.
     */
    public static String[] colorSchemes = {"黑色透明/白字", "白色透明/白字", "黑色主题/白字", "透明主题/白字", "透明主题/黑字", "白色透明/黑字"};
    WidgetPreferences settings;

    /**
     * Stays 0 when no widget id arrives, which makes onCreate close the screen on the launcher
     * path.
     */
    private int appWidgetId = 0;
    /**
     * True only when launched with the "setting" extra; it picks the broadcast save path and shows
     * the close button.
     */
    boolean fromSettings = false;

    /**
     * Percentage from 0 to 100, turned into a 0–255 drawable alpha wherever it is applied.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    /**
     * Empty means no picked image, so the preview falls back to the plain colored rectangle.
     */
    String bgImagePath = "";

    BackgroundAdapter bgAdapter;

    /**
     * Read by onDestroy; stays false unless a save was attempted, so leaving without saving shows
     * the cancel toast.
     */
    boolean saved = false;

    private void initViews() {

        // The stored values are read first so that the preview, the pickers and the seek bar all
        // start from them.
        fontColor = settings.getWidgetClock4x1TextColor();
        bgColor = settings.getWidgetClock4x1BgColor();
        bgAlpha = settings.getWidgetClock4x1BgColorAlpha();
        bgImagePath = settings.getWidgetClock4x1BgImg();

        applyFontColor(fontColor);
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(this, fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(colorPickerAdapter);
        fontColorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorPickerAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, String colorCode) {
                fontColor = colorCode;

                applyFontColor(fontColor);

            }
        });
        // A single drawable shared by the seek bar and background listeners, which change its
        // color and alpha in place rather than creating new ones.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(bgColor));
        gradientDrawable.setCornerRadius(30);
        // Example: bgAlpha 40 gives 0.4 × 255 = 102 after truncation.
        gradientDrawable.setAlpha((int) (((float) bgAlpha / 100) * 255));
        // The color "#111111" together with a non-empty path marks an image background; the bitmap
        // is loaded from the path and wrapped in a drawable with corner radius 20.
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
            Bitmap bm = ImageUtils.loadBitmap(this, bgImagePath);
            RoundRectBitmapDrawable roundBg = new RoundRectBitmapDrawable(bm, 20);
            roundBg.setAlpha((int) (((float) bgAlpha / 100) * 255));
            previewBg.setImageDrawable(roundBg);
        } else {
            previewBg.setImageDrawable(gradientDrawable);
        }
        progressText.setText(bgAlpha + "%");
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress));
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The seek bar progress is stored directly as the percentage.
                bgAlpha = i;
                progressText.setText(i + "%");
                bgAlphaSeekBar.setProgress(bgAlpha);
                if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
                    // The image is reloaded from the path on every progress change, so dragging
                    // re-decodes the bitmap each time.
                    Bitmap bm = ImageUtils.loadBitmap(WeatherClockWidget4x1Configure.this, bgImagePath);
                    RoundRectBitmapDrawable roundBg = new RoundRectBitmapDrawable(bm, 20);
                    roundBg.setAlpha((int) (((float) bgAlpha / 100) * 255));
                    previewBg.setImageDrawable(roundBg);
                } else {
                    gradientDrawable.setAlpha((int) (((float) bgAlpha / 100) * 255));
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
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgAdapter.setOnBackgroundSelectListener(new BackgroundAdapter.OnBackgroundSelectListener() {
            @Override
            public void onBackgroundSelected(int position, String colorCode) {
                bgColor = colorCode;
                // Position 0 opens the gallery with request code 1003; the chosen image then goes
                // through crop in onActivityResult before the preview changes.
                if (position == 0) {
                    Intent choosePictureIntent = new Intent(Intent.ACTION_PICK);
                    choosePictureIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(choosePictureIntent, 1003);
                } else {
                    // Position 1 also resets the alpha to 40 and keeps the label and seek bar in
                    // step; other positions keep the current alpha.
                    if (position == 1) {
                        bgAlpha = 40;
                        progressText.setText(bgAlpha + "%");
                        bgAlphaSeekBar.setProgress(bgAlpha);
                    }
                    gradientDrawable.setAlpha((int) (((float) bgAlpha / 100) * 255));
                    gradientDrawable.setColor(Color.parseColor(bgColor));
                    previewBg.setImageDrawable(gradientDrawable);


                }
            }
        });

        ImageView closeBtn = (ImageView) findViewById(R.id.closeBtn);
        // The close button shows only in settings mode; on the launcher path the user must confirm
        // or back out.
        if (fromSettings) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            closeBtn.setVisibility(View.GONE);
        }


    }

    private void saveSettings() {

        // Without the membership flag, nothing is stored and the activity stays open; the VIP
        // dialog path sets the flag before calling here.
        if (!membership.isAllowAppList()) {
            return;
        }

        settings.setWidgetClock4x1BgColor(bgColor);
        settings.setWidgetClock4x1BgColorAlpha(bgAlpha);
        settings.setWidgetClock4x1TextColor(fontColor);
        settings.setWidgetClock4x1BgImg(bgImagePath);
        // On the launcher path, the widget is redrawn at once and its id is returned with
        // RESULT_OK, which the host needs to keep the widget; in settings mode, a
        // package-restricted broadcast asks the widgets to refresh.
        if (!fromSettings) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            WeatherClockWidget4x1 widget4x1 = new WeatherClockWidget4x1();
            widget4x1.updateWidget(this, appWidgetManager, appWidgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
        } else {
            Intent intent = new Intent("com.ixvetix.weather.widget.update");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }

    /**
     * Fills the preview with fixed sample texts and tints them with the given color. The bg_4x1
     * bitmap is recolored through ImageUtils.tintBitmap, and the quality badge and AQI icon get
     * fixed backgrounds that ignore the color. Color.parseColor throws IllegalArgumentException
     * for a malformed color string.
     */
    private void applyFontColor(String color) {
        TextView temperature = (TextView) findViewById(R.id.temperature);
        temperature.setTextColor(Color.parseColor(color));
        temperature.setText("26");
        TextView circle = (TextView) findViewById(R.id.circle);
        circle.setTextColor(Color.parseColor(color));
        circle.setText("°");
        TextView time = (TextView) findViewById(R.id.time);
        time.setTextColor(Color.parseColor(color));
        time.setText("13:25");
        TextView date = (TextView) findViewById(R.id.date);
        date.setTextColor(Color.parseColor(color));
        date.setText("星期三 3/15 正月三十");
        TextView weatherName = (TextView) findViewById(R.id.weatherName);
        weatherName.setTextColor(Color.parseColor(color));
        weatherName.setText("多云");
        TextView quality = (TextView) findViewById(R.id.quality);
        quality.setBackgroundResource(R.drawable.oval_rectangle);
        quality.setText("优");
        TextView humidity = (TextView) findViewById(R.id.humidity);
        humidity.setTextColor(Color.parseColor(color));
        humidity.setText("湿度46%");
        TextView windDirection = (TextView) findViewById(R.id.windDirection);
        windDirection.setTextColor(Color.parseColor(color));
        windDirection.setText("东南风1级");
        TextView tips = (TextView) findViewById(R.id.tips);
        tips.setTextColor(Color.parseColor(color));
        TextView title = (TextView) findViewById(R.id.title);
        title.setTextColor(Color.parseColor(color));
        title.setText("北京市");
        TextView todayWeatherRange = (TextView) findViewById(R.id.todayWeatherRange);
        todayWeatherRange.setTextColor(Color.parseColor(color));
        todayWeatherRange.setText("20~30°");
        ImageView aqiStateIcon = (ImageView) findViewById(R.id.aqiStateIcon);
        aqiStateIcon.setBackgroundResource(R.drawable.bg_panel_top);
        ImageView bg4x1 = (ImageView) findViewById(R.id.bg4x1);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bg_4x1);
        Bitmap newBm = ImageUtils.tintBitmap(bm, Color.parseColor(color));
        bg4x1.setImageBitmap(newBm);
        FrameLayout panel_session_today_view = (FrameLayout) findViewById(R.id.panel_session_today_view);
        panel_session_today_view.setBackgroundColor(Color.parseColor(color));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Canceled results are ignored, so the previous image path and preview stay in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // Result of the crop screen (code 1002): the cropped image path, shown at once
                    // with the current alpha.
                    bgImagePath = resultIntent.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                    if (!StringHelper.isEmpty(bgImagePath)) {
                        Bitmap bm = ImageUtils.loadBitmap(WeatherClockWidget4x1Configure.this, bgImagePath);
                        RoundRectBitmapDrawable roundBg = new RoundRectBitmapDrawable(bm, 20);
                        roundBg.setAlpha((int) (((float) bgAlpha / 100) * 255));
                        previewBg.setImageDrawable(roundBg);
                    }
                    break;
                // Result of the gallery pick (code 1003): the URI is forwarded to CorpImgActivity
                // with layoutSize "4x1", and its result comes back as 1002. Any exception is
                // printed and swallowed.
                case 1003:
                    try {
                        Uri selectedImage = resultIntent.getData();
                        if (selectedImage != null) {

                            Intent intent = new Intent(WeatherClockWidget4x1Configure.this, CorpImgActivity.class);
                            intent.putExtra(CorpImgActivity.IMAGE_URL_EXTRA, selectedImage);
                            intent.putExtra("layoutSize", "4x1");
                            startActivityForResult(intent, 1002);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    @Override
    @OnClick({R.id.closeBtn, R.id.addWidgetBtn, R.id.settingori, R.id.confirmSettings})
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm always launches the clock but saves only on the launcher path; saved mirrors
            // the membership flag, because saveSettings stores nothing without it.
            case R.id.confirmSettings:
                AppUtils.launchClock(this);
                if (!fromSettings) {
                    saved = membership.isAllowAppList();
                    saveSettings();
                }
                break;
            case R.id.addWidgetBtn:
                // Non-members get the VipDialog; confirming grants the flag and then saves, while
                // cancelling leaves the screen as it is.
                if (!membership.isAllowAppList()) {
                    VipDialog dialog = new VipDialog(WeatherClockWidget4x1Configure.this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            membership.setAllowAppList(true);
                            saved = true;
                            saveSettings();
                        }

                        @Override
                        public void onCancel() {
                        }

                    });
                    dialog.show();
                    return;
                }
                saved = true;
                saveSettings();
                break;
            case R.id.closeBtn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.clock_4x1_widget_config);
        ButterKnife.bind(this);
        // Set before anything else, so that leaving without saving reports a cancelled
        // configuration to the widget host.
        setResult(RESULT_CANCELED);
        membership = new WeatherPrefs(this);


        Intent intent = getIntent();
        // The "setting" extra selects settings mode, where no widget id is read and appWidgetId
        // stays 0.
        if (intent.hasExtra("setting")) {
            fromSettings = intent.getBooleanExtra("setting", false);
        } else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            }
            // finish() only schedules closing, so the rest of onCreate still runs after it.
            if (appWidgetId == 0) {
                finish();
            }
        }
        settings = new WidgetPreferences(this);
        //兼容老版本的配色
        int bgId = settings.getClockWidget4x1Bg();
        // -1 means there is no legacy id. It is reset to -1 first so the conversion runs only
        // once, and an out-of-range id is simply discarded. The CityEntry fields carry the result:
        // cityName is the background color, count the alpha and cityId the text color.
        if (bgId != -1) {
            settings.setClockWidget4x1Bg(-1);
            if (bgId >= 0 && bgId < colorSchemes.length) {
                CityEntry cityEntry = CityLookup.createTheme(colorSchemes[bgId]);
                settings.setWidgetClock4x1BgColor(cityEntry.getCityName());
                settings.setWidgetClock4x1BgColorAlpha(cityEntry.getCount());
                settings.setWidgetClock4x1TextColor(cityEntry.getCityId());
            }
        }
        // Runs after the conversion so that initViews reads the converted values.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The toast appears only for a launcher-started configuration that ended without a save.
        if (!fromSettings && !saved) {
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }
}
