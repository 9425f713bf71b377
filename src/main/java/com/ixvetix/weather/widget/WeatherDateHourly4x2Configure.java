/*
 * Lets the user pick one of five looks for a 4x2 date-and-hourly home-screen widget, either when
 * the launcher places the widget or when a "setting" extra is present. onCreate marks the result
 * as cancelled, reads the widget id, then builds the screen in initViews. The gallery's selection
 * callback keeps selectedIndex, the preview, the caption and the five indicator dots in step.
 * Every confirm path ends in applyAndFinish, which acts only once the WeatherPrefs app-list flag
 * is true: it stores the chosen index, redraws the widget and returns RESULT_OK with the widget
 * id. Lifecycle callbacks report page visits to StatService.
 */
package com.ixvetix.weather.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.R;
import com.ixvetix.weather.WebViewActivity;
import com.ixvetix.weather.adapter.ThemeAdapter;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.view.VipDialog;
import com.ixvetix.weather.view.ecogallery.EcoGallery;
import com.ixvetix.weather.view.ecogallery.EcoGalleryAdapterView;

import app.settings.WidgetPreferences;
import app.settings.WeatherPrefs;

public class WeatherDateHourly4x2Configure extends AppCompatActivity implements View.OnClickListener, EcoGalleryAdapterView.GalleryItemSelectedListener, ViewSwitcher.ViewFactory {
    private EcoGallery gallery;
    private ThemeAdapter adapter;
    private ImageSwitcher styleSwitcher;
    private TextView nameView;
    /**
     * Id of the widget being set up, read from EXTRA_APPWIDGET_ID in onCreate; in setup mode no id
     * is read and it keeps its initial value.
     */
    private int widgetId = 0;
    /**
     * Gallery position last reported by onItemSelected; applyAndFinish stores this number as the
     * widget's background choice.
     */
    private int selectedIndex = 0;
    ImageView styleDot1, styleDot2, styleDot3, styleDot4, styleDot5;
    WeatherPrefs settings;

    /**
     * Captions for the styles, matched by index to styleDrawables, so position 2 shows the third
     * caption beside the third preview.
     */
    private String[] styleNames = new String[]{"黑色透明/白字", "白色透明/白字", "透明主题/白字", "透明主题/黑字", "白色透明/黑字"};

    private int[] styleDrawables = new int[]{R.mipmap.widget_date_style1, R.mipmap.widget_date_style2, R.mipmap.widget_date_style3,
            R.mipmap.widget_date_style4,R.mipmap.widget_date_style5};

    // True when opened from inside the app instead of by the launcher
    boolean setupMode = false;

