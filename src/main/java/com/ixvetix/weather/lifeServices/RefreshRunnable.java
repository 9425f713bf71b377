/*
 * Delayed step posted by LotteryHistoryActivity.onRefresh that hands the swipe direction and
 * activity to LoadMoreRunnable on the UI thread.
 */
package com.ixvetix.weather.lifeServices;

import com.ixvetix.weather.task.swipe2refresh.SwipeDirection;

class RefreshRunnable implements Runnable {

    final SwipeDirection direction;
    final LotteryHistoryActivity activity;

    RefreshRunnable(LotteryHistoryActivity activity, SwipeDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    public void run() {
        activity.runOnUiThread(new LoadMoreRunnable(this));
    }
}
