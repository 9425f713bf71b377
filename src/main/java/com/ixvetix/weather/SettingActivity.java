/*
 * Settings screen that shows and changes the stored weather preferences. onCreate binds the views
 * with ButterKnife, creates the NotifyPrefs and WeatherPrefs helpers, initialises
 * ProviderPreferences, and only then calls initSettings. initSettings reads each stored value into
 * a switch image or label, because every update method needs the bound views and the preference
 * stores. Toggle clicks flip an in-memory flag, write it back to the preference stores, swap the
 * switch image and send a broadcast or start or stop a service. The two interval dialogs map the
 * tapped row index to a millisecond value, store it, and show the matching label.
 */
package com.ixvetix.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.adapter.StringListAdapter;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.ixvetix.weather.entities.WeatherUpdateScheduler;
import com.ixvetix.weather.keepappalive.service.DaemonService;
import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;
import com.ixvetix.weather.utils.AppInfo;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.StatsRequest;
import com.ixvetix.weather.utils.StringHelper;

import app.settings.NotifyPrefs;
import app.settings.WeatherPrefs;

public class SettingActivity extends AppCompatActivity
        implements View.OnClickListener {

  @BindView(R.id.switch_weather_bar)
  ImageView switchWeather;
  @BindView(R.id.loc_info_switch_bar)
  ImageView locInfoSwitch;


  /**
   * Both helpers are created in onCreate and are null before it runs.
   */
  NotifyPrefs weatherManager;
  WeatherPrefs appManager;

  // 显示通知
  private boolean weatherNotifyOn = true;

  // 在设置中显示具体定位信息
  private boolean locInfoOn = true;

  // 是否开启服务
  private boolean serviceOn = false;

  @BindView(R.id.auto_update_time)
  TextView autoUpdateText;
  //自动更新时间
  private long autoUpdateMillis = 0;


  /**
   * Indexed by the dialog row. Rows 0 to 6 map to 1800000 through 36000000 ms in
   * showAutoUpdateDialog, and the last row, index 7, maps to 0.
   */
  private String[] autoUpdateLabels = {
          "半小时", "1小时", "2小时", "4小时", "6小时", "8小时", "10小时","不更新"};

  /**
   * The last interval picked in the dialog, in milliseconds; 0 means no automatic update.
   */
  private int autoUpdateTime = 0;
  @BindView(R.id.title_name)
  TextView titleText;
  @BindView(R.id.app_info_layout)
  RelativeLayout appInfoLayout;
  @BindView(R.id.app_info_text)
  TextView appInfoText;

  /**
   * Row 0 maps to 600000 ms (10 minutes) and row 5 to 21600000 ms (6 hours); any other row, in
   * practice the last label at index 6, maps to 0. The value is stored under
   * "widget_auto_loc_rate" and the label is updated. No alarm is rescheduled here.
   */
  private void showWidgetAutoLocDialog(Context context) {
    final Context fatherContext = context;
    final CustomDialog customDialog = new CustomDialog(context, R.style.Theme_dialog);
    View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_select_1, null);
    customDialog.setContentView(view);
    customDialog.setCanceledOnTouchOutside(true);
    StringListAdapter adapter = new StringListAdapter(context, widgetAutoLocLabels);
    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.drawer_list);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new StringListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int pos) {
        if (pos == 0) {
          widgetAutoLocRate = 600000;
        } else if (pos == 1) {
          widgetAutoLocRate = 1800000;
        } else if (pos == 2) {
          widgetAutoLocRate = 3600000;
        } else if (pos == 3) {
          widgetAutoLocRate = 7200000;
        } else if (pos == 4) {
          widgetAutoLocRate = 14400000;
        } else if (pos == 5) {
          widgetAutoLocRate = 21600000;
        } else {
          widgetAutoLocRate = 0;
        }
        // The bounds check keeps an out-of-range position from indexing past the label array.
        if (pos < widgetAutoLocLabels.length) {
          StatService.onEvent(fatherContext, "自动更新" + widgetAutoLocLabels[pos], "自动更新" + widgetAutoLocLabels[pos]);
        }
        ProviderPreferences.putInt("widget_auto_loc_rate", widgetAutoLocRate);
        if (widgetAutoLocText != null && pos < widgetAutoLocLabels.length) {
          widgetAutoLocText.setText(widgetAutoLocLabels[pos]);
        }
        customDialog.dismiss();

      }
    });
    customDialog.show();
  }

  @BindView(R.id.auto_widget_update_text)
  TextView widgetAutoLocText;

  // 插件自动定位
  private int widgetAutoLocRate = 0;

  /**
   * Seven labels, one per row, matching the positions 0 to 6 handled in showWidgetAutoLocDialog.
   */
  private String[] widgetAutoLocLabels = {
          "10分钟", "30分钟", "1小时", "2小时", "4小时", "6小时", "不更新"};
  /**
   * Counts taps on the title and is never reset, so from the fifth tap on, each tap rewrites the
   * info panel.
   */
  int titleClickCount = 0;
  /**
   * Row positions map to fixed intervals, for example 2 to 7200000 ms (2 hours). Any position past
   * 6, in practice the last label, gives 0. The value goes to both ProviderPreferences under
   * "auto_udpate_time" and WeatherPrefs, so the two stores stay in step.
   */
  private void showAutoUpdateDialog(Context context) {
    final Context fatherContext = context;
    final CustomDialog customDialog = new CustomDialog(context , R.style.Theme_dialog);
    View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_select_1, null);
    customDialog.setContentView(view);
    customDialog.setCanceledOnTouchOutside(true);
    TextView titleText = (TextView)view.findViewById(R.id.title_name);
    titleText.setText("自动更新频率");
    StringListAdapter adapter = new StringListAdapter(context,autoUpdateLabels );
    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.drawer_list);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new StringListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int pos) {
        if (pos == 0) {
          autoUpdateTime = 1800000;
        } else if (pos == 1) {
          autoUpdateTime = 3600000;
        } else if (pos == 2) {
          autoUpdateTime = 7200000;
        } else if (pos == 3) {
          autoUpdateTime = 14400000;
        } else if (pos == 4) {
          autoUpdateTime = 21600000;
        } else if (pos == 5) {
          autoUpdateTime = 28800000;
        } else if (pos == 6) {
          autoUpdateTime = 36000000;
        } else {
          autoUpdateTime = 0;
        }

        ProviderPreferences.putInt("auto_udpate_time", autoUpdateTime);
        appManager.setAutoUpdateTime(autoUpdateTime);
        if (autoUpdateText != null && pos < autoUpdateLabels.length) {
          autoUpdateText.setText(autoUpdateLabels[pos]);
        }

        // Records the current time and reschedules the update alarm only after the new interval
        // has been saved above.
        WeatherUpdateScheduler.saveUpdateTime(context,System.currentTimeMillis());
        WeatherUpdateScheduler.scheduleUpdateAlarm(context);
        customDialog.dismiss();
      }
    });
    customDialog.show();
  }

  /**
   * Builds the identity strings once and hides the info panel. A hidden panel then opens on the
   * fifth tap of the title.
   */
  private void showAppInfo() {
    String idInfo = "";
    String[] deviceIdInfos = StatsRequest.getDeviceIdentity(this);
    // Element 0 is the id type and element 1 the id; with fewer than two elements or null, the id
    // line is left empty.
    if(deviceIdInfos != null && deviceIdInfos.length > 1) {
      idInfo = "uuid：" + deviceIdInfos[1] + "\n" + "idType：" + deviceIdInfos[0];
    }
    String appUuId = "appUUID: " + appManager.getAppUuid();
    appInfoLayout.setVisibility(View.GONE);
    final String finalIdInfo = idInfo;
    final String finalAppUuId = appUuId;
    titleText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        titleClickCount++;
        if(titleClickCount >= 5) {
          appInfoLayout.setVisibility(View.VISIBLE);
          String appInfo = "VersionCode : " + AppInfo.getAppVersionCode() + "\n"
                  + "VersionName : " + AppInfo.getAppMeta() + "\n"
                  + "渠道 : " + AppInfo.getAppChannel() + "\n"
                  + finalIdInfo + "\n"
                  + finalAppUuId;
          appInfoText.setText(appInfo);
        }
      }
    });
  }
  /**
   * 初始化界面信息
   */
  private void initSettings() {
    // Each switch shows the open or closed image for its stored flag, so what is on screen matches
    // the stored value.
    serviceOn = appManager.isOpenReceptionService();
    if (serviceOn) {
      serviceSwitch.setBackgroundResource(R.mipmap.switch_open);
    } else {
      serviceSwitch.setBackgroundResource(R.mipmap.switch_close);
    }
    updateWeatherSwitch();
    // The first call that uses appManager; it must come after onCreate creates it.
    updateAutoUpdateText();
    updateWidgetAutoLocText();
    updateLocInfoSwitch();
    showAppInfo();
  }

  private void updateLocInfoSwitch() {
    // Defaults to true when nothing is stored yet.
    locInfoOn = ProviderPreferences.getBoolean("weather_loc_info_show", true);
    if (locInfoOn) {
      locInfoSwitch.setBackgroundResource(R.mipmap.switch_open);
    } else {
      locInfoSwitch.setBackgroundResource(R.mipmap.switch_close);
    }
  }

  private void updateAutoUpdateText() {
    autoUpdateMillis = appManager.getAutoUpdateTime();
    autoUpdateMillis = autoUpdateMillis / 1000;
    // The interval is in seconds by now. For 7200000 ms, 7200 s gives hour 2 and the label "2小时".
    // For 1800000 ms, 1800 s gives hour 0, and the half-hour label is shown; any nonzero interval
    // under an hour shows that label.
    int hour = (int) autoUpdateMillis / (60 * 60);
    int minute = (int) autoUpdateMillis % (60 * 60) / 60;
    if (autoUpdateMillis == 0) {
      autoUpdateText.setText("不更新");
    } else {
      if (hour == 0) {
        autoUpdateText.setText("半小时");
      } else {
        autoUpdateText.setText(hour + "小时");
      }
    }
  }

  @BindView(R.id.service_switch)
  ImageView serviceSwitch;

  private void updateWeatherSwitch() {
    weatherNotifyOn = weatherManager.isWeatherNotifyOn();
    if (weatherNotifyOn) {
      switchWeather.setBackgroundResource(R.mipmap.switch_open);
    } else {
      switchWeather.setBackgroundResource(R.mipmap.switch_close);
    }
  }

  private void updateWidgetAutoLocText() {
    // Defaults to 3600000 ms, one hour, when nothing is stored.
    int auto_rate = ProviderPreferences.getInt("widget_auto_loc_rate", 3600000);
    int sec = auto_rate / 1000;
    int hour = (int) sec / (60 * 60);
    int minute = (int) sec % (60 * 60) / 60;
    // For example, 600000 ms becomes 600 s, which gives hour 0 and minute 10, so "10分钟" is shown.
    // 7200000 ms gives hour 2, so "2小时" is shown. 0 shows "不更新".
    if (sec == 0) {
      widgetAutoLocText.setText("不更新");
    } else {
      if (hour == 0) {
        widgetAutoLocText.setText(minute + "分钟");
      } else {
        widgetAutoLocText.setText(hour + "小时");
      }
    }
  }

  private void startDaemonService() {
    Intent intent = new Intent(this, DaemonService.class);
    // From Android O, a background start needs startForegroundService. The started service must
    // then call startForeground within the system time limit.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundService(intent);
    } else {
      startService(intent);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The "autoTime" extra is shown as given, as a ready-made label, and the alarm is rescheduled
    // from now.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      String interval = data.getStringExtra("autoTime");
      autoUpdateText.setText(interval);
      WeatherUpdateScheduler.saveUpdateTime(this, System.currentTimeMillis());
      WeatherUpdateScheduler.scheduleUpdateAlarm(this);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
    // Plays the closing animation for the finish above.
    overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
  }

  @OnClick({R.id.back_layout, R.id.auto_update_item, R.id.auto_widget_update_item, R.id.switch_weather_bar,
          R.id.font_setting_item_line, R.id.loc_info_switch_bar, R.id.voice_reminder_item, R.id.service_switch})
  @Override
  public void onClick(View v) {
    // One handler for every bound click target; the ids listed in @OnClick must match the cases
    // here.
    switch (v.getId()) {
      case R.id.back_layout:
        finish();
        // The back button here plays the opening animations, unlike onBackPressed, which plays the
        // closing ones.
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        break;
      case R.id.auto_update_item:
        showAutoUpdateDialog(this);
        break;
      case R.id.auto_widget_update_item:
        showWidgetAutoLocDialog(this);
        break;
      case R.id.switch_weather_bar:
        // The new state is written to NotifyPrefs and to ProviderPreferences under
        // "weather_notify_show", so both stores hold the same value.
        weatherNotifyOn = !weatherNotifyOn;
        weatherManager.setWeatherNotifyOn(weatherNotifyOn);
        ProviderPreferences.putBoolean("weather_notify_show",weatherNotifyOn);
        if (!weatherNotifyOn) {
          switchWeather.setBackgroundResource(R.mipmap.switch_close);
          StatService.onEvent(this, "显示天气-关", "显示天气-关");
        } else {
          switchWeather.setBackgroundResource(R.mipmap.switch_open);
          StatService.onEvent(this, "显示天气-开", "显示天气-开");
        }


        // The broadcast carries the new state in "isShow"; unlike the location broadcast below, it
        // is not limited to this package.
        Intent in = new Intent("com.ixvetix.weather.show.weather.notify");
        in.putExtra("isShow", weatherNotifyOn);
        this.sendBroadcast(in);
        break;
      case R.id.voice_reminder_item:
        Intent voiceReminderIntent = new Intent(this, VoiceAlarmActivity.class);
        startActivity(voiceReminderIntent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        break;
      case R.id.font_setting_item_line:
        Intent intent = new Intent(this, FontSizeSettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        break;
      case R.id.loc_info_switch_bar:
        // Writes the new state to both ProviderPreferences and WeatherPrefs, then asks for a
        // weather update so the displays pick up the new setting.
        locInfoOn = !locInfoOn;
        ProviderPreferences.putBoolean("weather_loc_info_show", locInfoOn);
        appManager.setWeatherLocInfoShow(locInfoOn);
        if (!locInfoOn) {
          locInfoSwitch.setBackgroundResource(R.mipmap.switch_close);
          StatService.onEvent(this, "具体定位信息-关", "具体定位信-关");
        } else {
          locInfoSwitch.setBackgroundResource(R.mipmap.switch_open);
          StatService.onEvent(this, "具体定位信-开", "具体定位信-开");
        }

        Intent intent1 = new Intent("com.ixvetix.weather.action.weather.update");
        // setPackage restricts delivery to receivers in this app.
        intent1.setPackage(getPackageName());
        sendBroadcast(intent1);
        break;
      case R.id.service_switch:
        serviceOn = !serviceOn;
        // The preference is saved whether or not the service is actually started below.
        appManager.setOpenReceptionService(serviceOn);
        if (serviceOn) {
          serviceSwitch.setBackgroundResource(R.mipmap.switch_open);
          String channel = AppUtils.getAdChannel(this);
          // The daemon is started only when the ad channel is non-blank and not "xiaodu"; for
          // those channels the switch shows on while no service runs.
          if (!StringHelper.isBlank(channel) && !channel.equals("xiaodu")) {
            startDaemonService();
          }

        } else {
          Intent serviceIntent = new Intent(this, DaemonService.class);
          // Stopping is unconditional, whatever the channel.
          stopService(serviceIntent);
          serviceSwitch.setBackgroundResource(R.mipmap.switch_close);
        }
        break;

    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarColorAndStyle(this, -1, true);
    setContentView(R.layout.activity_setting);
    // Binding has to happen before initSettings, which uses the bound views.
    ButterKnife.bind(this);
    weatherManager = new NotifyPrefs(this);
    appManager = new WeatherPrefs(this);
    // ProviderPreferences must be initialised before initSettings reads from it.
    ProviderPreferences.init(this);
    initSettings();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
