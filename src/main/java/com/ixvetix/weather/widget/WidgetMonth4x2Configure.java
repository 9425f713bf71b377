/*
 * Runs the configuration screen for a 4x2 month widget. It shows a static preview with sample
 * text, lets the user pick a text color, a background color or cropped image and an opacity, and
 * saves those choices to WidgetPreferences. onCreate reads the widget id or a settings-mode flag
 * and applies any queued preset; initViews then loads the fields fontColor, bgColor, bgAlpha and
 * bgImagePath, which the pickers, the seek bar and the image results update and the preview reads.
 * Picking an image chains two results, gallery (1003) then cropper (1002), and confirming runs
 * saveWidget.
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

public class WidgetMonth4x2Configure extends AppCompatActivity implements View.OnClickListener {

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

    BackgroundAdapter bgAdapter;

    WeatherPrefs vipHelper;

    /**
     * Names of the preset styles, selected by a queued index in WidgetPreferences; the entry that
     * CityLookup.createTheme builds from a name supplies the background color, alpha and text
     * color.
     */
    public static String[] presetNames={
           "黑色透明/白字",
             "透明主题/白字",
            "透明主题/黑字",
            "白色透明/白字",
            "白色透明/黑字",
    };

    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Values passed as view ids to findViewById through setTextAndColor; applyFontColor writes the
     * labels 1 to 30 into indices 1 to 30.
     */
    int [] dayTextViewIds={2131232036, 2131232037, 2131232048, 2131232059, 2131232070, 2131232073, 2131232074, 2131232075,
            2131232076, 2131232077, 2131232038, 2131232039, 2131232040, 2131232041, 2131232042, 2131232043, 2131232044,
            2131232045, 2131232046, 2131232047, 2131232049, 2131232050, 2131232051, 2131232052, 2131232053, 2131232054,
            2131232055, 2131232056, 2131232057, 2131232058, 2131232060, 2131232061, 2131232062, 2131232063, 2131232064,
            2131232065, 2131232066, 2131232067, 2131232068, 2131232069, 2131232071, 2131232072};
    /**
     * View ids for the seven weekday headers, paired by index with weekNames.
     */
    int [] weekTextViewIds={2131231738, 2131232344, 2131232173, 2131231228, 2131231218, 2131232028, 2131231999};
    String [] weekNames={"一","二","三","四","五","六","日"};
    /**
     * True when the screen is opened with the "setting" extra. In that mode no widget id is read,
     * confirm does not save, the close button is shown and no cancel toast appears.
     */
    boolean isSettingMode = false;

    /**
     * Background opacity as a percentage from the seek bar, turned into a 0–255 drawable alpha
     * wherever it is applied.
     */
    int bgAlpha = 40;
    String bgColor = "#ffffff";
    String fontColor = "#ffffff";
    String bgImagePath = "";
    /**
     * Set just before saving so onDestroy can tell a completed add from a cancelled one.
     */
    boolean isConfirmed = false;
    WidgetPreferences widgetSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this,Color.WHITE,true);
        setContentView(R.layout.activity_widget_month_4x2);
        ButterKnife.bind(this);
        // The result defaults to cancelled, so leaving by any path other than saveWidget tells the
        // host not to keep the widget.
        setResult(RESULT_CANCELED);
        vipHelper = new WeatherPrefs(this);
        Intent intent = getIntent();

        if(intent.hasExtra("setting")){
            isSettingMode = intent.getBooleanExtra("setting",false);
        }else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The widget host passes the id of the widget being placed; without a valid id
                // there is nothing to configure.
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                // finish() does not end onCreate, so the setup below still runs before the
                // activity closes.
                finish();
            }
        }


        widgetSettings = new WidgetPreferences(this);
        // 若有待应用的预设样式，则写入设置后清除
        int idx = widgetSettings.getWidgetDayMonth4x2Bg();
        if (idx != -1) {
            widgetSettings.setWidgetDayMonth4x2Bg(-1);
            if (idx >= 0 && idx < presetNames.length) {
                CityEntry entry = CityLookup.createTheme(presetNames[idx]);
                widgetSettings
                        .setWidgetMonth4x2BgColor(entry.getCityName());
                widgetSettings.setWidgetMonth4x2BgColorAlpha(entry.getCount());
                widgetSettings.setWidgetMonth4x2TextColor(entry.getCityId());
            }
        }

        initViews();
    }


    /**
     * Loads saved settings into the fields and wires each control to update them and the preview;
     * it needs ButterKnife.bind and widgetSettings to have run first.
     */
    private void initViews(){
        fontColor = widgetSettings.getWidgetMonth4x2TextColor();
        bgColor = widgetSettings.getWidgetMonth4x2BgColor();
        bgAlpha = widgetSettings.getWidgetMonth4x2BgColorAlpha();
        bgImagePath = widgetSettings.getWidgetMonth4x2BgImg();
        applyFontColor(fontColor);
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(this,fontColor);
        fontColorRecyclerView.setHasFixedSize(true);
        fontColorRecyclerView.setAdapter(colorPickerAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        fontColorRecyclerView.setLayoutManager(linearLayoutManager);
        colorPickerAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, String colorCode) {
                fontColor = colorCode;
                applyFontColor(colorCode);
            }
        });

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed.
        shape.setColor(Color.parseColor(bgColor));
        shape.setCornerRadius(30);
        // Percent to 0–255: for bgAlpha 40, 40/100*255 = 102.0, cast to 102.
        shape.setAlpha((int)(((float)bgAlpha)/100*255));
        Bitmap bitmap;
        // The color "#111111" marks the image choice; the image is drawn only when a path is also
        // stored, otherwise the color shape is shown.
        if(bgColor.equals("#111111")&& !StringHelper.isEmpty(bgImagePath)){
            bitmap = ImageUtils.loadBitmap(this,bgImagePath);
            RoundRectBitmapDrawable drawable = new RoundRectBitmapDrawable(bitmap,20);
            drawable.setAlpha((int)(((float)bgAlpha)/100*255));
            previewBg.setImageDrawable(drawable);

        }else {
            previewBg.setImageDrawable(shape);
        }

        progressText.setText(bgAlpha+"%");
        bgAlphaSeekBar.setProgress(bgAlpha);
        bgAlphaSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar_progress_drawable));
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgAlpha = progress;
                progressText.setText(bgAlpha+"%");
                bgAlphaSeekBar.setProgress(bgAlpha);
                Bitmap bitmap;
                if(bgColor.equals("#111111")&& !StringHelper.isEmpty(bgImagePath)){
                    bitmap = ImageUtils.loadBitmap(WidgetMonth4x2Configure.this,bgImagePath);
                    RoundRectBitmapDrawable drawable = new RoundRectBitmapDrawable(bitmap,20);
                    drawable.setAlpha((int)(((float)bgAlpha)/100*255));
                    previewBg.setImageDrawable(drawable);

                }else {
                    // The same shape object is shared with the background picker below, so an
                    // alpha set here carries into its later redraws.
                    shape.setAlpha((int) (((float) bgAlpha) / 100 * 255));
                    previewBg.setImageDrawable(shape);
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
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        bgRecyclerView.setLayoutManager(linearLayoutManager2);
        bgAdapter.setOnBackgroundSelectListener(new BackgroundAdapter.OnBackgroundSelectListener() {
            @Override
            public void onBackgroundSelected(int position, String code) {
                // Position 0 starts the gallery pick; the preview changes only when the cropped
                // image comes back in onActivityResult.
                bgColor = code;
                if(position==0){
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, 1003);
                    return;
                }
                if(position==1){
                    // Position 1 resets opacity to 40 percent and moves the seek bar, which fires
                    // onProgressChanged if the value changed.
                    bgAlpha = 40;
                    progressText.setText(bgAlpha + "%");
                    bgAlphaSeekBar.setProgress(bgAlpha);
                }
                shape.setAlpha((int) (((float) bgAlpha) / 100 * 255));
                shape.setColor(Color.parseColor(bgColor));
                previewBg.setImageDrawable(shape);

            }
        });
        ImageView imageView = findViewById(R.id.widgetSettingClose);
        // The close button appears only in settings mode.
        if(isSettingMode){
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }else {
            imageView.setVisibility(View.GONE);
        }


    }

    private void saveWidget(){
        // Saving depends on the WeatherPrefs flag; when it is off the method returns without
        // writing or finishing, and the widget_vip handler can turn it on.
        if(!vipHelper.isAllowAppList()){
            return;
        }
        // All four values must be stored before updateWidget, which redraws the widget right away
        // for this appWidgetId.
        widgetSettings.setWidgetMonth4x2BgColor(bgColor);
        widgetSettings.setWidgetMonth4x2BgColorAlpha(bgAlpha);
        widgetSettings.setWidgetMonth4x2TextColor(fontColor);
        widgetSettings.setWidgetMonth4x2BgImg(bgImagePath);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        WidgetMonth4x2 widgetProvider = new WidgetMonth4x2();
        widgetProvider.updateWidget(this,appWidgetManager,appWidgetId);
        Intent resultValue = new Intent();
        // The host expects the widget id back in the OK result to finish placing the widget.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    private void setTextAndColor(int res,String text,int color){
       TextView textView = findViewById(res);
       textView.setText(text);
       textView.setTextColor(color);
    }

    private void setTextColorAndBackground(int res,String text,int color,int bgRes){
        TextView textView = findViewById(res);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setBackgroundResource(bgRes);
    }

    /**
     * Fills the preview with fixed sample values in the given color. The AQI label keeps white
     * text on its own background, and the tip icon is tinted by recoloring its bitmap. hexColor
     * must be a string Color.parseColor accepts, such as "#ffffff".
     */
    private void applyFontColor(String hexColor){
        setTextAndColor(R.id.widget_temperature_num,"26",Color.parseColor(hexColor));
        setTextAndColor(R.id.widget_temperature_temp,"°",Color.parseColor(hexColor));
        setTextColorAndBackground(R.id.widget_aqi_num,"优",Color.WHITE,R.drawable.widget_aqi_bg_top);
        setTextAndColor(R.id.widget_weather,"多云",Color.parseColor(hexColor));
        setTextAndColor(R.id.widget_city,"北京市",Color.parseColor(hexColor));
        setTextAndColor(R.id.widget_temp_range,"20~30°",Color.parseColor(hexColor));

        ImageView logo = findViewById(R.id.widget_logo);
        logo.setBackgroundResource(R.drawable.widget_year_logo);
        ImageView aqiTipImg = findViewById(R.id.widget_aqi_tip);
        Bitmap aqiTipBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.widget_aqi_tip);
        aqiTipImg.setImageBitmap(ImageUtils.tintBitmap(aqiTipBitmap,Color.parseColor(hexColor)));

        setTextAndColor(R.id.widget_month_title,"05月24日",Color.parseColor(hexColor));
        for(int i =1;i<31;i++) {
            setTextAndColor(dayTextViewIds[i], i + "", Color.parseColor(hexColor));
        }

        for(int i =0;i<7;i++) {
            setTextAndColor(weekTextViewIds[i], weekNames[i], Color.parseColor(hexColor));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled pick or crop leaves the preview
        // unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1002://裁剪图片后返回
                    bgImagePath = data.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
                    // An empty path leaves the preview as it was.
                    if(!StringHelper.isEmpty(bgImagePath)){
                        Bitmap bitmap = ImageUtils.loadBitmap(WidgetMonth4x2Configure.this,bgImagePath);
                        RoundRectBitmapDrawable drawable = new RoundRectBitmapDrawable(bitmap,20);
                        drawable.setAlpha((int)(((float)bgAlpha)/100*255));
                        previewBg.setImageDrawable(drawable);

                    }
                    break;
                case 1003://选择图片返回
                    try {
                        // Any failure while reading the returned data is caught and printed, so it
                        // does not close the activity.
                        Uri uri = data.getData();
                        if(uri!=null) {
                            Intent corpImgIntent = new Intent(this, CorpImgActivity.class);
                            corpImgIntent.putExtra(CorpImgActivity.IMAGE_URI_EXTRA, uri);
                            corpImgIntent.putExtra("layoutSize","4x2");
                            startActivityForResult(corpImgIntent,1002);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.widgetSettingClose,R.id.widget_vip,R.id.cancelButton,R.id.confirmButton})
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.widgetSettingClose:
                finish();
                break;
            case R.id.confirmButton:
                // AppUtils.launchClock runs on every confirm in both modes; only widget-add mode
                // then saves.
                AppUtils.launchClock(this);
                if(!isSettingMode){
                    isConfirmed = true;
                    saveWidget();
                }


                break;
            case R.id.widget_vip:
                // Without the flag a dialog is shown, and saving happens only from its confirm
                // callback, after the flag is set so the check in saveWidget passes.
                if(!vipHelper.isAllowAppList()){
                    VipDialog vipDialog = new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {}
                        @Override
                        public void onConfirm(){
                            vipHelper.setAllowAppList(true);
                            saveWidget();
                        }
                    });
                    vipDialog.show();
                    return;
                }
                isConfirmed = true;
                saveWidget();

                break;
            case R.id.cancelButton:


                break;


        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The toast shows whenever the widget-add screen closes without a confirm, including the
        // finish after an invalid widget id.
        if(!isSettingMode&&!isConfirmed){
            Toast.makeText(this, "取消添加", Toast.LENGTH_LONG).show();
        }
    }



}
