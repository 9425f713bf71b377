/*
 * Lets the user style the 4x3 weather widget, either before the widget is placed or when opened
 * from settings. The user picks a text color, a background color or a cropped gallery image, and a
 * background opacity, and each choice is previewed live on a fixed sample layout. onCreate reads
 * the launch extras, applies any pending preset theme to WidgetPreferences, then initViews loads
 * the stored style into the fields and wires the pickers, which change those fields and redraw the
 * preview. A gallery pick (request 1003) goes to CorpImgActivity, whose result (1002) supplies
 * bgImagePath. saveAndExit writes the fields back, then either reports the widget id to the host
 * or broadcasts an update.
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

public class WeatherWidget4x3Configure extends AppCompatActivity implements View.OnClickListener {

    /**
     * Widget id taken from the launch extras; it stays 0 when the activity is opened with the
     * "setting" extra, because the extras are not read for an id in that case.
     */
    private int nId;

    /**
     * True when launched from settings: the close button is shown, confirm skips saving, and a
     * save broadcasts an update instead of returning a result to the widget host.
     */
    boolean fromSettings = false;
    @BindView(R.id.preview_bg)
    ImageView previewBg;
    @BindView(R.id.font_color_recyclerView)
    RecyclerView fontColorRecyclerView;
    @BindView(R.id.bg_alpha)
    SeekBar bgAlphaSeekBar;
    @BindView(R.id.progress)
    TextView progressText;
    @BindView(R.id.bg_recyclerView)
    RecyclerView bgRecyclerView;
    BackgroundAdapter bgAdapter;
    WeatherPrefs vipManager;
    /**
     * Opacity as a percentage from 0 to 100, the same scale as the SeekBar; it is turned into a
     * 0–255 alpha wherever it is drawn.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    String bgImagePath = "";


    /**
     * Theme names indexed by the value from getWeatherWidget4x3Bg; an index outside this array is
     * cleared but not applied.
     */
    public static String[] presetBackgrounds = {"黑色透明/白字", "白色透明/白字", "黑色主题/白字", "透明主题/白字", "透明主题/黑字", "白色透明/黑字"};

    /**
     * Set only on the paths that reach saveAndExit directly, so onDestroy can tell a completed add
     * from an abandoned one.
     */
    boolean confirmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set color light for status bar
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.widget4x3_configure);
        ButterKnife.bind(this);
        // Set first so that leaving by any other path reports a cancel to the widget host; only
        // saveAndExit replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);

        vipManager = new WeatherPrefs(this);
        if (getIntent().hasExtra("setting")) {
            fromSettings = getIntent().getBooleanExtra("setting", false);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                nId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            // finish() does not return, so the rest of onCreate, including initViews, still runs
            // after this.
            if (nId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }
        }
        widgetSettings = new WidgetPreferences(this);
        int futureStyle = widgetSettings.getWeatherWidget4x3Bg();
        if (futureStyle != -1) {
            // Reset to -1 before applying, so a pending preset is used once and later launches
            // keep the user's own style.
            widgetSettings.setWeatherWidget4x3Bg(-1);
            if (futureStyle >= 0 && futureStyle < presetBackgrounds.length) {
                // The returned CityEntry carries the theme: its city name is stored as the
                // background color, its count as the opacity and its city id as the text color.
                CityEntry cityEntry = CityLookup.createTheme(presetBackgrounds[futureStyle]);
                widgetSettings.setWidget4x3BgColor(cityEntry.getCityName());
                widgetSettings.setWidget4x3BgColorAlpha(cityEntry.getCount());
                widgetSettings.setWidget4x3TextColor(cityEntry.getCityId());
            }
        }

        initViews();
    }

    WidgetPreferences widgetSettings;

    /**
     * Needs widgetSettings to be assigned first, because every field is reloaded from it,
     * overwriting the defaults declared above.
     */
    private void initViews() {
        fontColor = widgetSettings.getWidget4x3TextColor();
        bgColor = widgetSettings.getWidget4x3BgColor();
        bgAlpha = widgetSettings.getWidget4x3BgColorAlpha();
        bgImagePath = widgetSettings.getWidget4x3BgImg();
        applyFontColor(fontColor);

        // 文字颜色选项
        ColorPickerAdapter fontColorPickerAdapter = new ColorPickerAdapter(this, fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(fontColorPickerAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        fontColorRecyclerView.setLayoutManager(linearLayoutManager);
        fontColorPickerAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, String color) {
                fontColor = color;
                applyFontColor(fontColor);
            }
        });

        // One drawable is shared by the opacity and background listeners below, which change its
        // alpha and color in place and set it on the preview again.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(bgColor));
        gradientDrawable.setCornerRadius(30);
        // Percent to alpha: the default 40 gives 0.4 × 255 = 102.
        gradientDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));

        // The stored image is previewed only while bgColor is exactly "#111111" and a path is set;
        // any other color shows the plain rounded rectangle.
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
            Bitmap bitmap = ImageUtils.loadBitmap(this, bgImagePath);
            RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
            roundRectBitmapDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
            previewBg.setImageDrawable(roundRectBitmapDrawable);
        } else {
            previewBg.setImageDrawable(gradientDrawable);
        }


        // 背景透明度调整
        progressText.setText(bgAlpha + "%");
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layered_layout));
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgAlpha = progress;
                progressText.setText(progress + "%");
                bgAlphaSeekBar.setProgress(bgAlpha);

                // The image is decoded again from bgImagePath on every progress step instead of
                // reusing an earlier bitmap.
                if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
                    Bitmap bitmap = ImageUtils.loadBitmap(WeatherWidget4x3Configure.this, bgImagePath);
                    RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
                    roundRectBitmapDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                    previewBg.setImageDrawable(roundRectBitmapDrawable);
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
        // 背景颜色选项
        bgAdapter = new BackgroundAdapter(this, bgColor);
        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setAdapter(bgAdapter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        bgRecyclerView.setLayoutManager(linearLayoutManager1);
        bgAdapter.setOnBackgroundSelectListener(new BackgroundAdapter.OnBackgroundSelectListener() {
            @Override
            public void onBackgroundSelected(int position, String color) {
                bgColor = color;
                // Entry 0 opens the gallery; bgColor is already updated here, but the preview
                // changes only after the crop returns through onActivityResult.
                if (position == 0) {
                    // first entry picks a custom image from the gallery
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1003);
                } else {
                    // Entry 1 also puts the opacity back to 40% and moves the SeekBar and label to
                    // match.
                    if (position == 1) {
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

        ImageView close = findViewById(R.id.close);
        // This replaces the click listener ButterKnife attached to the close button; both paths
        // end in finish().
        if (fromSettings) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            close.setVisibility(View.GONE);
        }
    }

    private void saveAndExit() {
        // Without the flag from WeatherPrefs nothing is saved and the activity stays open.
        if (!vipManager.isAllowAppList()) return;
        widgetSettings.setWidget4x3BgColor(bgColor);
        widgetSettings.setWidget4x3BgColorAlpha(bgAlpha);
        widgetSettings.setWidget4x3TextColor(fontColor);
        widgetSettings.setWidget4x3BgImg(bgImagePath);

        // Placing a new widget: it is drawn once with the saved style, and its id is returned so
        // the host keeps it.
        if (!fromSettings) {

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            new WeatherWidget4x3().updateWidget(this, appWidgetManager, nId);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nId);
            setResult(RESULT_OK, resultValue);
        } else {
            // From settings there is no single id, so an update action limited to this package is
            // sent.
            Intent intent = new Intent("com.ixvetix.weather.widget.update");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        finish();
    }

    private void setTextAndColor(int viewId, String text, int color) {
        TextView textView = findViewById(viewId);
        textView.setText(text);
        textView.setTextColor(color);
    }

    private void setTextColorAndBackground(int viewId, String text, int textColor, int backgroundColor) {
        TextView textView = findViewById(viewId);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setBackgroundResource(backgroundColor);
    }
    /**
     * The sample texts are fixed; only their color follows the choice, and the air-quality badge
     * stays white on its own drawable.
     */
    private void applyFontColor(String color) {
        setTextAndColor(R.id.pm25, "26", Color.parseColor(color));
        setTextAndColor(R.id.pm25_1, "°", Color.parseColor(color));
        setTextColorAndBackground(R.id.air_quality, "优", Color.WHITE, R.drawable.round_aqi_good);
        setTextAndColor(R.id.desc, "多云", Color.parseColor(color));
        setTextAndColor(R.id.currentHumidity, "湿度46%", Color.parseColor(color));
        setTextAndColor(R.id.wind, "东南风1级", Color.parseColor(color));
        setTextAndColor(R.id.city, "北京市", Color.parseColor(color));
        setTextAndColor(R.id.temperature_today_range_1, "20~30°", Color.parseColor(color));
        setTextAndColor(R.id.day1, "明天", Color.parseColor(color));
        setTextAndColor(R.id.temperature_today_range_2, "18~28°", Color.parseColor(color));
        setTextAndColor(R.id.day2, "后天", Color.parseColor(color));
        setTextAndColor(R.id.temperature_today_range_3, "24~33°", Color.parseColor(color));
        setTextAndColor(R.id.day3, "4/8", Color.parseColor(color));
        setTextAndColor(R.id.temperature_today_range_4, "24~30°", Color.parseColor(color));
        setTextAndColor(R.id.day4, "5/8", Color.parseColor(color));
        setTextAndColor(R.id.temperature_today_range_5, "20~31°", Color.parseColor(color));
        setTextAndColor(R.id.day5, "6/8", Color.parseColor(color));
        setTextAndColor(R.id.temperature_today_range_6, "22~32°", Color.parseColor(color));
        setTextAndColor(R.id.day6, "7/8", Color.parseColor(color));
        setTextAndColor(R.id.temperature_today_range_7, "20~30°", Color.parseColor(color));

        ImageView map = findViewById(R.id.map_image);
        Bitmap mapRawBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map);
        Bitmap mapBitmap = ImageUtils.tintBitmap(mapRawBitmap, Color.parseColor(color));
        map.setImageBitmap(mapBitmap);

        String backColor = color.replace("#", "#");
        // Prefixes the alpha byte 0x30: "#ffffff" becomes "#30ffffff", about 19% opacity. The
        // color must be six hex digits, since an eight-digit value would make parseColor throw.
        backColor = "#30" + backColor.replace("#", "");
        FrameLayout map_back = findViewById(R.id.map_back);
        map_back.setBackgroundColor(Color.parseColor(backColor));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled picks or crops change nothing; the 1003 result starts the crop, whose 1002
        // result gives the file path.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                // cropped image returned
                bgImagePath = data.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                // An empty path leaves the old preview, although bgImagePath has already been
                // overwritten.
                if (!StringHelper.isEmpty(bgImagePath)) {
                    Bitmap bitmap = ImageUtils.loadBitmap(this, bgImagePath);
                    RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
                    roundRectBitmapDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                    previewBg.setImageDrawable(roundRectBitmapDrawable);
                }
            } else if (requestCode == 1003) {
                try {
                    Uri uri = data.getData();
                    if (uri != null) {
                        Intent intent_crop = new Intent(this, CorpImgActivity.class);
                        intent_crop.putExtra(CorpImgActivity.IMAGE_URL_EXTRA, uri);
                        // Tells the crop screen which widget size the image is for.
                        intent_crop.putExtra("layoutSize", "4x3");
                        startActivityForResult(intent_crop, 1002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached both from ButterKnife's debounced listeners and from the listener that initViews
     * sets on close.
     */
    @Override
    @OnClick({R.id.close, R.id.add, R.id.setting, R.id.confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.add:
                if (!vipManager.isAllowAppList()) {
                    new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Grants the flag, then saves; confirmed is not set on this path, so
                            // onDestroy still shows the cancel toast.
                            vipManager.setAllowAppList(true);
                            saveAndExit();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                } else {
                    confirmed = true;
                    saveAndExit();
                }
                break;
            case R.id.setting:
                // The setting button has no action.
                break;
            case R.id.confirm:
                // Confirm always launches the clock; it saves only for a new widget, so from
                // settings nothing is written here.
                AppUtils.launchClock(this);
                if (!fromSettings) {
                    confirmed = true;
                    saveAndExit();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shown only for a new widget that was not confirmed, e.g. after close, back or an invalid
        // id.
        if (!fromSettings && !confirmed) {
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }
}
