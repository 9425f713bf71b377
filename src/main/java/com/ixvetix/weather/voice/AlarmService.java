package com.ixvetix.weather.voice;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixvetix.weather.App;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherProvider;

/**
 * Service started when an alarm fires; hands the alarm over to PlayServices.
 */
public class AlarmService extends Service {

    /**
     * Static so PlayServices, running on its own worker thread, can read what the last
     * onStartCommand stored. Each start overwrites them.
     */
    static WeatherData2 currentWeather;
    static Alarm currentAlarm;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("wzt", "AlarmService onCreate");
        // The wake lock is held for the whole service lifetime and released in onDestroy.
        AlarmWakeLock.acquireWakeLock(this);
    }

    @Override
    public void onDestroy() {
        Log.e("wzt", "AlarmService onDestroy");
        AlarmWakeLock.releaseWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No intent, tell the system not to restart us.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        currentAlarm = intent.getParcelableExtra("intent.extra.alarm");
        currentWeather = WeatherProvider.getInstance(getApplicationContext()).getCurrentCity();
        if (currentAlarm == null || currentWeather == null) {
            Log.v("alarm service", "AlarmKlaxon failed to parse the alarm from the intent");
            stopSelf();
            return START_NOT_STICKY;
        }
        startService(new Intent(this, PlayServices.class));
        // If the system kills the service it restarts it with a null intent, which the check above
        // turns into stopSelf.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class PlayServices extends IntentService {

        public PlayServices() {
            super("PlayService");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            // Plays only when both statics were set by an AlarmService start.
            if (currentWeather != null && currentAlarm != null) {
                playAlarm(App.getAppContext(), currentWeather, currentAlarm.id);
            }
        }
    }

    private static void playAlarm(Context context, WeatherData2 weather, int id) {

    }

}
