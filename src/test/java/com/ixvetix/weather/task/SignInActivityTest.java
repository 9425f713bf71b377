package com.ixvetix.weather.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.task.calendar.view.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import alarm.SignInAlarm;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void reminderOpensTheSignInWhichKeepsTheStreak() throws Exception {
        JsonObject member = ScoreTesting.logIn(server);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        JsonArray days = new JsonArray();
        days.add(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()));
        member.add("signInDays", days);

        // The daily reminder fires and its notification opens the sign-in.
        SignInAlarm.start(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new SignInAlarm().onReceive(app, fired);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        final SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, open).setup().get();

        waitFor(() -> "今天已签到".equals(text(signIn, R.id.today_signin_t)) && "2".equals(text(signIn, R.id.day_num)));
        assertEquals("2", text(signIn, R.id.accumulate_day_num));
        // The score counts up to the reward over a second.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("10", text(signIn, R.id.score_t));
        FrameLayout month = signIn.findViewById(R.id.month_v);
        assertTrue(month.getChildAt(0) instanceof CalendarView);

        // Signed in today: the next reminder stays quiet.
        notifications.cancelAll();
        new SignInAlarm().onReceive(app, fired);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        signIn.findViewById(R.id.share_button).performClick();
        Intent share = shadowOf(signIn).getNextStartedActivity();
        SignInShareActivity card = Robolectric.buildActivity(SignInShareActivity.class, share).setup().get();
        assertEquals("2", text(card, R.id.day_num));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.vip_decorate).getVisibility());
        // Without WeChat the friend share leaves the card.
        card.findViewById(R.id.wechat_share).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
    }

    @Test
    public void reminderSwitchCancelsTheAlarmForGood() throws Exception {
        ScoreTesting.logIn(server);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(1, alarms.getScheduledAlarms().size());

        signIn.findViewById(R.id.alarm_switch).performClick();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(R.drawable.switch_2_close,
                shadowOf(signIn.findViewById(R.id.alarm_switch).getBackground()).getCreatedFromResId());
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(SignInActivity.class).setup();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void offlineSignInSendsNothing() throws Exception {
        ScoreTesting.logIn(server);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        signIn.findViewById(R.id.share_button).performClick();
        assertEquals("获取签到数据失败，请检查网络状态", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/auth/api/signIn"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
