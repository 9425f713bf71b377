/*
 * Lets the user style the 4x2 weather widget on a live preview, either while the widget is being
 * placed (a widget id arrives in the launch intent) or when reopened with the "setting" extra.
 * onCreate reads the launch mode and applies any pending preset once. initViews then loads the
 * stored text color, background color, alpha and image path into fields and wires the pickers,
 * seek bar and background list to redraw the preview. The fields hold unsaved edits; only
 * saveAndExit writes them to WidgetPreferences, then either returns the widget id to the host or
 * broadcasts an update. Image backgrounds go through a gallery pick (1003) and a crop step (1002)
 * handled in onActivityResult.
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

public class WeatherWidget4x2Configure extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays INVALID_APPWIDGET_ID when opened from settings; only the placement path reads it from
     * the intent extras.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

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

    WidgetPreferences settings;

    BackgroundAdapter bgAdapter;

    /**
     * True when the intent carries the "setting" extra. It decides whether saving returns a result
     * to the widget host or broadcasts an update, and whether the close button shows.
     */
    boolean fromSettings = false;
    /**
     * Background opacity as a percent from 0 to 100, matching the seek bar progress; it is
     * converted to 0–255 wherever it is applied.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    /**
     * Path returned by the crop step; the preview shows it only while bgColor is "#111111".
     */
    String bgImagePath = "";
    /**
     * Set when the user commits through the add or save button; onDestroy uses it to decide
     * whether to show the cancel toast.
     */
    boolean saved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this,Color.WHITE,true);
        setContentView(R.layout.activity_widget_4x2);
        ButterKnife.bind(this);

        // Reporting cancel up front means that if the activity finishes any way other than through
        // saveAndExit, the host discards the widget being added.
        setResult(RESULT_CANCELED);
        userManager = new WeatherPrefs(this);
        Intent intent = getIntent();
        if(intent.hasExtra("setting")){
            fromSettings = getIntent().getBooleanExtra("setting",false);
        }else{
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            // finish() does not return, so onCreate carries on and initViews still runs before the
            // activity closes.
            if(appWidgetId==AppWidgetManager.INVALID_APPWIDGET_ID){
                finish();
            }
        }
        settings = new WidgetPreferences(this);

        // a pending preset style is applied once, then cleared
        int style = settings.getWeatherWidget4x2Bg();
        if (style != -1) {
            // Resetting to -1 before applying keeps the preset from being reapplied on the next
            // launch; an out-of-range index is cleared without touching the colors.
            settings.setWeatherWidget4x2Bg(-1);
            if (style >= 0 && style < STYLE_PRESETS.length) {
                // The returned entry's fields are reused as theme values: getCityName as
                // background color, getCount as alpha percent, getCityId as text color.
                CityEntry cityEntry = CityLookup.createTheme(STYLE_PRESETS[style]);
                settings.setWidget4x2BgColor(cityEntry.getCityName());
                settings.setWidget4x2BgColorAlpha(cityEntry.getCount());
                settings.setWidget4x2TextColor(cityEntry.getCityId());
            }
        }

        initViews();
    }

    /**
     * Copies the stored settings into the edit fields first, so every listener below starts from
     * and changes these values rather than the preferences.
     */
    private void initViews() {
        fontColor = settings.getWidget4x2TextColor();
        bgColor = settings.getWidget4x2BgColor();
        bgAlpha = settings.getWidget4x2BgColorAlpha();
        bgImagePath = settings.getWidget4x2BgImg();
        applyTextColor(fontColor);

        // Color picks only change fontColor and the preview; nothing is stored until saveAndExit.
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(this, fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(colorAdapter);
        fontColorRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        colorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, String color) {
                fontColor = color;
                applyTextColor(color);
            }
        });

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 矩形
        gradientDrawable.setColor(Color.parseColor(bgColor)); // 填充色
        gradientDrawable.setCornerRadius(30); // 圆角
        // Percent to 0–255: the default 40 gives 40 / 100f * 255 = 102.
        gradientDrawable.setAlpha((int) (bgAlpha / 100f*255));
        // Same test the seek bar and crop result use: an image preview needs both the "#111111"
        // background and a non-empty path, otherwise the solid rounded rectangle is shown.
        if(bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)){
            Bitmap bitmap = ImageUtils.loadBitmap(this, bgImagePath);
            RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
            roundRectBitmapDrawable.setAlpha((int) (bgAlpha / 100f*255));
            previewBg.setImageDrawable(roundRectBitmapDrawable);
        }else{
            previewBg.setImageDrawable(gradientDrawable);
        }

        progressText.setText(bgAlpha+"%");
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_seekbar));
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change updates the label and redraws. The image branch reloads the bitmap
                // on every progress step, while the solid branch only adjusts the alpha of the
                // shared gradientDrawable.
                bgAlpha = progress;
                progressText.setText(bgAlpha+"%");
                bgAlphaSeekBar.setProgress(bgAlpha);
                if(bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)){
                    Bitmap bitmap = ImageUtils.loadBitmap(WeatherWidget4x2Configure.this, bgImagePath);
                    RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
                    roundRectBitmapDrawable.setAlpha((int) (bgAlpha / 100f*255));
                    previewBg.setImageDrawable(roundRectBitmapDrawable);
                }else{
                    gradientDrawable.setAlpha((int) (bgAlpha / 100f*255));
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
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));

        bgAdapter.setOnBackgroundSelectListener(new BackgroundAdapter.OnBackgroundSelectListener() {
            @Override
            public void onBackgroundSelected(int position, String color) {
                // bgColor is taken from the entry before branching, so it changes even for the
                // gallery entry, whose image appears only after the crop result comes back.
                bgColor = color;
                if (position ==0) {
                    // the first entry lets the user pick an image from the gallery
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1003);
                }else{
                    // Choosing the second entry also resets opacity to the default 40%.
                    if(position==1){
                        bgAlpha = 40;
                        progressText.setText(bgAlpha+"%");
                        bgAlphaSeekBar.setProgress(bgAlpha);
                    }
                    // The shared gradientDrawable is reused here, which replaces any image preview
                    // with the solid color.
                    gradientDrawable.setAlpha((int) (bgAlpha / 100f*255));
                    gradientDrawable.setColor(Color.parseColor(bgColor)); // 填充色
                    previewBg.setImageDrawable(gradientDrawable);
                }
            }
        });

        ImageView closeButton = findViewById(R.id.closeButton);
        // This listener replaces the one ButterKnife bound to the close button; both simply
        // finish.
        if (fromSettings) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else{
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing and leaves the activity open when isAllowAppList is false, so a caller that
     * needs the save must set it first, as the add button's dialog does.
     */
    private void saveAndExit() {
        if(!userManager.isAllowAppList()){
            return;
        }

        // Writes the four edited values, an empty image path included, overwriting what initViews
        // loaded.
        settings.setWidget4x2BgColor(bgColor);
        settings.setWidget4x2BgColorAlpha(bgAlpha);
        settings.setWidget4x2TextColor(fontColor);
        settings.setWidget4x2BgImg(bgImagePath);

        if(!fromSettings){
            // During placement the widget is drawn at once through a fresh provider instance, and
            // RESULT_OK with the same id tells the host to keep it.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            WeatherWidget4x2 provider = new WeatherWidget4x2();
            provider.updateWidget(this, appWidgetManager, appWidgetId);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
        }else{
            // From settings no host is waiting for a result, so existing widgets are refreshed by
            // a broadcast limited to this app's package.
            Intent intent = new Intent("com.ixvetix.weather.widget.update");
            intent.setPackage(this.getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }

    private void setTextAndColor(int viewId, String text, int textColor) {
        TextView textView = findViewById(viewId);
        textView.setText(text);
        textView.setTextColor(textColor);
    }

    private void setTextColorAndBackground(int viewId, String text, int textColor, int backgroundResource) {
        TextView textView = findViewById(viewId);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setBackgroundResource(backgroundResource);
    }

    /**
     * Fills the preview with fixed sample text in the given color, except the air label, which
     * stays white on its ball background. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse, so the stored color must be a valid color string.
     */
    private void applyTextColor(String color) {
        setTextAndColor(R.id.temperature, "26", Color.parseColor(color));
        setTextAndColor(R.id.appdegree, "°", Color.parseColor(color));
        setTextColorAndBackground(R.id.air, "优", Color.WHITE, R.drawable.ball);
        setTextAndColor(R.id.talk, "多云", Color.parseColor(color));
        setTextAndColor(R.id.humidity, "湿度46%", Color.parseColor(color));
        setTextAndColor(R.id.wind, "东南风1级", Color.parseColor(color));
        setTextAndColor(R.id.city, "北京市", Color.parseColor(color));
        setTextAndColor(R.id.address, "20~30°", Color.parseColor(color));
        setTextAndColor(R.id.day1, "明天", Color.parseColor(color));
        setTextAndColor(R.id.day1weather, "多云", Color.parseColor(color));
        setTextAndColor(R.id.day1temperature, "20~30°", Color.parseColor(color));
        setTextAndColor(R.id.day1wind, "东南风", Color.parseColor(color));
        setTextAndColor(R.id.day2, "后天", Color.parseColor(color));
        setTextAndColor(R.id.day2weather, "晴", Color.parseColor(color));
        setTextAndColor(R.id.day2temperature, "22~30°", Color.parseColor(color));
        setTextAndColor(R.id.day2wind, "西北风", Color.parseColor(color));
        ImageView imageView = findViewById(R.id.img);
        // The arrow resource is decoded and tinted anew on each color change.
        Bitmap arrow = BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow);
        imageView.setImageBitmap(ImageUtils.tintBitmap(arrow, Color.parseColor(color)));
        ((FrameLayout) findViewById(R.id.two))
                .setBackgroundColor(Color.parseColor(color));
        ((FrameLayout) findViewById(R.id.line1))
                .setBackgroundColor(Color.parseColor(color));
        ((FrameLayout) findViewById(R.id.three))
                .setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A cancelled pick or crop keeps the previous image
        // path, though the background list has already switched bgColor.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                // cropped image returned
                bgImagePath = data.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                if(!StringHelper.isEmpty(bgImagePath)){
                    Bitmap bitmap = ImageUtils.loadBitmap(this, bgImagePath);
                    RoundRectBitmapDrawable roundRectBitmapDrawable = new RoundRectBitmapDrawable(bitmap, 20);
                    roundRectBitmapDrawable.setAlpha((int) (bgAlpha / 100f*255));
                    previewBg.setImageDrawable(roundRectBitmapDrawable);
                }
            } else if (requestCode == 1003) {
                // picked image is passed on for cropping
                try {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        Intent intent = new Intent(this, CorpImgActivity.class);
                        intent.putExtra(CorpImgActivity.IMAGE_URL_EXTRA, originalUri);
                        // Tells the crop screen which widget size the image is for.
                        intent.putExtra("layoutSize","4x2");
                        startActivityForResult(intent, 1002);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.closeButton, R.id.addButton,R.id.moreButton, R.id.saveButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeButton:
                finish();
                break;
            case R.id.saveButton:
                // launchClock runs on every save press. When opened from settings nothing else
                // happens here, and the save itself runs only during placement.
                AppUtils.launchClock(this);
                if (!fromSettings) {
                    // saved mirrors whether saveAndExit will actually store, so a refused save
                    // still gets the cancel toast on destroy.
                    saved = userManager.isAllowAppList();
                    saveAndExit();
                }
                break;
            case R.id.addButton:
                if(!userManager.isAllowAppList()){
                    // When not yet allowed, confirming the dialog enables it and saves; cancelling
                    // leaves everything as it is with the activity open.
                    VipDialog dialog = new VipDialog(
                            this,
                            new VipDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    userManager.setAllowAppList(true);
                                    saved = true;
                                    saveAndExit();
                                }
                                @Override
                                public void onCancel() {
                                }
                            }
                    );
                    dialog.show();
                    return;
                }
                saved = true;
                saveAndExit();
                break;
        }
    }

    /**
     * Labels indexed by the pending style number from WidgetPreferences and turned into colors by
     * CityLookup.createTheme.
     */
    public static String[] STYLE_PRESETS = {
            "黑色透明/白字",
            "白色透明/白字",
            "黑色主题/白字",
            "透明主题/白字",
            "透明主题/黑字",
            "白色透明/黑字",
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The toast appears only for a placement that never committed; leaving after opening from
        // settings is not a cancel.
        if (!fromSettings && !saved) {
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }
}
