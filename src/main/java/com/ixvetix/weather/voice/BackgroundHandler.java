package com.ixvetix.weather.voice;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the alarm work that receivers hand over on one background thread, in order.
 */
public class BackgroundHandler {

    private static Handler handler;

    public static synchronized void post(Runnable runnable) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("AlarmBackground");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }
}
