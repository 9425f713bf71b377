package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.calendar.view.picker.WheelView;
import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;
import com.ixvetix.weather.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.settings.NotifyPrefs;
import app.settings.WeatherPrefs;
import config.AdSettings;

/** Job 10: the settings screens, opened from the "My" tab as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new WeatherPrefs(app).setShowAgreement(false);
        ProviderPreferences.init(app);
    }

    /** Taps a row of the "My" tab and returns the intent it starts. */
    private Intent openFromMyTab(int rowId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        click(main.findViewById(R.id.layout_tab_my));
        main.findViewById(rowId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the row at the position of the list in the dialog shown last. */
    private void pickInLatestDialog(int listId, int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tapRow(dialog.findViewById(listId), position);
        ShadowLooper.idleMainLooper();
    }

    /** The scheduled alarm that broadcasts the action, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsRowOpensScreenWhoseIntervalChoiceSchedulesTheUpdate() {
        Intent intent = openFromMyTab(R.id.setting_layout);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("4小时", text(settings, R.id.auto_update_time));

        settings.findViewById(R.id.auto_update_item).performClick();
        pickInLatestDialog(R.id.drawer_list, 1);
        assertEquals("1小时", text(settings, R.id.auto_update_time));
        assertEquals(3600000, new WeatherPrefs(app).getAutoUpdateTime());
        assertEquals(3600000, ProviderPreferences.getInt("auto_udpate_time", 0));
        long last = app.getSharedPreferences("weather_update", Context.MODE_PRIVATE).getLong("lasttime", 0);
        assertEquals(last + 3600000, alarmFor("com.ixvetix.weather.weather.update").getTriggerAtMs());

        // "不更新" keeps no update alarm at all.
        settings.findViewById(R.id.auto_update_item).performClick();
        pickInLatestDialog(R.id.drawer_list, 7);
        assertEquals("不更新", text(settings, R.id.auto_update_time));
        assertEquals(0, new WeatherPrefs(app).getAutoUpdateTime());
        assertNull(alarmFor("com.ixvetix.weather.weather.update"));
    }

    @Test
    public void notificationSwitchTurnsTheWeatherBarOffAndTellsTheApp() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        click(settings.findViewById(R.id.switch_weather_bar));
        assertFalse(new NotifyPrefs(app).isWeatherNotifyOn());
        assertFalse(ProviderPreferences.getBoolean("weather_notify_show", true));
        Intent sent = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.ixvetix.weather.show.weather.notify".equals(broadcast.getAction())) sent = broadcast;
        }
        assertNotNull(sent);
        assertFalse(sent.getBooleanExtra("isShow", true));
    }

    @Test
    public void autoUpdateDialogResultIsShownInSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        Intent request = new Intent(settings, AutoUpdateSettingDialog.class);
        AutoUpdateSettingDialog dialog = Robolectric.buildActivity(AutoUpdateSettingDialog.class, request).setup().get();
        RecyclerView list = dialog.findViewById(R.id.recycleviews);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals("2小时", result.getStringExtra("autoTime"));
        assertEquals(7200000, ProviderPreferences.getInt("auto_udpate_time", 0));

        settings.onActivityResult(1, Activity.RESULT_OK, result);
        assertEquals("2小时", text(settings, R.id.auto_update_time));
    }

    @Test
    public void widgetAutoLocationScreenShowsAndStoresTheRate() {
        ProviderPreferences.putInt("widget_auto_loc_rate", 1800000);
        ProviderPreferences.putBoolean("widget_auto_loc", true);
        AutoLocActivity autoLoc = Robolectric.buildActivity(AutoLocActivity.class, new Intent(app, AutoLocActivity.class)).setup().get();
        assertEquals("00:30", text(autoLoc, R.id.rate_num));

        autoLoc.findViewById(R.id.rate_layout).performClick();
        pickInLatestDialog(R.id.cityList, 3);
        assertEquals("2小时", text(autoLoc, R.id.rate_num));
        assertEquals(7200000, ProviderPreferences.getInt("widget_auto_loc_rate", 0));

        autoLoc.findViewById(R.id.switch_auto_loc).performClick();
        assertFalse(ProviderPreferences.getBoolean("widget_auto_loc", true));
    }

    @Test
    public void pushReminderOffIgnoresTimeTapsAndOnSchedulesTheAlarm() {
        Intent intent = new Intent(app, PushAlarmSettingActivity.class);
        PushAlarmSettingActivity push = Robolectric.buildActivity(PushAlarmSettingActivity.class, intent).setup().get();
        assertEquals("06:00", text(push, R.id.startTimeView));
        assertEquals("18:00", text(push, R.id.endTimeView));
        boolean wasOn = new WeatherPrefs(app).isMorningNightPush();
        if (wasOn) {
            push.findViewById(R.id.toggle).performClick();
        }
        assertFalse(new WeatherPrefs(app).isMorningNightPush());
        assertNull(alarmFor("com.ixvetix.weather.show.notify"));
        Dialog before = ShadowDialog.getLatestDialog();
        push.findViewById(R.id.startTime).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());

        push.findViewById(R.id.toggle).performClick();
        assertTrue(new WeatherPrefs(app).isMorningNightPush());
        assertNotNull(alarmFor("com.ixvetix.weather.show.notify"));
    }

    @Test
    public void morningTimeIsSetInTheTimePicker() {
        new WeatherPrefs(app).setMorningNightPush(true);
        PushAlarmSettingActivity push = Robolectric.buildActivity(PushAlarmSettingActivity.class, new Intent(app, PushAlarmSettingActivity.class)).setup().get();
        click(push.findViewById(R.id.startTime));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(7);
        ((WheelView) picker.findViewById(R.id.minute)).setCurrentItem(15);
        picker.findViewById(R.id.rl_comfirm).performClick();

        assertFalse(picker.isShowing());
        assertEquals("07:15", text(push, R.id.startTimeView));
        assertEquals(7 * 3600 + 15 * 60, new WeatherPrefs(app).getMorningPushTime());
        assertNotNull(alarmFor("com.ixvetix.weather.show.notify"));
    }

    @Test
    public void adSwitchIsStoredAndReportedToTheServer() throws Exception {
        AdSettingActivity ads = Robolectric.buildActivity(AdSettingActivity.class, new Intent(app, AdSettingActivity.class)).setup().get();
        boolean before = new AdSettings(app).isEnabled();
        click(ads.findViewById(R.id.switch_btn));
        assertEquals(!before, new AdSettings(app).isEnabled());

        waitFor(() -> server.last("/ddn_app/doWhat") != null);
        StandInServer.Request request = server.last("/ddn_app/doWhat");
        assertEquals("41_", request.param("aidx"));
        assertEquals("official", request.param("source"));
    }
}
