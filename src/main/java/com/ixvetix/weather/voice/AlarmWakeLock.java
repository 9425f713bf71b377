package com.ixvetix.weather.voice;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wake locks for the voice alarm: a partial one for the receiver's work, and one held while the
 * alarm plays (acquireWakeLock/releaseWakeLock), which also wakes the device.
 */
public class AlarmWakeLock {

    private static PowerManager.WakeLock wakeLock;

    public static PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "weather:AlarmReceiver");
    }

    public static void acquireWakeLock(Context context) {
        if (wakeLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "weather:AlarmAlert");
        wakeLock.acquire();
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
