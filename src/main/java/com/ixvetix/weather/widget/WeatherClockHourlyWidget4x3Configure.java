/*
 * Lets the user style a 4x3 clock-and-hourly-forecast home-screen widget, either while it is being
 * placed or from a settings screen, and shows the result on a live preview filled with sample
 * weather data. onCreate reads the launch intent and applies any pending preset theme to
 * WidgetPreferences. setupViews then loads the stored text colour, background colour, alpha and
 * image path into fields and wires the colour picker, alpha slider and background list to redraw
 * the preview. Picking the first background entry opens the gallery; that result goes to a crop
 * screen and comes back as an image path. Applying writes the four fields back to preferences,
 * redraws the widget and returns RESULT_OK with the widget id, gated by
 * WeatherPrefs.isAllowAppList.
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
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;
import com.ixvetix.weather.view.VipDialog;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;

import com.ixvetix.weather.utils.StringHelper;

public class WeatherClockHourlyWidget4x3Configure extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.previewContainerBg)
    ImageView previewBg;

    /**
     * Preset theme names, indexed by the integer stored through getWeatherWidgetHourlyDate4x3Bg;
     * onCreate turns the chosen name into colours with CityLookup.createTheme.
     */
    public static String[] themeNames = new String[]{
            "黑色透明/白字",
            "白色透明/白字",
            "透明主题/白字",
            "透明主题/黑字",
            "白色透明/黑字",
    };

    @BindView(R.id.fontColorRecyclerView)
    RecyclerView fontColorRecyclerView;

    @BindView(R.id.bgAlphaSeekBar)
    SeekBar bgAlphaSeekBar;
    @BindView(R.id.progress)
    TextView progressText;

    @BindView(R.id.bgRecyclerView)
    RecyclerView bgRecyclerView;

    // 窗口ID
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    // Prefs
    WidgetPreferences widgetPrefs;
    WeatherPrefs purchaseManager;
    BackgroundAdapter bgAdapter;

    /**
     * These three view-id arrays and the three sample arrays below are parallel, six entries each,
     * and applyFontColor walks indexes 0 to 5 over all of them, so any change must keep them the
     * same length.
     */
    int[] hourTimeViewIds = {R.id.hourlyTime0, R.id.hourlyTime1, R.id.hourlyTime2, R.id.hourlyTime3, R.id.hourlyTime4, R.id.hourlyTime5};
    int[] hourIconViewIds = {R.id.hourlyIcon0, R.id.hourlyIcon1, R.id.hourlyIcon2, R.id.hourlyIcon3, R.id.hourlyIcon4, R.id.hourlyIcon5};
    int[] hourTempViewIds = {R.id.hourlyTemp0, R.id.hourlyTemp1, R.id.hourlyTemp2, R.id.hourlyTemp3, R.id.hourlyTemp4, R.id.hourlyTemp5};

    String[] hourLabels = {"现在", "10:00", "11:00", "12:00", "13:00", "14:00"};
    String[] hourTemps = {"5°/10°", "3°/11°", "6°/12°", "5°/15°", "3°/9°", "3°/9°"};
    int[] hourIconResIds = {R.drawable.icon_w_100, R.drawable.icon_w_103, R.drawable.icon_w_104, R.drawable.icon_w_151, R.drawable.icon_w_154, R.drawable.icon_w_114};

    /**
     * True when launched with the "setting" extra; then no widget id is read, the back arrow is
     * shown and the save button only opens the clock.
     */
    boolean fromSettings = false;

    /**
     * Background opacity as a percentage, 0 to 100 on the seek bar, converted to a 0–255 drawable
     * alpha wherever it is applied; for example 40 gives (int)(0.40 × 255) = 102.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";

    /**
     * Path of the cropped background image; empty means no image, and the preview uses it only
     * while bgColor is "#111111".
     */
    String bgImagePath = "";

    /**
     * Set once the user applies, so onDestroy can tell a cancelled placement from a completed one.
     */
    boolean configured = false;

    /**
     * Must run after ButterKnife.bind and after widgetPrefs is created, since it reads both the
     * bound views and the stored settings.
     */
    private void setupViews() {

        fontColor = widgetPrefs.getWidgetClockHourly4x3TextColor();
        bgColor = widgetPrefs.getWidgetClockHourly4x3BgColor();
        bgAlpha = widgetPrefs.getWidgetClockHourly4x3BgColorAlpha();
        bgImagePath = widgetPrefs.getWidgetClockHourly4x3BgImg();

        applyFontColor(fontColor);

        ColorPickerAdapter fontColorAdapter = new ColorPickerAdapter(this, fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(fontColorAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        fontColorRecyclerView.setLayoutManager(layoutManager);
        fontColorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, String color) {
                fontColor = color;
                applyFontColor(fontColor);
            }
        });

        // One drawable is built here and then changed in place by the slider and background
        // listeners, so a colour set in one and an alpha set in the other carry over to each
        // other.
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setColor(Color.parseColor(bgColor));
        bgDrawable.setCornerRadius(30);
        bgDrawable.setAlpha((int) (bgAlpha / 100.0f * 255));

        // Image mode needs both the "#111111" colour and a non-empty path; otherwise the plain
        // rounded rectangle is shown, even if an image path is still stored.
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
            Bitmap bgBitmap = ImageUtils.loadBitmap(this, bgImagePath);
            RoundRectBitmapDrawable roundRectDrawable = new RoundRectBitmapDrawable(bgBitmap, 20); // 设置圆角半径为20
            roundRectDrawable.setAlpha((int) (bgAlpha / 100.0f * 255));
            previewBg.setImageDrawable(roundRectDrawable);
        } else {
            previewBg.setImageDrawable(bgDrawable);
        }

        progressText.setText(bgAlpha + "%");
        // Set before the listener is attached below, so this initial value does not run
        // onProgressChanged.
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg));
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Also runs for programmatic setProgress calls, such as the alpha reset in the
                // background listener, so bgColor must already hold the new value when those calls
                // happen.
                bgAlpha = progress;
                progressText.setText(progress + "%");
                bgAlphaSeekBar.setProgress(bgAlpha);

                // In image mode a new rounded drawable is built from the file on each step, since
                // only the plain drawable is kept across calls.
                if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
                    Bitmap bgBitmap = ImageUtils.loadBitmap(WeatherClockHourlyWidget4x3Configure.this, bgImagePath);
                    RoundRectBitmapDrawable roundRectDrawable = new RoundRectBitmapDrawable(bgBitmap, 20); // 设置圆角半径为20
                    roundRectDrawable.setAlpha((int) (bgAlpha / 100.0f * 255));
                    previewBg.setImageDrawable(roundRectDrawable);
                } else {
                    bgDrawable.setAlpha((int) (bgAlpha / 100.0f * 255));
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

        bgAdapter = new BackgroundAdapter(this, bgColor);
        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setAdapter(bgAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        bgRecyclerView.setLayoutManager(layoutManager2);
        bgAdapter.setOnBackgroundSelectListener(new BackgroundAdapter.OnBackgroundSelectListener() {
            @Override
            public void onBackgroundSelected(int position, String color) {
                // bgColor is updated for the gallery entry too, so whatever colour that entry
                // carries becomes the saved colour if the user later applies.
                bgColor = color;

                // Position 0 is the custom-image entry: it starts the gallery pick with request
                // code 1003, handled in onActivityResult, and leaves the preview unchanged until a
                // cropped image returns.
                if (position == 0) {
                    Intent openAlbumIntent = new Intent(
                            Intent.ACTION_PICK, null);

                    openAlbumIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(openAlbumIntent, 1003);
                } else {

                    // Position 1 also resets opacity to the default 40%; setProgress moves the
                    // slider, whose listener then redraws with the new colour.
                    if (position == 1) {
                        bgAlpha = 40;
                        progressText.setText(bgAlpha + "%");
                        bgAlphaSeekBar.setProgress(bgAlpha);
                    }

                    // Other entries switch back to the plain drawable; an image path stays in
                    // bgImagePath but is ignored while bgColor is not "#111111".
                    bgDrawable.setAlpha((int) (bgAlpha / 100.0f * 255));
                    bgDrawable.setColor(Color.parseColor(bgColor));
                    previewBg.setImageDrawable(bgDrawable);
                }


            }
        });

        // The back arrow appears only when opened from settings; during placement the user leaves
        // through apply or system back, and system back keeps the RESULT_CANCELED set in onCreate.
        ImageView backView = findViewById(R.id.widgetConfigBack);
        if (fromSettings) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without doing anything unless isAllowAppList is true; callers that need the gate
     * opened show VipDialog first. Otherwise it stores the four fields, updates this widget
     * instance at once through its provider and returns the id as RESULT_OK, which the widget host
     * needs in order to keep the widget.
     */
    private void saveAndUpdateWidget() {
        if (!purchaseManager.isAllowAppList())
            return;
        widgetPrefs.setWidgetClockHourly4x3BgColor(bgColor);
        widgetPrefs.setWidgetClockHourly4x3BgColorAlpha(bgAlpha);
        widgetPrefs.setWidgetClockHourly4x3TextColor(fontColor);
        widgetPrefs.setWidgetClockHourly4x3BgImg(bgImagePath);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherClockHourlyWidget4x3Configure.this);
        WeatherClockHourlyWidget4x3 widget = new WeatherClockHourlyWidget4x3();
        widget.updateWidget(WeatherClockHourlyWidget4x3Configure.this, appWidgetManager, appWidgetId);

        // 窗口创建成功，发送成功的返回结果
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);

        finish();
    }

    /**
     * Recolours each preview text view and the settings icon with the given "#RRGGBB" colour and
     * refills the views with fixed sample text. It looks the views up on each call, so the colour
     * picker can run it again and again. The air-quality badges keep their own background and text
     * colour.
     */
    private void applyFontColor(String fontColor) {
        TextView temp = findViewById(R.id.temp);
        temp.setTextColor(Color.parseColor(fontColor));
        temp.setText("26°");

        TextView time = findViewById(R.id.time);
        time.setTextColor(Color.parseColor(fontColor));
        time.setText("13:25");

        TextView dateWeek = findViewById(R.id.dataWeek);
        dateWeek.setTextColor(Color.parseColor(fontColor));
        dateWeek.setText("08月15日 星期三");

        TextView weatherDes = findViewById(R.id.weatherDes);
        weatherDes.setTextColor(Color.parseColor(fontColor));
        weatherDes.setText("多云");

        TextView qualityTextView = findViewById(R.id.air_quality);
        qualityTextView.setBackgroundResource(R.drawable.bg_aqi_small);
        qualityTextView.setText("优");

        TextView qualityTextView2 = findViewById(R.id.air_quality2);
        qualityTextView2.setBackgroundResource(R.drawable.bg_aqi_small);
        qualityTextView2.setText("优");

        TextView cityName = findViewById(R.id.address);
        cityName.setTextColor(Color.parseColor(fontColor));
        cityName.setText("北京市");

        TextView todayText = findViewById(R.id.todayText);
        todayText.setTextColor(Color.parseColor(fontColor));
        todayText.setText("今天");
        TextView todayTemp = findViewById(R.id.todayTemp);
        todayTemp.setTextColor(Color.parseColor(fontColor));
        todayTemp.setText("20~30°");

        TextView tomorrowText = findViewById(R.id.tomorrowText);
        tomorrowText.setTextColor(Color.parseColor(fontColor));
        tomorrowText.setText("明天");
        TextView tomorrowTemp = findViewById(R.id.tomorrowTemp);
        tomorrowTemp.setTextColor(Color.parseColor(fontColor));
        tomorrowTemp.setText("22~32°");

        // weatherIcon
        ImageView iconimg = findViewById(R.id.icon);
        iconimg.setBackgroundResource(R.drawable.icon_w_103);

        ImageView setBtn = findViewById(R.id.setImg);
        // The settings icon is a bitmap, so it is tinted rather than given a text colour, which
        // makes it follow the chosen colour too.
        Bitmap setBitmap = ImageUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.set), Color.parseColor(fontColor));
        setBtn.setImageBitmap(setBitmap);

        // Builds a translucent divider colour by putting alpha 0x30 (48/255, about 19%) in front
        // of the text colour, so "#ffffff" becomes "#30ffffff". This parses only if fontColor has
        // six hex digits after "#"; an eight-digit value would give ten digits, and
        // Color.parseColor would throw IllegalArgumentException.
        String lineColor = "#30" + fontColor.replace("#", "");

        FrameLayout line = findViewById(R.id.line);
        line.setBackgroundColor(Color.parseColor(lineColor));

        FrameLayout line1 = findViewById(R.id.line1);
        line1.setBackgroundColor(Color.parseColor(lineColor));

        for (int i = 0; i < 6; i++) {
            TextView timeText = findViewById(hourTimeViewIds[i]);
            timeText.setText(hourLabels[i]);
            timeText.setTextColor(Color.parseColor(fontColor));

            TextView tempText = findViewById(hourTempViewIds[i]);
            tempText.setText(hourTemps[i]);
            tempText.setTextColor(Color.parseColor(fontColor));

            ImageView iconImg = findViewById(hourIconViewIds[i]);
            iconImg.setBackgroundResource(hourIconResIds[i]);
        }
    }

    /**
     * Handles a two-step image flow: 1003 returns the gallery Uri, which is passed to
     * CorpImgActivity with layout size "4x3"; 1002 returns the cropped file path, which replaces
     * bgImagePath and is previewed at the current alpha. A result other than RESULT_OK, such as a
     * cancelled pick, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                bgImagePath = data.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                // bgImagePath takes the returned value even when it is empty; the preview is
                // redrawn only for a non-empty path.
                if (!StringHelper.isEmpty(bgImagePath)) {
                    Bitmap bgBitmap = ImageUtils.loadBitmap(this, bgImagePath);
                    RoundRectBitmapDrawable roundRectDrawable = new RoundRectBitmapDrawable(bgBitmap, 20); // 设置圆角半径为20
                    roundRectDrawable.setAlpha((int) (bgAlpha / 100.0f * 255));
                    previewBg.setImageDrawable(roundRectDrawable);
                }

            } else if (requestCode == 1003) {
                try {
                    Uri imgData = data.getData();

                    if (imgData != null) {
                        Intent intent = new Intent(WeatherClockHourlyWidget4x3Configure.this, CorpImgActivity.class);
                        intent.putExtra(CorpImgActivity.IMAGE_URL_EXTRA, imgData);
                        intent.putExtra("layoutSize", "4x3");
                        startActivityForResult(intent, 1002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached through the ButterKnife binding for the four ids listed.
     */
    @Override
    @OnClick({R.id.widgetConfigBack, R.id.applyBtn, R.id.extraBtn, R.id.save})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.widgetConfigBack:
                finish();
                break;
            case R.id.applyBtn:
                // Without the allowance, a dialog is shown; confirming turns the allowance on and
                // saves, and cancelling keeps the activity open.
                if (!purchaseManager.isAllowAppList()) {
                    VipDialog confirmDialog = new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            purchaseManager.setAllowAppList(true);
                            saveAndUpdateWidget();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    confirmDialog.show();
                    return;
                }
                configured = true;
                saveAndUpdateWidget();

                break;
            case R.id.save:

                // The clock app opens in both modes. Only during placement does the button also
                // apply, and that apply still returns early inside saveAndUpdateWidget if
                // isAllowAppList is false.
                AppUtils.launchClock(this);
                if (!fromSettings) {
                    configured = true;
                    saveAndUpdateWidget();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.layout_config_weather_clock_hourly_widget_4x3);
        ButterKnife.bind(this);
        // 默认是取消
        setResult(RESULT_CANCELED);

        purchaseManager = new WeatherPrefs(this);

        // 查找需要配置的appwidget ID
        Intent intent = getIntent();
        // A settings launch carries "setting" and no widget id; any other launch must supply
        // EXTRA_APPWIDGET_ID or the activity finishes. finish only marks the activity to close, so
        // the rest of onCreate still runs.
        if (intent.hasExtra("setting")) {
            fromSettings = intent.getBooleanExtra("setting", false);
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                // 退出
                finish();
            }
        }

        widgetPrefs = new WidgetPreferences(this);

        // A stored preset index other than -1 is a one-time request. It is reset to -1 first, so
        // it is used up even when out of range. A valid index overwrites the stored background
        // colour, alpha and text colour before setupViews reads them: the CityLookup entry
        // supplies the background colour through getCityName, the alpha through getCount and the
        // text colour through getCityId.
        int hourlyType4x3 = widgetPrefs.getWeatherWidgetHourlyDate4x3Bg();
        if (hourlyType4x3 != -1) {
            widgetPrefs.setWeatherWidgetHourlyDate4x3Bg(-1);
            if (hourlyType4x3 >= 0 && hourlyType4x3 < themeNames.length) {
                String name = themeNames[hourlyType4x3];
                CityEntry entry = CityLookup.createTheme(name);
                widgetPrefs.setWidgetClockHourly4x3BgColor(entry.getCityName());
                widgetPrefs.setWidgetClockHourly4x3BgColorAlpha(entry.getCount());
                widgetPrefs.setWidgetClockHourly4x3TextColor(entry.getCityId());
            }
        }

        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shows a cancellation toast when a placement ends without applying; settings launches
        // never show it.
        if (!fromSettings && !configured) {
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }
}
