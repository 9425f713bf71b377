package weather.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixvetix.weather.CitySeed;
import com.ixvetix.weather.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.settings.WeatherPrefs;

/**
 * The morning/evening push: WeatherNotifier arms an exact alarm at the next push time, the alarm's
 * broadcast reaches WeatherReceiver ("show.notify"), which posts the push and arms the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotifierTest extends TestSupport {

    private Application context;
    private WeatherPrefs prefs;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        CitySeed.save(context, "101020100", "上海");
        prefs = new WeatherPrefs(context);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The push time is chosen by the minute; stay clear of the day's last two minutes.
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) >= 58) {
            Thread.sleep(1000);
        }
    }

    private static long at(int daysAhead, int secondsOfDay) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, secondsOfDay / 3600);
        c.set(Calendar.MINUTE, secondsOfDay % 3600 / 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void pushAlarmPostsTheForecastAndArmsTheNext() throws Exception {
        prefs.setMorningPushTime(0);
        prefs.setNightPushTime(0);
        WeatherNotifier.scheduleAlarm(context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(at(1, 0), alarm.triggerAtTime);

        // Going off removes the one-shot alarm and sends its broadcast.
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        alarm.operation.send();
        ShadowLooper.idleMainLooper();

        Notification push = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(4822121);
        assertNotNull(push);
        assertEquals("channel_id_2", push.getChannelId());
        // After the evening push time the summary is tomorrow's forecast.
        String title = push.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        assertTrue(title, title.startsWith("明天"));
        assertTrue(push.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString().startsWith("今夜"));
        assertTrue(prefs.getShowNotifyTime() > 0);
        assertEquals(at(1, 0), alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void pushTimeIsTheNextOfMorningAndEvening() {
        prefs.setMorningPushTime(23 * 3600 + 58 * 60);
        prefs.setNightPushTime(23 * 3600 + 59 * 60);
        WeatherNotifier.scheduleAlarm(context);
        assertEquals(at(0, 23 * 3600 + 58 * 60), alarms.getNextScheduledAlarm().triggerAtTime);

        prefs.setMorningPushTime(0);
        prefs.setNightPushTime(23 * 3600 + 59 * 60);
        WeatherNotifier.scheduleAlarm(context);
        assertEquals(at(0, 23 * 3600 + 59 * 60), alarms.getNextScheduledAlarm().triggerAtTime);
    }
}