    /**
     * Inflates the layout and wires every control; it reads setupMode, which is why onCreate calls
     * it only after the launch intent has been examined.
     */
    private void initViews() {
        setContentView(R.layout.activity_widget_configure1);
        ImageView back = findViewById(R.id.back);
        // The back arrow only appears in setup mode, where it simply finishes; when the launcher
        // started the screen it is hidden.
        if (setupMode) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            back.setVisibility(View.GONE);
        }
        adapter = new ThemeAdapter(styleDrawables, WeatherDateHourly4x2Configure.this, 3);
        gallery = findViewById(R.id.style_gallery);
        styleSwitcher = findViewById(R.id.style_view);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(this);
        // Starts the gallery on the second style (index 1) instead of the first.
        gallery.setSelection(1);
        // Children of the switcher are built by makeView, and changes between them fade in and
        // out.
        styleSwitcher.setFactory(this);
        styleSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        styleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        styleDot1 = findViewById(R.id.style_dot1);
        styleDot2 = findViewById(R.id.style_dot2);
        styleDot3 = findViewById(R.id.style_dot3);
        styleDot4 = findViewById(R.id.style_dot4);
        styleDot5 = findViewById(R.id.style_dot5);
        nameView = findViewById(R.id.style_name);
        LinearLayout lay = (LinearLayout)findViewById(R.id.layout_top);
        lay.setOnClickListener(this);
        ((TextView)findViewById(R.id.stayHere)).setOnClickListener(this);
        ((TextView)findViewById(R.id.toSet)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's settings, then tries applyAndFinish, which does nothing unless
                // the app-list flag is already set, so the screen may stay open.
                AppUtils.openAppSettings(WeatherDateHourly4x2Configure.this);
                applyAndFinish();
                StatService.onEvent(WeatherDateHourly4x2Configure.this,
                        "时间小时4x2插件——去设置","时间小时4x2插件——去设置");
            }
        });
        ((ImageView)findViewById(R.id.point)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the toSet button, bound to the point icon.
                AppUtils.openAppSettings(WeatherDateHourly4x2Configure.this);
                applyAndFinish();
                StatService.onEvent(WeatherDateHourly4x2Configure.this,
                        "时间小时4x2插件——去设置","时间小时4x2插件——去设置");
            }
        });
        ((ImageView)findViewById(R.id.call_kf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contacts customer service and logs the event without applying or finishing.
                AppUtils.contactCustomerService(WeatherDateHourly4x2Configure.this);
                StatService.onEvent(WeatherDateHourly4x2Configure.this,
                        "时间小时4x2插件——客服","时间小时4x2插件——客服");
            }
        });
    }

    /**
     * Commits the choice: saves selectedIndex through WidgetPreferences, asks a fresh
     * WeatherClockHourlyWidget4x2 to redraw widgetId right away, and returns RESULT_OK carrying
     * the id so the launcher keeps the widget.
     */
    private void applyAndFinish() {
        // Nothing is applied until the user has confirmed
        if (!settings.isAllowAppList()) {
            return;
        }
        WidgetPreferences saver = new WidgetPreferences(WeatherDateHourly4x2Configure.this);
        saver.setWeatherWidgetHourlyDate4x2Bg(selectedIndex);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherDateHourly4x2Configure.this);
        WeatherClockHourlyWidget4x2 clockWidget = new WeatherClockHourlyWidget4x2();
        clockWidget.updateWidget(WeatherDateHourly4x2Configure.this, appWidgetManager, widgetId);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Resets all five dots to shape_dot2 and then fills the one at selectedIndex with shape_dot;
     * for example 2 fills the third dot, and any value outside 0 to 4 leaves every dot empty.
     */
    private void updateDots(int selectedIndex) {
        styleDot1.setBackgroundResource(R.drawable.shape_dot2);
        styleDot2.setBackgroundResource(R.drawable.shape_dot2);
        styleDot3.setBackgroundResource(R.drawable.shape_dot2);
        styleDot4.setBackgroundResource(R.drawable.shape_dot2);
        styleDot5.setBackgroundResource(R.drawable.shape_dot2);
        if (selectedIndex == 0) {
            styleDot1.setBackgroundResource(R.drawable.shape_dot);
        } else if (selectedIndex == 1) {
            styleDot2.setBackgroundResource(R.drawable.shape_dot);
        } else if (selectedIndex == 2) {
            styleDot3.setBackgroundResource(R.drawable.shape_dot);
        } else if (selectedIndex == 3) {
            styleDot4.setBackgroundResource(R.drawable.shape_dot);
        } else if (selectedIndex == 4) {
            styleDot5.setBackgroundResource(R.drawable.shape_dot);
        }
    }

    @Override
    public void onNothingSelected(EcoGalleryAdapterView<?> arg0) {
    }

    @Override
    public void onItemSelected(EcoGalleryAdapterView<?> arg0, View arg1, int position, long arg3) {
        // Position 1, for example, sets the second image as the switcher's background, shows the
        // second caption and fills the second dot.
        styleSwitcher.setBackgroundResource(styleDrawables[position % styleDrawables.length]);
        selectedIndex = position;
        nameView.setText(styleNames[position]);
        updateDots(position);
    }

    @Override
    public View makeView() {
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    /**
     * Handles the help banner and the confirm button; any other id falls through the switch with
     * no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top:
                // The choice is applied first, a no-op until the app-list flag is set, then the
                // help page opens in WebViewActivity in a new task with an empty title and the
                // isHelp flag.
                applyAndFinish();
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_URL", "https://help.example/guide/weather/index");
                intent.putExtra("KEY_TITLE", "");
                intent.putExtra("isHelp", true);
                startActivity(intent);
                StatService.onEvent(this,
                        "时间小时4x2插件——帮助须知","时间小时4x2插件——帮助须知");
                break;
            case R.id.stayHere:
                // Before the first confirmation a VipDialog asks the user; onConfirm sets the flag
                // before calling applyAndFinish, since applyAndFinish returns early while the flag
                // is false. Cancelling leaves the screen open with nothing saved.
                if (!settings.isAllowAppList()){
                    VipDialog dialog = new VipDialog(this, new VipDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            settings.setAllowAppList(true);
                            applyAndFinish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                    return;
                }else {
                    applyAndFinish();
                    // Only this already-confirmed path logs the confirm event; the dialog path
                    // logs nothing.
                    StatService.onEvent(this,
                            "时间小时4x2插件——已设置","时间小时4x2插件——已设置");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTranslucentStatusBar(this, Color.parseColor("#016982"));
        // Set before anything else so that leaving by any route other than applyAndFinish reports
        // the launch as cancelled, and the launcher drops the new widget.
        setResult(Activity.RESULT_CANCELED);
        settings = new WeatherPrefs(this);
        Intent intent = getIntent();
        // The boolean value of the "setting" extra decides setupMode; without that extra the
        // launcher must supply a valid widget id, or the activity finishes.
        if (intent.hasExtra("setting")){
            setupMode = intent.getBooleanExtra("setting",false);
        }else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }
        }
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // StatService page timing relies on onPause and onResume being reported in pairs.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
