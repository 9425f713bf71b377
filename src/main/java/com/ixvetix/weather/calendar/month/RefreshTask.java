package com.ixvetix.weather.calendar.month;

import android.os.Handler;
import android.os.Looper;

/**
 * Started on a background thread by preloadAsync, it only posts a PostRefreshTask to the main
 * looper so that updateMonth runs on the UI thread.
 */
class RefreshTask implements Runnable {
    final MonthView target;

    /**
     * Only the second view is kept; the first argument is not stored.
     */
    RefreshTask(MonthView self, MonthView other) {
        this.target = other;
    }

    @Override public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PostRefreshTask(this));
    }
}
