package weather.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvetix.weather.CitySeed;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.keepappalive.service.DaemonService;
import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.settings.WeatherPrefs;

/**
 * The resident weather notification (WidgetUpdater), posted when a weather update is broadcast,
 * and the keep-alive DaemonService that ServiceReceiver starts and that keeps it in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetUpdaterTest extends TestSupport {

    private Application context;
    private NotificationManager notifications;
    private WeatherData2 city;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        city = CitySeed.located(context, "101010100", "北京");
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private View inflate(android.widget.RemoteViews views) {
        return views.apply(context, new FrameLayout(context));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void weatherUpdateBroadcastPostsTheResidentNotification() {
        context.sendBroadcast(new Intent("com.ixvetix.weather.action.weather.update").setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();

        Notification notification = shadowOf(notifications).getNotification(R.id.widget);
        assertNotNull(notification);
        assertEquals("channel_id_1", notification.getChannelId());
        View small = inflate(notification.contentView);
        assertEquals("北京", text(small, R.id.city));
        assertTrue(text(small, R.id.temp).startsWith(city.getCurrentConditions().getTemp()));
        assertEquals(city.getAlerts().get(0).getType() + "预警", text(small, R.id.alert));
        View big = inflate(notification.bigContentView);
        assertEquals(context.getString(R.string.tomorrow), text(big, R.id.notify_forecast_date_0));
        assertEquals(context.getString(R.string.afterday), text(big, R.id.notify_forecast_date_1));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("101010100", tap.getStringExtra("cityid"));
    }

    @Test
    public void switchedOffNotificationIsNotPosted() {
        ProviderPreferences.init(context);
        ProviderPreferences.putBoolean("weather_notify_show", false);
        WidgetUpdater.showNotification(context);
        assertNull(shadowOf(notifications).getNotification(R.id.widget));
    }

    @Test
    public void restartBroadcastStartsTheDaemonWithTheWeatherNotification() throws Exception {
        new WeatherPrefs(context).setOpenReceptionService(true);
        Intent restart = new Intent("com.ixvetix.weather.action.Restart_Service");
        restart.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.ServiceReceiver"));
        context.sendBroadcast(restart);
        ShadowLooper.idleMainLooper();

        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(context).getNextStartedService()) != null);
        assertEquals(DaemonService.class.getName(), started[0].getComponent().getClassName());

        DaemonService service = Robolectric.buildService(DaemonService.class, started[0]).create().startCommand(0, 1).get();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals("北京", text(inflate(foreground.contentView), R.id.city));
    }

    @Test
    public void daemonDestroyedWithTheServiceSwitchedOffDoesNotStartAgain() {
        new WeatherPrefs(context).setOpenReceptionService(false);
        Robolectric.buildService(DaemonService.class).create().destroy();
        ShadowLooper.idleMainLooper();

        ComponentName daemon = new ComponentName(context, DaemonService.class);
        for (Intent started; (started = shadowOf(context).getNextStartedService()) != null; ) {
            assertNotEquals(daemon, started.getComponent());
        }
    }
}
