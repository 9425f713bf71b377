package com.ixvetix.weather.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.CitySeed;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.VoiceAlarmActivity;
import com.ixvetix.weather.VoiceAlarmSetting;
import com.ixvetix.weather.entities.WeatherData2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

/**
 * The voice weather alarm: an alarm saved on VoiceAlarmSetting is stored by AlarmScheduler and
 * set as an exact ALARM_ALERT; when it goes off AlarmReceiver starts AlarmService, posts the
 * alert notification that opens VoiceAlertActivity, whose stop button ends the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAlarmTest extends TestSupport {

    private Application context;
    private NotificationManager notifications;
    private ShadowAlarmManager alarms;
    private WeatherData2 city;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        city = CitySeed.save(context, "101020100", "上海");
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void savedAlarmGoesOffWithTheWeatherAlert() throws Exception {
        Activity setting = Robolectric.buildActivity(VoiceAlarmSetting.class).setup().get();
        setting.findViewById(R.id.save_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        List<Alarm> stored = AlarmScheduler.getAlarms(context);
        assertEquals(1, stored.size());
        Alarm alarm = stored.get(0);
        assertTrue(alarm.enabled);

        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
        assertEquals(alarm.time, scheduled.getTriggerAtMs());
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(scheduled.operation);
        scheduled.operation.send();
        waitFor(() -> shadowOf(notifications).getNotification(alarm.id) != null);

        Intent service = shadowOf(context).getNextStartedService();
        assertEquals("com.ixvetix.weather.ALARM_ALERT", service.getAction());
        // A one-time alarm is switched off once it has gone off.
        waitFor(() -> !AlarmScheduler.getAlarms(context).get(0).enabled);

        Notification alert = shadowOf(notifications).getNotification(alarm.id);
        Intent open = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(VoiceAlertActivity.class.getName(), open.getComponent().getClassName());
        VoiceAlertActivity activity = Robolectric.buildActivity(VoiceAlertActivity.class, open).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.alarm_alert_date)).getText().toString().contains(
                "上海 " + city.getCurrentConditions().getWeather() + " " + city.getCurrentConditions().getTemp() + "℃"));

        activity.findViewById(R.id.alarm_alert_stop).performClick();
        assertTrue(activity.isFinishing());
        waitFor(() -> shadowOf(notifications).getNotification(alarm.id) == null);
    }

    @Test
    public void listShowsEveryAlarmAndItsAddControlOpensTheSetting() {
        Alarm morning = new Alarm();
        morning.hour = 7;
        morning.minutes = 0;
        AlarmScheduler.addAlarm(context, morning);
        Alarm night = new Alarm();
        night.hour = 21;
        night.minutes = 30;
        AlarmScheduler.addAlarm(context, night);
        Activity list = Robolectric.buildActivity(VoiceAlarmActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getChildCount());
        assertEquals("07:00", ((TextView) rows.getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertEquals("21:30", ((TextView) rows.getChildAt(1).findViewById(R.id.time)).getText().toString());
        TextView add = list.findViewById(R.id.add_alarm);
        assertEquals("添加闹钟", add.getText().toString());
        click(add);
        assertEquals(VoiceAlarmSetting.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staleAlarmIsSwitchedOffWithoutAnAlert() throws Exception {
        Alarm alarm = new Alarm();
        alarm.enabled = true;
        AlarmScheduler.addAlarm(context, alarm);
        alarm.time = System.currentTimeMillis() - 31 * 60 * 1000;
        Parcel out = Parcel.obtain();
        alarm.writeToParcel(out, 0);
        Intent late = new Intent("com.ixvetix.weather.ALARM_ALERT");
        late.setClass(context, AlarmReceiver.class);
        late.putExtra("intent.extra.alarm_raw", out.marshall());
        out.recycle();

        context.sendBroadcast(late);
        waitFor(() -> !AlarmScheduler.getAlarms(context).get(0).enabled);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(notifications).getNotification(alarm.id));
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void repeatingAlarmRingsOnTheNextChosenDay() {
        Calendar now = Calendar.getInstance();
        Alarm alarm = new Alarm();
        alarm.hour = now.get(Calendar.HOUR_OF_DAY);
        alarm.minutes = now.get(Calendar.MINUTE);
        Calendar expected = (Calendar) now.clone();
        expected.add(Calendar.DAY_OF_YEAR, 2);
        // Day bits run from Monday (0) to Sunday (6).
        alarm.daysOfWeek.setDay((expected.get(Calendar.DAY_OF_WEEK) + 5) % 7, true);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), AlarmScheduler.calculateAlarm(alarm));

        // With today among the days but its time already gone, the alarm moves on a week.
        alarm.daysOfWeek.setDay((now.get(Calendar.DAY_OF_WEEK) + 5) % 7, true);
        alarm.daysOfWeek.setDay((expected.get(Calendar.DAY_OF_WEEK) + 5) % 7, false);
        expected.add(Calendar.DAY_OF_YEAR, 5);
        assertEquals(expected.getTimeInMillis(), AlarmScheduler.calculateAlarm(alarm));
    }
}
