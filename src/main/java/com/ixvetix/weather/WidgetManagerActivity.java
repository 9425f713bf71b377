/*
 * Shows a one-column list of twelve home-screen widget types, each marked by whether the launcher
 * already holds an instance of its provider. A tap passes a membership check through WeatherPrefs,
 * with a VipDialog when needed. It then opens a placed widget's configure activity, or asks the
 * launcher to pin a new one, falling back to a help web page before Android O or on some vendor
 * devices. A successful pin fires a broadcast that the inner receiver turns into a list rebuild,
 * and onRestart rebuilds the list too. The adapter shares the widgets list, so loadWidgets refills
 * it in place.
 */
package com.ixvetix.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.adapter.ToolboxAdapter;
import com.ixvetix.weather.entities.PageInfo;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.VendorUtils;
import com.ixvetix.weather.view.VipDialog;
import com.ixvetix.weather.widget.WeatherBigClockWidget4x2;
import com.ixvetix.weather.widget.WeatherBigClockWidget4x2Configure;
import com.ixvetix.weather.widget.WeatherClockDayWidget4x2;
import com.ixvetix.weather.widget.WeatherClockDayWidget4x2Configure;
import com.ixvetix.weather.widget.WeatherClockHourlyWidget4x2;
import com.ixvetix.weather.widget.WeatherClockHourlyWidget4x2Configure;
import com.ixvetix.weather.widget.WeatherClockHourlyWidget4x3;
import com.ixvetix.weather.widget.WeatherClockHourlyWidget4x3Configure;
import com.ixvetix.weather.widget.WeatherClockWidget4x1;
import com.ixvetix.weather.widget.WeatherClockWidget4x1Configure;
import com.ixvetix.weather.widget.WeatherClockWidget4x2;
import com.ixvetix.weather.widget.WeatherClockWidget4x2Configure;
import com.ixvetix.weather.widget.WeatherTwoCityWidget4x2;
import com.ixvetix.weather.widget.WeatherTwoCityWidget4x2Configure;
import com.ixvetix.weather.widget.WeatherWidget2x2;
import com.ixvetix.weather.widget.WeatherWidget2x2Configure;
import com.ixvetix.weather.widget.WeatherWidget4x1;
import com.ixvetix.weather.widget.WeatherWidget4x1Configure;
import com.ixvetix.weather.widget.WeatherWidget4x2;
import com.ixvetix.weather.widget.WeatherWidget4x2Configure;
import com.ixvetix.weather.widget.WeatherWidget4x3;
import com.ixvetix.weather.widget.WeatherWidget4x3Configure;
import com.ixvetix.weather.widget.WidgetMonth4x2;
import com.ixvetix.weather.widget.WidgetMonth4x2Configure;

import app.settings.WeatherPrefs;

import java.util.ArrayList;
import java.util.List;

public class WidgetManagerActivity extends AppCompatActivity {

    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter in initRecyclerView. It must be cleared and
     * refilled, not reassigned, or the adapter would keep showing the old entries.
     */
    List<PageInfo> widgets = new ArrayList<>();
    ToolboxAdapter widgetAdapter;
    /**
     * Set only on API 23 and above, so it stays null on older devices; onWidgetSelected checks for
     * null before using it.
     */
    AppWidgetManager appWidgetManager;
    /**
     * Holds the provider component most recently passed to requestPinAppWidget.
     */
    ComponentName pinComponent;

