/*
 * Configuration screen for the 4x2 clock-and-day widget. onCreate works out whether it was opened
 * from settings or by the widget host and moves an old theme index into separate color, alpha and
 * text-color preferences. setupViews then loads those preferences into fields and wires the
 * pickers and seek bar to a live preview. The font color, background color, alpha and image path
 * fields are shared by the listeners, onActivityResult and saveWidget, which writes them back.
 * Choosing the first background entry starts a gallery pick (1003), whose result goes to
 * CorpImgActivity (1002), which returns a saved image path.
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
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;
import com.ixvetix.weather.view.VipDialog;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;

import com.ixvetix.weather.utils.StringHelper;

public class WeatherClockDayWidget4x2Configure extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays INVALID in settings mode; in host mode onCreate fills it from the launch intent and
     * finishes the screen if it is still invalid.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    @BindView(R.id.previewBg)
    ImageView previewBg;
    @BindView(R.id.recyclerView)
    RecyclerView fontColorRecyclerView;
    @BindView(R.id.progress)
    SeekBar bgAlphaSeekBar;
    @BindView(R.id.progressText)
    TextView progressText;
    @BindView(R.id.bg_recyclerView)
    RecyclerView bgRecyclerView;
    BackgroundAdapter bgAdapter;
    /**
     * The three id arrays, dayLabels, tempRanges and dayIconResIds are read together by index 0..4
     * in applyFontColor, so each must hold at least five entries in matching order.
     */
    int[] dayTextIds = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5 };
    int[] dayIconIds = {R.id.iconday1, R.id.iconday2, R.id.iconday3, R.id.iconday4, R.id.iconday5 };
    int[] tempTextIds = {R.id.day1temp, R.id.day2temp, R.id.day3temp, R.id.day4temp, R.id.day5temp };
    String[] dayLabels = {"今天","10/20", "10/21", "10/22" ,"10/23"};
    String[] tempRanges = {"5°/10°","3°/11°", "6°/12°", "5°/15°" ,"3°/9°"};
    int[] dayIconResIds = {
            2131166201,
            R.drawable.sun_cloudy_d,
            R.drawable.cloudy_d,
            R.drawable.cloudy_ht_d,
            R.drawable.shower_d
    };
    WeatherPrefs vipManager;
    /**
     * True when launched with a "setting" extra, meaning existing widgets are being edited rather
     * than a new one added; it decides whether the close button shows, what saveWidget does and
     * whether the cancel toast appears.
     */
    boolean settingMode = false;
    WidgetPreferences prefs;
    /**
     * Background opacity in percent, 0..100 from the seek bar; it is turned into a 0..255 drawable
     * alpha by (bgAlpha / 100f) * 255, e.g. 40 gives 102.
     */
    int bgAlpha = 40;
    /**
     * The value "#111111" together with a non-empty bgImagePath selects the custom image
     * background instead of a solid color, both in setupViews and in the seek bar listener.
     */
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    String bgImagePath = "";
    /**
     * Set just before saving from the add or more buttons; onDestroy shows the cancel toast only
     * when this is still false outside settings mode.
     */
    boolean added = false;
    /**
     * Indexed by the old background index that onCreate moves to the new preferences; each name is
     * passed to CityLookup.createTheme.
     */
    public static String[] themeNames = {"黑色透明/白字", "白色透明/白字", "透明主题/白字","透明主题/黑字", "白色透明/黑字"};

    /**
     * Must run after prefs is created and the views are bound, since it copies stored values into
     * the fields and then touches the bound views.
     */
    private void setupViews(){
        fontColor = prefs.getWidgetClockDay4x2TextColor();
        bgColor = prefs.getWidgetClockDay4x2BgColor();
        bgAlpha = prefs.getWidgetClockDay4x2BgColorAlpha();
        bgImagePath = prefs.getWidgetClockDay4x2BgImg();
        applyFontColor(fontColor);
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(this,fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(colorAdapter);
        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontColorRecyclerView.setLayoutManager(horizontalLayoutManager);
        colorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int position, String color) {
                fontColor = color;
                applyFontColor(fontColor);
            }
        });

        // This single drawable is reused by the seek bar and background listeners, which change
        // its alpha and color in place and set it on previewBg again.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(bgColor));
        gradientDrawable.setCornerRadius(30f);
        gradientDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)){
            // The image is reloaded from its path for every preview, both here and on each seek
            // bar change.
            Bitmap bgImg = ImageUtils.loadBitmap(this,bgImagePath);
            RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bgImg, 20);
            roundRectBitmapDrawable.setAlpha((int)((bgAlpha/100f) * 255));
            previewBg.setImageDrawable(roundRectBitmapDrawable);
        }else {
            previewBg.setImageDrawable(gradientDrawable);
        }
        progressText.setText(bgAlpha + "%");
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_seek));     // 设置已滑动过的progressDrawable
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgAlpha = progress;
                progressText.setText(bgAlpha + "%");
                bgAlphaSeekBar.setProgress(bgAlpha);
                if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)){
                    Bitmap bgImg = ImageUtils.loadBitmap(WeatherClockDayWidget4x2Configure.this, bgImagePath);
                    RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bgImg, 20);
                    roundRectBitmapDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                    previewBg.setImageDrawable(roundRectBitmapDrawable);
                }else {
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

        bgAdapter = new BackgroundAdapter(this,bgColor);
        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setAdapter(bgAdapter);
        LinearLayoutManager horizontalLayoutManager2 =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bgRecyclerView.setLayoutManager(horizontalLayoutManager2);
        // bgColor is updated before the branch, so position 0, the gallery entry, also changes it;
        // the preview for that case is only replaced later in onActivityResult.
        bgAdapter.setOnBackgroundSelectListener((position, color) -> {

            bgColor = color;
            // Position 0 opens the gallery; position 1 also resets the opacity to 40%; any other
            // position only recolors the solid preview.
            if (position == 0){
                Intent intentPhoto = new Intent(Intent.ACTION_PICK, null); //本地相册
                intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // Request code 1003 is matched in onActivityResult, which forwards the chosen
                // image to the crop screen.
                startActivityForResult(intentPhoto, 1003);//启动本地相册Activity
            }else {
                if (position == 1){
                    bgAlpha = 40;
                    progressText.setText(bgAlpha + "%");
                    bgAlphaSeekBar.setProgress(bgAlpha);
                }
                gradientDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                gradientDrawable.setColor(Color.parseColor(bgColor));
                previewBg.setImageDrawable(gradientDrawable);
            }
        });

        ImageView btnClose = findViewById(R.id.close);
        // The close button only appears in settings mode; when a widget is being added, the screen
        // is left by going back or by saving.
        if (settingMode) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without saving or finishing unless isAllowAppList is true; the VipDialog confirm
     * path sets that flag first so its call gets through.
     */
    private void saveWidget() {
        if (!vipManager.isAllowAppList()) {
            return;
        }
        prefs.setWidgetClockDay4x2BgColor(bgColor);
        prefs.setWidgetClockDay4x2BgColorAlpha(bgAlpha);
        prefs.setWidgetClockDay4x2TextColor(fontColor);
        prefs.setWidgetClockDay4x2BgImg(bgImagePath);
        // In host mode the widget is drawn at once with the new preferences, and RESULT_OK
        // replaces the RESULT_CANCELED set in onCreate so the host keeps the widget.
        if (!settingMode) {
            // 保存widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            WeatherClockDayWidget4x2 weatherWidget = new WeatherClockDayWidget4x2();
            weatherWidget.updateWidget(this, appWidgetManager, appWidgetId);

            // 设置默认添加成功
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);

        } else {
            // 发广播更新所有的wedget
            Intent intent = new Intent("com.ixvetix.weather.widget.update");
            // setPackage keeps the update broadcast inside this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }

    /**
     * Looks the view up by id on every call; the id must name a TextView in the inflated layout.
     */
    private void setTextAndColor(int id, String text, int color) {
        TextView textView = findViewById(id);
        textView.setText(text);
        textView.setTextColor(color);
    }

    // 字体颜色
    private void applyFontColor(String color) {
        // Fills the preview with fixed sample text and tints it, so calling it again with another
        // color only recolors it; the humidity icon is decoded and tinted anew on each call, and
        // Color.parseColor throws on a malformed color string.
        setTextAndColor(R.id.temperatureText,"26°",Color.parseColor(color));
        setTextAndColor(R.id.time,"13:25",Color.parseColor(color));
        setTextAndColor(R.id.date,"08月15日 星期三",Color.parseColor(color));
        setTextAndColor(R.id.lunarDate,"七月初五",Color.parseColor(color));
        setTextAndColor(R.id.windSpeedText,"东南风1级 | 湿度46%",Color.parseColor(color));

        setTextAndColor(R.id.city,"北京市",Color.parseColor(color));
        ImageView weatherIcon = findViewById(R.id.weatherIcon);
        weatherIcon.setBackgroundResource(R.drawable.sun_cloudy_d);
        ImageView humiIcon = findViewById(R.id.humiIcon);
        Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.humi_icon);
        humiIcon.setImageBitmap(ImageUtils.tintBitmap(original,Color.parseColor(color)));

        // The bound of 5 matches the five-entry arrays declared in the fields.
        for (int i = 0; i < 5; i++) {
            TextView day = findViewById(dayTextIds[i]);
            day.setText(dayLabels[i]);
            day.setTextColor(Color.parseColor(color));
            TextView temp = findViewById(tempTextIds[i]);
            temp.setText(tempRanges[i]);
            temp.setTextColor(Color.parseColor(color));
            ImageView icon = findViewById(dayIconIds[i]);
            icon.setBackgroundResource(dayIconResIds[i]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop changes nothing here and goes straight to the super call.
        if (resultCode == -1) {// RESULT_OK
            switch (requestCode) {
                case 1003:
                    try {
                        Uri selectedImage = data.getData(); //获取系统返回的照片的Uri
                        if (selectedImage != null) {
                            Intent corpImgIntent = new Intent(this, CorpImgActivity.class);
                            // The image Uri is sent together with the layout size; the crop screen
                            // answers with request code 1002 and a file path under
                            // IMAGE_PATH_EXTRA.
                            corpImgIntent.putExtra(CorpImgActivity.IMAGE_URL_EXTRA,selectedImage);
                            corpImgIntent.putExtra("layoutSize","4x2");
                            startActivityForResult(corpImgIntent,1002);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    // The returned path replaces bgImagePath even when it is empty, but only a
                    // non-empty path updates the preview, which then uses the current opacity.
                    bgImagePath = data.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                    if (!StringHelper.isEmpty(bgImagePath)){
                        Bitmap bgImg = ImageUtils.loadBitmap(this,bgImagePath);
                        RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bgImg,20);
                        roundRectBitmapDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                        previewBg.setImageDrawable(roundRectBitmapDrawable);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({ R.id.close, R.id.btnAdd, R.id.menu, R.id.more })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                // Without the allow flag a dialog asks first; confirming sets the flag and saves,
                // while cancelling leaves the screen open.
                if (!vipManager.isAllowAppList()) {
                    new VipDialog(this, new VipDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            vipManager.setAllowAppList(true);
                            saveWidget();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                } else {
                    added = true;
                    saveWidget();
                }
                break;
            case R.id.close:
                finish();
                break;
            case R.id.more:
                // Opens the clock and, when a widget is being added, also saves it so the host
                // keeps it.
                AppUtils.launchClock(this);
                if (!settingMode) {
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
        setContentView(R.layout.weather_clock_day_widget_4x2_configure);
        ButterKnife.bind(this);
        // Set first so that backing out of the host flow, or finishing for a missing id, reports
        // cancellation to the host.
        setResult(RESULT_CANCELED);
        vipManager = new WeatherPrefs(this);
        // Find the widget id from the intent.
        Intent intent = getIntent();
        // The setting extra selects settings mode, in which no widget id is read.
        if (intent.hasExtra("setting")) {
            settingMode = intent.getBooleanExtra("setting", false);
        } else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            // If they gave us an intent without the widget id, just bail.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }
        }
        prefs = new WidgetPreferences(this);
        // Moves the old background index to the new preferences: -1 means there is nothing to
        // move; any other value is reset to -1 so this runs once, and an index in 0..4 is expanded
        // into background color, alpha and text color through the CityEntry from createTheme,
        // while an out-of-range index is only cleared.
        int oldIdx = prefs.getWeatherWidgetDayDate4x2Bg();
        if (oldIdx != -1) {
            // 清除旧数据
            prefs.setWeatherWidgetDayDate4x2Bg(-1);
            if (oldIdx >=0 && oldIdx <themeNames.length) {
                String search = themeNames[oldIdx];
                CityEntry cityEntry = CityLookup.createTheme(search);
                prefs.setWidgetClockDay4x2BgColor(cityEntry.getCityName());
                prefs.setWidgetClockDay4x2BgColorAlpha(cityEntry.getCount());
                prefs.setWidgetClockDay4x2TextColor(cityEntry.getCityId());
            }
        }
        // Runs after the move so the views read the moved values.
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The toast appears for any exit outside settings mode that did not save, including the
        // early finish for a missing widget id.
        if (!settingMode && !added) {
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }
}
