/*
 * Speaks a weather report when started for an alarm. onStartCommand stores the alarm from the
 * intent and WeatherManager's current city in static fields, then starts PlayServices, which reads
 * those fields on its worker thread and calls playAlarm, so onStartCommand has to run first.
 * playAlarm builds the text and speaks it through TextToSpeech; on blank text, a failed start, the
 * end of speech or an error, stopAlarmService stops AlarmService, and its onDestroy releases the
 * wake lock taken in onCreate.
 */
package com.ixvetix.weather.voice;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.ixvetix.weather.App;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;

/**
 * Service started when an alarm fires; hands the alarm over to PlayServices.
 */
public class AlarmService extends Service {

    /**
     * Shared with PlayServices; assigned only in onStartCommand.
     */
    static WeatherData2 currentWeather;
    static Alarm currentAlarm;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("wzt", "AlarmService onCreate");
        // Held for the service's lifetime and released in onDestroy.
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
        // The weather is read again from WeatherManager's current city rather than taken from the
        // intent.
        currentWeather = WeatherManager.getInstance(getApplicationContext()).getCurrentCity();
        if (currentAlarm == null || currentWeather == null) {
            Log.v("alarm service", "AlarmKlaxon failed to parse the alarm from the intent");
            stopSelf();
            return START_NOT_STICKY;
        }
        startService(new Intent(this, PlayServices.class));
        // START_STICKY asks the system to restart the service if it is killed; a restart with a
        // null intent stops at the check above.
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
            // Nothing is spoken unless onStartCommand has set both fields.
            if (currentWeather != null && currentAlarm != null) {
                playAlarm(App.getAppContext(), currentWeather, currentAlarm.id);
            }
        }
    }

    /**
     * Reads the weather aloud with the system text-to-speech engine, which is shut down once the
     * text has been spoken.
     */
    private static void playAlarm(Context context, WeatherData2 weather, final int id) {
        final String text = WeatherUtils.buildBroadcastText(context, weather);
        // Blank text stops AlarmService at once, which releases its wake lock.
        if (StringHelper.isBlank(text)) {
            stopAlarmService();
            return;
        }
        // A one-element array lets the listener reach the TextToSpeech instance this same
        // statement is constructing, which a plain local could not.
        final TextToSpeech[] tts = new TextToSpeech[1];
        tts[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // If the engine fails to start, it is shut down and the service stops without
                // speaking.
                if (status != TextToSpeech.SUCCESS) {
                    tts[0].shutdown();
                    stopAlarmService();
                    return;
                }
                tts[0].setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        tts[0].shutdown();
                        stopAlarmService();
                    }

                    @Override
                    public void onError(String utteranceId) {
                        tts[0].shutdown();
                        stopAlarmService();
                    }
                });
                // QUEUE_FLUSH drops anything already queued, and the alarm id, used as the
                // utterance id, is what onDone and onError receive.
                tts[0].speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(id));
            }
        });
    }

    private static void stopAlarmService() {
        Context context = App.getAppContext();
        context.stopService(new Intent(context, AlarmService.class));
    }

}