    WeatherPrefs membershipManager;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    WidgetRefreshReceiver refreshReceiver = new WidgetRefreshReceiver();


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.back_button, R.id.help_button})
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.back_button:
                finish();
                break;
            case R.id.help_button:
                WebViewActivity.startWebView(this, "https://www.weather-help.example/appchanneldata/weather_help_widget?aidx=41_");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(WidgetManagerActivity.this, Color.WHITE, true);
        setContentView(R.layout.activity_widget_manager);
        // Must follow setContentView so the ids are found in the inflated layout. It fills the
        // three view fields and wires the back and help buttons to onClick.
        ButterKnife.bind(this);

        // getSystemService(Class) is only available from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appWidgetManager = getSystemService(AppWidgetManager.class);
        }

        // membershipManager must exist before any tap reaches the listener set in
        // initRecyclerView, and loadWidgets must fill the list before the adapter is built from
        // it.
        membershipManager = new WeatherPrefs(this);
        loadWidgets();
        initRecyclerView();

        // This action matches the one put on the pin callback PendingIntent in onWidgetSelected,
        // so an accepted pin request refreshes the list.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.create.appwidget");
        AppUtils.registerReceiverNotExported(this, refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is initialised at construction, so the receiver registered in onCreate is
        // always the one removed here.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Widgets may have been added or removed while the activity was stopped, so each placed flag
     * is recomputed and the whole list redrawn.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadWidgets();
        if (widgetAdapter != null) {
            widgetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Insertion order is display order. order holds the preview drawable, fallbackClass the
     * configure activity opened for a placed widget, and targetClass the provider used both for
     * the placement query and for the pin request.
     */
    private void loadWidgets() {
        // Clearing first keeps the list at exactly twelve entries however often this runs.
        widgets.clear();
        PageInfo weather2x2 = new PageInfo();
        weather2x2.label = "时钟天气4x1";
        weather2x2.order = R.drawable.widget_clock_weather_4_1;
        weather2x2.fallbackClass = WeatherClockWidget4x1Configure.class;
        weather2x2.targetClass = WeatherClockWidget4x1.class;
        weather2x2.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherClockWidget4x1.class);
        widgets.add(weather2x2);

        PageInfo weather4x2Widget = new PageInfo();
        weather4x2Widget.label = "实时天气4x1";
        weather4x2Widget.order = R.drawable.widget_weather_real_4_1;
        weather4x2Widget.fallbackClass = WeatherWidget4x1Configure.class;
        weather4x2Widget.targetClass = WeatherWidget4x1.class;
        weather4x2Widget.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherWidget4x1.class);
        widgets.add(weather4x2Widget);

        PageInfo weather5x1Widget = new PageInfo();
        weather5x1Widget.label = "时钟天气4x2";
        weather5x1Widget.order = R.drawable.widget_clock_weather_4_2;
        weather5x1Widget.fallbackClass = WeatherClockWidget4x2Configure.class;
        weather5x1Widget.targetClass = WeatherClockWidget4x2.class;
        weather5x1Widget.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherClockWidget4x2.class);
        widgets.add(weather5x1Widget);

        PageInfo weather5x2Widget = new PageInfo();
        weather5x2Widget.label = "双城市天气4x2";
        weather5x2Widget.order = R.drawable.widget_city_two_4_2;
        weather5x2Widget.fallbackClass = WeatherTwoCityWidget4x2Configure.class;
        weather5x2Widget.targetClass = WeatherTwoCityWidget4x2.class;
        weather5x2Widget.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherTwoCityWidget4x2.class);
        widgets.add(weather5x2Widget);

        PageInfo calendar5x2Widget = new PageInfo();
        calendar5x2Widget.label = "天气日历4x2";
        calendar5x2Widget.order = R.drawable.widget_month_4_2;
        calendar5x2Widget.fallbackClass = WidgetMonth4x2Configure.class;
        calendar5x2Widget.targetClass = WidgetMonth4x2.class;
        calendar5x2Widget.selected = hasWidgetInstance(WidgetManagerActivity.this, WidgetMonth4x2.class);
        widgets.add(calendar5x2Widget);

        PageInfo clockDay5x2Widget = new PageInfo();
        clockDay5x2Widget.label = "每日天气4x2";
        clockDay5x2Widget.order = R.drawable.clock_day_widget_4_2;
        clockDay5x2Widget.fallbackClass = WeatherClockDayWidget4x2Configure.class;
        clockDay5x2Widget.targetClass = WeatherClockDayWidget4x2.class;
        clockDay5x2Widget.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherClockDayWidget4x2.class);
        widgets.add(clockDay5x2Widget);

        PageInfo bigClock5x2Widget = new PageInfo();
        bigClock5x2Widget.label = "翻页时钟4x2";
        bigClock5x2Widget.order = R.drawable.big_clock_widget_4_2;
        bigClock5x2Widget.fallbackClass = WeatherBigClockWidget4x2Configure.class;
        bigClock5x2Widget.targetClass = WeatherBigClockWidget4x2.class;
        bigClock5x2Widget.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherBigClockWidget4x2.class);
        widgets.add(bigClock5x2Widget);

        PageInfo hourly5x2Widget = new PageInfo();
        hourly5x2Widget.label = "每时天气4x2";
        hourly5x2Widget.order = R.drawable.clock_hourly_widget_4_2;
        hourly5x2Widget.fallbackClass = WeatherClockHourlyWidget4x2Configure.class;
        hourly5x2Widget.targetClass = WeatherClockHourlyWidget4x2.class;
        hourly5x2Widget.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherClockHourlyWidget4x2.class);
        widgets.add(hourly5x2Widget);

        PageInfo hourly5x3Widget = new PageInfo();
        hourly5x3Widget.label = "多日天气4x3";
        hourly5x3Widget.order = R.drawable.clock_hourly_widget_4_3;
        hourly5x3Widget.fallbackClass = WeatherClockHourlyWidget4x3Configure.class;
        hourly5x3Widget.targetClass = WeatherClockHourlyWidget4x3.class;
        hourly5x3Widget.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherClockHourlyWidget4x3.class);
        widgets.add(hourly5x3Widget);

        PageInfo weather5x3Widget = new PageInfo();
        weather5x3Widget.label = "实时天气4x2";
        weather5x3Widget.order = R.drawable.widget_weather_real_4_2;
        weather5x3Widget.fallbackClass = WeatherWidget4x2Configure.class;
        weather5x3Widget.targetClass = WeatherWidget4x2.class;
        weather5x3Widget.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherWidget4x2.class);
        widgets.add(weather5x3Widget);

        PageInfo weather = new PageInfo();
        weather.label = "实时天气2x2";
        weather.order = R.drawable.widget_weather_real_2_2;
        weather.fallbackClass = WeatherWidget2x2Configure.class;
        weather.targetClass = WeatherWidget2x2.class;
        weather.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherWidget2x2.class);
        widgets.add(weather);

        PageInfo weather4x3 = new PageInfo();
        weather4x3.label = "实时天气4x3";
        weather4x3.order = R.drawable.widget_weather_real_4_3;
        weather4x3.fallbackClass = WeatherWidget4x3Configure.class;
        weather4x3.targetClass = WeatherWidget4x3.class;
        weather4x3.selected = hasWidgetInstance(WidgetManagerActivity.this, WeatherWidget4x3.class);
        widgets.add(weather4x3);

    }

    private void initRecyclerView() {
        widgetAdapter = new ToolboxAdapter(WidgetManagerActivity.this, widgets);
        recyclerView.setHasFixedSize(true);
        // A single-span grid lays the entries out as one vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(WidgetManagerActivity.this, 1));
        recyclerView.setAdapter(widgetAdapter);

        widgetAdapter.setOnItemClickListener(new ToolboxAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // When isAllowAppList is false a VipDialog is shown first. Confirming stores true,
                // so later taps skip the dialog, and cancelling leaves the selection undone.
                if (membershipManager.isAllowAppList()) {
                    onWidgetSelected(position);
                } else {
                    new VipDialog(WidgetManagerActivity.this, new VipDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            membershipManager.setAllowAppList(true);
                            onWidgetSelected(position);
                        }
                    }).show();
                }
            }
        });
    }

    private void onWidgetSelected(int position) {
        // position comes from the adapter, which reads this same list, so it indexes the entry
        // that was tapped.
        PageInfo widget = widgets.get(position);
        // A widget with at least one instance opens its configure activity with the extra
        // setting=true instead of a new pin request.
        if (widget.selected) {
            Intent intent = new Intent(this, widget.fallbackClass);
            intent.putExtra("setting", true);
            startActivity(intent);
        } else {
            // requestPinAppWidget exists only from API 26 (O), so older devices get the help page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // os is true only when VendorUtils reports platform type 0.
                boolean os = VendorUtils.getPlatformType(this) == 0;
                // Xiaomi and vivo devices with a non-zero platform type get the help page instead of a pin request
                if((AppUtils.manufacturer.contains("xiaomi") || AppUtils.manufacturer.contains("vivo")) && !os){
                    WebViewActivity.startWebView(this, "https://www.weather-help.example/appchanneldata/weather_help_widget?aidx=41_");
                }else{
                    // If the manager is null or the launcher reports no pin support, the tap has
                    // no visible effect.
                    if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
                        pinComponent = new ComponentName(this, widget.targetClass);
                        Intent intent = new Intent();
                        intent.setAction("action.create.appwidget");
                        // The callback carries the action the receiver listens for. FLAG_IMMUTABLE
                        // is required for PendingIntents on API 31 and above. Request code 0 with
                        // FLAG_UPDATE_CURRENT means every widget reuses one PendingIntent.
                        PendingIntent pi = PendingIntent.getBroadcast(WidgetManagerActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // The launcher asks the user to confirm. The callback broadcast is sent
                        // only once the widget has been placed, which is when the receiver reloads
                        // the list.
                        appWidgetManager.requestPinAppWidget(pinComponent, null, pi);
                    }
                }
            } else {
                WebViewActivity.startWebView(this, "https://www.weather-help.example/appchanneldata/weather_help_widget?aidx=41_");
            }
        }
    }

    /**
     * Asks AppWidgetManager for the instance ids bound to the provider class. Returns true only
     * when at least one id exists, and false for a null or empty array.
     */
    public static boolean hasWidgetInstance(Context context, Class<?> widgetClass) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, widgetClass);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        return appWidgetIds != null && appWidgetIds.length > 0;
    }

    /**
     * A non-static inner class, so it can refill the enclosing activity's widgets list and notify
     * its adapter.
     */
    class WidgetRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mAction = intent.getAction();
            // Switching on the action string requires it to be non-null. Only the pin callback
            // action is acted on, and it rebuilds every placed flag rather than just the new
            // widget's.
            switch (mAction) {
                case "action.create.appwidget":
                    loadWidgets();
                    if (widgetAdapter != null) {
                        widgetAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
