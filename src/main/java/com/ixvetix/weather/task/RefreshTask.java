/*
 * Carries the activity and swipe direction from the delayed post in onRefresh and hands them to
 * UiRefreshTask on the activity's UI thread.
 */
package com.ixvetix.weather.task;

import com.ixvetix.weather.task.swipe2refresh.SwipeDirection;

class RefreshTask implements Runnable {
    final ScoreDetailedActivity activity;
    final SwipeDirection direction;

    RefreshTask(ScoreDetailedActivity finishRefreshInterface, SwipeDirection direction) {
        this.activity = finishRefreshInterface;
        this.direction = direction;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new UiRefreshTask(this));
    }
}
