/*
 * Lets the user pick one of six background themes for the 4x2 date widget and saves the choice.
 * onCreate decides whether the screen was opened for a new widget or from the app's settings, then
 * initViews wires the gallery, preview and buttons. Each gallery selection updates selectedIndex,
 * the title, the preview background and the highlighted thumbnail. saveAndFinish is the single
 * exit that stores the theme, refreshes the widget and returns the widget id, and it only proceeds
 * once the preference flag checked through settings is true.
 */
package com.ixvetix.weather.widget;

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

public class WeatherWidgetDate4x2Configure extends AppCompatActivity implements View.OnClickListener,
        EcoGalleryAdapterView.GalleryItemSelectedListener, ViewSwitcher.ViewFactory {
    /**
     * Stays invalid when the screen is opened from settings, because onCreate only reads the id
     * from the intent on the widget-host path.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private ThemeAdapter themeAdapter;
    private TextView titleText;
    ImageView themeView1;
    ImageView themeView2;
    ImageView themeView3;
    ImageView themeView4;
    ImageView themeView5;
    ImageView themeView6;

    private EcoGallery gallery;
    private ImageSwitcher previewSwitcher;
    /**
     * Index into themeNames and themeIconIds that saveAndFinish persists; it starts at 0, but
     * initViews selects gallery position 1.
     */
    private int selectedIndex = 0;
    /**
     * Parallel to themeIconIds: position i in the gallery maps to themeNames[i] for the title and
     * themeIconIds[i] for the preview.
     */
    private String[] themeNames = {"黑色透明/白字","白色透明/白字","黑色主题/白字","透明主题/白字","透明主题/黑字","白色透明/黑字"};
    private int[] themeIconIds = {
            2131166321,
            2131166324, 2131166320,
            2131166322,
            2131166323,
            2131166325
    };
    /**
     * Created in onCreate before initViews, so every click handler can rely on it being set.
     */
    WeatherPrefs settings;
    boolean fromSettings=false;

    /**
     * Must run after onCreate has set fromSettings, since the back button's visibility depends on
     * it.
     */
    private void initViews() {
        setContentView(2131361888);
        ImageView registerBack= (ImageView) findViewById(R.id.register_back);
        // The back button is shown only when opened from settings; on the widget-host path the
        // user backs out through the system, which leaves RESULT_CANCELED in place.
        if(fromSettings)
        {
            registerBack.setVisibility(View.VISIBLE);
            registerBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }else {
            registerBack.setVisibility(View.GONE);
        }
        
		themeAdapter = new ThemeAdapter(themeIconIds,this,3);
        gallery = (EcoGallery) findViewById(R.id.previewGallery);
        previewSwitcher = (ImageSwitcher) findViewById(R.id.previewSwitcher);
        gallery.setAdapter(themeAdapter);
        gallery.setOnItemSelectedListener(this);
        // Starts the gallery on the second theme rather than the first.
        gallery.setSelection(1);
        previewSwitcher.setFactory(this);
        previewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        previewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

        themeView1 = (ImageView) findViewById(R.id.theme_clock_bkg1);
        themeView2 = (ImageView) findViewById(R.id.theme_clock_bkg2);
        themeView3 = (ImageView) findViewById(R.id.theme_clock_bkg3);
        themeView4 = (ImageView) findViewById(R.id.theme_clock_bkg4);
        themeView5 = (ImageView) findViewById(R.id.theme_clock_bkg5);
        themeView6 = (ImageView) findViewById(R.id.theme_clock_bkg6);
        themeView6.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.width);

        LinearLayout helpButton = (LinearLayout) findViewById(R.id.help_button);
        helpButton.setOnClickListener(this);
        TextView yesButton= (TextView) findViewById(R.id.yes_button);
        yesButton.setOnClickListener(this);
        TextView themeUse= (TextView) findViewById(R.id.themes_use);
        // Opens the system settings for this app and then tries to save; if the preference flag is
        // false, saveAndFinish returns early and this screen stays open behind the settings page.
        themeUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openAppSettings(WeatherWidgetDate4x2Configure.this);
                saveAndFinish();
                StatService.onEvent(WeatherWidgetDate4x2Configure.this, "时间4x2插件——去设置", "时间4x2插件——去设置");
            }
        });
        // Behaves the same as the themes_use button.
        ImageView themeCancel= (ImageView) findViewById(R.id.theme_cancel);
        themeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openAppSettings(WeatherWidgetDate4x2Configure.this);
                saveAndFinish();
                StatService.onEvent(WeatherWidgetDate4x2Configure.this, "时间4x2插件——去设置", "时间4x2插件——去设置");
            }
        });


        ImageView servicetView = (ImageView) findViewById(R.id.service_widget);
        servicetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.contactCustomerService(WeatherWidgetDate4x2Configure.this);
                StatService.onEvent(WeatherWidgetDate4x2Configure.this, "时间4x2插件——客服", "时间4x2插件——客服");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches only the help and confirm buttons; the other buttons have their own anonymous
        // listeners.
        switch (view.getId()) {
            case R.id.yes_button:
                // Ask for confirmation first; saving only proceeds once it is given
                if (!settings.isAllowAppList()) {
                    new VipDialog(this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            settings.setAllowAppList(true);
                            saveAndFinish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                    return;
                }
                saveAndFinish();
                StatService.onEvent(this, "时间4x2插件——已设置", "时间4x2插件——已设置");
                break;
            case R.id.help_button:
                // Saves before opening the help page; when the flag is false this does nothing and
                // the help page still opens. FLAG_ACTIVITY_NEW_TASK lets the help page start even
                // though this activity may already be finishing.
                saveAndFinish();
                Intent intent = new Intent(WeatherWidgetDate4x2Configure.this, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_URL", "https://help.weatherapp.example/guide/index");
                intent.putExtra("KEY_TITLE", "");
                intent.putExtra("isHelp",true);
                startActivity(intent);
                StatService.onEvent(this, "时间4x2插件——帮助须知", "时间4x2插件——帮助须知");
                break;
            default:
                break;
        }

    }

    /**
     * Returns without saving, setting a result or finishing when the flag is false, so callers
     * cannot assume the activity has closed. Otherwise it stores selectedIndex, redraws the widget
     * at once, and replaces the RESULT_CANCELED set in onCreate with RESULT_OK plus the widget id,
     * so the host treats the configuration as complete.
     */
    private void saveAndFinish() {
        if(!settings.isAllowAppList())
        {
            return;
        }
        WidgetPreferences configSaver = new WidgetPreferences(this);
        configSaver.setWeatherWidgetDate4x2Bg(selectedIndex);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        WeatherClockWidget4x2 wedget4x2 = new WeatherClockWidget4x2();
        wedget4x2.updateWidget(this, appWidgetManager, widgetId);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Resets all six thumbnails to the unselected background and then marks one. For example,
     * index 3 marks themeView4, and an index outside 0..5 leaves none marked.
     */
    private void highlightTheme(int index) {
        themeView1.setBackgroundResource(2131166382);
        themeView2.setBackgroundResource(2131166382);
        themeView3.setBackgroundResource(2131166382);
        themeView4.setBackgroundResource(2131166382);
        themeView5.setBackgroundResource(2131166382);
        themeView6.setBackgroundResource(2131166382);
        if (index == 0) {
            themeView1.setBackgroundResource(2131166383);
        } else if (index == 1) {
            themeView2.setBackgroundResource(2131166383);
        } else if (index == 2) {
            themeView3.setBackgroundResource(2131166383);
        } else if (index == 3) {
            themeView4.setBackgroundResource(2131166383);
        } else if (index == 4) {
            themeView5.setBackgroundResource(2131166383);
        } else if (index == 5) {
            themeView6.setBackgroundResource(2131166383);
        } 
    }

    @Override
    public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position,
            long id) {
        // The preview index wraps with a modulo, for example position 7 gives 7 % 6 = 1, but the
        // title, selectedIndex and highlight use the raw position.
        previewSwitcher.setBackgroundResource(themeIconIds[position
                % themeIconIds.length]);
        selectedIndex = position;
        titleText.setText(themeNames[position]);
        highlightTheme(position);
    }

    @Override
    public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
    }

    /**
     * Factory for the ImageSwitcher's child views; onItemSelected changes the switcher's own
     * background, not these children.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setTranslucentStatusBar(this, Color.parseColor("#016982"));
        // Set first so that any exit before saveAndFinish, such as pressing back or the finish
        // below, cancels adding the widget.
        setResult(RESULT_CANCELED);
        settings=new WeatherPrefs(this);
        Intent intent = getIntent();
        // When the "setting" extra is present, the widget id is never read and keeps its invalid
        // default.
        if (intent.hasExtra("setting")) {
            fromSettings = intent.getBooleanExtra("setting",false);
		}else {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
			}
			if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				// finish() does not return early, so initViews still runs before the activity
				// closes.
				finish();
			}
		}
        initViews();
        
    }

 }
