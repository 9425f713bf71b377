/*
 * Lets the user configure the 2x2 weather widget's text color, background color or cropped
 * background image, and background opacity. Each change shows at once on a live preview, and
 * saving writes the choices to WidgetPreferences. onCreate reads the launch intent to tell a
 * settings launch from a widget-placement launch and applies any pending theme index. initViews
 * then loads the stored values into the fields and wires the pickers and the seek bar. The fields
 * bgColor, bgAlpha, fontColor and bgImagePath are the shared working state that every listener
 * edits and saveAndFinish persists. Picking a gallery image chains two activity results, first the
 * pick and then the crop, before the preview shows the image.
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
import com.ixvetix.weather.adapter.ColorPickerAdapter;
import com.ixvetix.weather.adapter.BackgroundAdapter;
import com.ixvetix.weather.entities.CityEntry;
import com.ixvetix.weather.utils.CityLookup;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.RoundRectBitmapDrawable;
import com.ixvetix.weather.view.VipDialog;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;

import com.ixvetix.weather.utils.StringHelper;

public class WeatherWidget2x2Configure extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.bgAlphaText)
    TextView progressText;
    @BindView(R.id.bg_alpha_seek_bar)
    SeekBar bgAlphaSeekBar;
    @BindView(R.id.colorPickerList)
    RecyclerView fontColorRecyclerView;
    @BindView(R.id.bgRecyclerView)
    RecyclerView bgRecyclerView;
    @BindView(R.id.previewBg)
    ImageView previewBg;

    /**
     * Stays INVALID_APPWIDGET_ID for a settings launch. On a placement launch, onCreate finishes
     * the activity if the intent leaves it invalid, and saveAndFinish returns it in the result
     * intent.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * True when the intent carries the setting extra. It decides whether the back button shows,
     * whether saving sets a result or sends the refresh broadcast, and whether onDestroy shows the
     * cancel toast.
     */
    boolean fromSettings = false;
    BackgroundAdapter bgAdapter;

    /**
     * Opacity as a percentage, kept in step with the seek bar progress. Drawables take it as
     * (bgAlpha / 100f) * 255, so the default 40 becomes (int) 102.0 = 102.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    String bgImagePath = "";
    /**
     * Set by the save and unlock paths. onDestroy shows the cancel toast for a placement launch
     * while it is still false.
     */
    boolean saved = false;

    WidgetPreferences widgetPrefs;

    WeatherPrefs purchaseManager;


    /**
     * Theme labels indexed by the stored 2x2 background selection in onCreate. The chosen label is
     * passed to CityLookup.createTheme to get the values that onCreate stores.
     */
    public static String[] COLOR_SCHEMES ={"黑色透明/白字", "白色透明/白字", "透明主题/白字", "透明主题/黑字", "白色透明/黑字"};


    private void initViews() {
        //textColor
        fontColor = widgetPrefs.getWidget2x2TextColor();
        bgColor = widgetPrefs.getWidget2x2BgColor();
        bgAlpha = widgetPrefs.getWidget2x2BgColorAlpha();
        bgImagePath = widgetPrefs.getWidget2x2BgImg();

        applyFontColor(fontColor);
        //font color
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(this, fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(colorAdapter);
        fontColorRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, String color) {
                fontColor = color;
                applyFontColor(color);
            }
        });
        //bg alpha
        GradientDrawable background = new GradientDrawable();
        // Rounded-rectangle preview used for color backgrounds. The same instance is captured by
        // the seek bar and background listeners, which change its alpha and color in place.
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.parseColor(bgColor));
        background.setCornerRadius(30);
        background.setAlpha((int) ((bgAlpha / 100f) * 255));

        // An image background is recognised only by bgColor being #111111 together with a
        // non-empty bgImagePath. In that case the stored image is loaded and shown with rounded
        // corners at the same alpha; otherwise the color drawable is shown.
        if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
            // now which means bgImagePath is valid
            Bitmap originBitmap = ImageUtils.loadBitmap(this, bgImagePath);
            RoundRectBitmapDrawable rDrawable = new RoundRectBitmapDrawable(originBitmap, 20);
            rDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
            previewBg.setImageDrawable(rDrawable);
        } else
            previewBg.setImageDrawable(background);

        progressText.setText(bgAlpha + "%");
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar));
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each move rebuilds the preview. The image branch reloads the bitmap from
                // bgImagePath, while the color branch only changes the alpha of the shared
                // drawable. For example, progress 75 gives (int) (0.75 * 255) = 191.
                bgAlpha = i;
                progressText.setText(bgAlpha + "%");
                bgAlphaSeekBar.setProgress(bgAlpha);
                if (bgColor.equals("#111111") && !StringHelper.isEmpty(bgImagePath)) {
                    // now which means bgImagePath is valid
                    Bitmap originBitmap = ImageUtils.loadBitmap(WeatherWidget2x2Configure.this, bgImagePath);
                    RoundRectBitmapDrawable rDrawable = new RoundRectBitmapDrawable(originBitmap, 20);
                    rDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                    previewBg.setImageDrawable(rDrawable);
                } else {
                    background.setAlpha((int) ((bgAlpha / 100f) * 255));
                    previewBg.setImageDrawable(background);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //background preview
        bgAdapter = new BackgroundAdapter(this, bgColor);
        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setAdapter( bgAdapter);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        bgAdapter.setOnBackgroundSelectListener(new BackgroundAdapter.OnBackgroundSelectListener() {
            @Override
            public void onBackgroundSelected(int position, String color) {
                // bgColor is updated before branching, so position 0 stores the adapter's color
                // even though the image only arrives later through onActivityResult.
                bgColor = color;
                if (position == 0) {
                    // pick a custom background image from the gallery
                    Intent picImg = new Intent(Intent.ACTION_PICK, null);
                    picImg.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 1003 is handled in onActivityResult, which forwards the picked
                    // image to the crop screen.
                    startActivityForResult(picImg, 1003);
                } else {
                    // Choosing position 1 resets opacity to the default 40 and moves the seek bar
                    // and its label to match.
                    if (position == 1) {
                        bgAlpha = 40;
                        progressText.setText(bgAlpha + "%");
                        bgAlphaSeekBar.setProgress(bgAlpha);
                    }
                    background.setAlpha((int) ((bgAlpha / 100f) * 255));
                    background.setColor(Color.parseColor(bgColor));
                    previewBg.setImageDrawable(background);
                }
            }
        });

        ImageView backBtn =  findViewById(R.id.backBtn);
        // The back button only appears for a settings launch, where finishing needs no widget
        // result.
        if(fromSettings){
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }else {
            backBtn.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.backBtn, R.id.saveBtn, R.id.help_btn, R.id.unlockBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn: {
                // Saving goes straight through when isAllowAppList is true. Otherwise a VipDialog
                // is shown, and its confirm sets the flag before saving, because saveAndFinish
                // returns early while the flag is false.
                if(purchaseManager.isAllowAppList()){
                    saved = true;
                    saveAndFinish();
                }else {
                    VipDialog vipDialog = new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            purchaseManager.setAllowAppList(true);
                            saveAndFinish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    vipDialog.show();
                }



                break;
            }
            case R.id.unlockBtn: {
                // After AppUtils.launchClock, a placement launch also saves and finishes. saved is
                // taken from the current isAllowAppList flag, so onDestroy knows whether to show
                // the cancel toast.
                AppUtils.launchClock(this);
                if(!fromSettings){
                    saved = purchaseManager.isAllowAppList();
                    saveAndFinish();
                }

                break;
            }
            case R.id.backBtn:
                finish();
                break;
        }
    }


    /**
     * Writes the four working fields to WidgetPreferences and closes the screen, but does nothing
     * at all while isAllowAppList is false. A placement launch redraws the new widget directly and
     * returns RESULT_OK with the widget id, replacing the RESULT_CANCELED set in onCreate. A
     * settings launch broadcasts the update action, restricted to this package, so existing
     * widgets refresh.
     */
    private void saveAndFinish() {
        //save preferences
        if(!purchaseManager.isAllowAppList()){
            return;
        }
        widgetPrefs.setWidget2x2BgColor(bgColor);
        widgetPrefs.setWidget2x2BgColorAlpha(bgAlpha);
        widgetPrefs.setWidget2x2TextColor(fontColor);
        widgetPrefs.setWidget2x2BgImg(bgImagePath);

        if (!fromSettings) {
            //put result

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
            new WeatherWidget2x2().updateWidget(this, widgetManager, appWidgetId);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
        } else {
            //ask the widgets to refresh
            Intent intent = new Intent("com.ixvetix.weather.widget.update");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        finish();
    }

    private void setTextWithColor(int resId, String text, int color) {
        TextView textView = findViewById(resId);
        textView.setText(text);
        textView.setTextColor(color);
    }
    private void setBackgroundRes(int resId, int drawableId) {
        ImageView iv = findViewById(resId);
        iv.setBackgroundResource(drawableId);
    }

    /**
     * Redraws the preview's sample texts and weather icon in the given color, decoding and tinting
     * the icon resource again on every call. color must be a string Color.parseColor accepts, or
     * it throws IllegalArgumentException.
     */
    private void applyFontColor(String color) {
        setTextWithColor(R.id.temperatureText, "26", Color.parseColor(color));
        setTextWithColor(R.id.temperatureSymbol, "°", Color.parseColor(color));
        setTextWithColor(R.id.dateText, "星期三", Color.parseColor(color));
        setTextWithColor(R.id.skyConType, "多云", Color.parseColor(color));
        setTextWithColor(R.id.cityName, "北京市", Color.parseColor(color));
        setTextWithColor(R.id.weather_range, "20~30°", Color.parseColor(color));
        setBackgroundRes(R.id.windPic, R.drawable.wind);
        ImageView iconImg = findViewById(R.id.iconImg);

        Bitmap icon = BitmapFactory.decodeResource( getResources(), R.drawable.weather_icon_22);
        Bitmap newBitmap = ImageUtils.tintBitmap(icon, Color.parseColor(color));
        iconImg.setImageBitmap(newBitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this,Color.WHITE,true);

        setContentView(R.layout.appwidget_configuration_2x2);
        ButterKnife.bind(this);

        // Setting RESULT_CANCELED first means that leaving without saving reports cancellation to
        // the widget host.
        setResult(RESULT_CANCELED);
        purchaseManager = new WeatherPrefs(this);
        //get intent
        Intent intent = getIntent();

        // The setting extra marks a launch from settings. Without it, the intent must carry a
        // valid widget id or the activity finishes at once.
        if (intent.hasExtra("setting")) {
            fromSettings = intent.getBooleanExtra("setting", false);
        } else {
            Bundle extras = intent.getExtras();
            if (extras != null)
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) finish();
        }

        widgetPrefs = new WidgetPreferences(this);
        // A stored theme index other than -1 is consumed once: it is reset to -1, and if it is
        // within COLOR_SCHEMES, the theme entry's getCityName, getCount and getCityId are written
        // as the 2x2 background color, alpha and text color. initViews then reads these values
        // back.
        int selectedID = widgetPrefs.getWeatherWidget2x2Bg();
        if(selectedID!=-1){
            widgetPrefs.setWeatherWidget2x2Bg(-1);
            if(selectedID >=0 && selectedID< COLOR_SCHEMES.length){
                CityEntry cityItem = CityLookup.createTheme(COLOR_SCHEMES[selectedID]);
                widgetPrefs.setWidget2x2BgColor(cityItem.getCityName());
                widgetPrefs.setWidget2x2BgColorAlpha(cityItem.getCount());
                widgetPrefs.setWidget2x2TextColor(cityItem.getCityId());
            }
        }

        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and crops go to the superclass without touching the working state.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {
            // image picked from the gallery: crop it
            case 1003:
                try {
                    // The picked image's URI goes to CorpImgActivity together with the 2x2 layout
                    // size, and its result arrives under request code 1002.
                    Uri receivedUri = data.getData();
                    if (receivedUri != null) {
                        Intent intent = new Intent(this, CorpImgActivity.class);
                        intent.putExtra(CorpImgActivity.IMAGE_URL_EXTRA, receivedUri);
                        intent.putExtra("layoutSize", "2x2");
                        startActivityForResult(intent, 1002);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // cropped image saved
            case 1002:
                // The crop screen returns a saved file path, which always overwrites bgImagePath.
                // Only a non-empty path is previewed, at the current alpha.
                bgImagePath = data.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                if(!StringHelper.isEmpty(bgImagePath)){
                    Bitmap originBitmap = ImageUtils.loadBitmap(this, bgImagePath);
                    RoundRectBitmapDrawable rDrawable = new RoundRectBitmapDrawable(originBitmap, 20);
                    rDrawable.setAlpha((int) ((bgAlpha / 100f) * 255));
                    previewBg.setImageDrawable(rDrawable);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A placement launch that never reached a save path shows the cancellation toast.
        if(!fromSettings && !saved){
            Toast.makeText(this,"取消添加",Toast.LENGTH_LONG).show();
        }
    }
}
