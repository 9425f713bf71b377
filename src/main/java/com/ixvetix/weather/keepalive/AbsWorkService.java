package com.ixvetix.weather.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a keep-alive work service. Each start asks the subclass whether the service should stop
 * (then stopWork runs) and otherwise starts the work unless it is already running. The service
 * restarts when the system kills it; onServiceStopped runs when it ends or its task is removed.
 */
public abstract class AbsWorkService extends Service {

    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    public abstract void onServiceStopped(Intent rootIntent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Boolean shouldStop = shouldStopService(intent, flags, startId);
        if (shouldStop != null && shouldStop) {
            stopWork(intent, flags, startId);
        } else {
            Boolean running = isWorkRunning(intent, flags, startId);
            if (running == null || !running) {
                startWork(intent, flags, startId);
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceStopped(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onServiceStopped(null);
    }

    /**
     * Ends this run of the service; a later start (the subclass's alarm) runs it again.
     */
    public void stopService() {
        stopSelf();
    }
}
