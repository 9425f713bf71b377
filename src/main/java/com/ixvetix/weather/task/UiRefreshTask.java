/*
 * Runs on the UI thread after the pull delay; for a bottom pull it marks the activity as loading,
 * shows the spinner and requests the previous month.
 */
package com.ixvetix.weather.task;

import com.ixvetix.weather.task.swipe2refresh.SwipeDirection;

import java.util.Calendar;

class UiRefreshTask implements Runnable {
    final RefreshTask refreshTask;

    UiRefreshTask(RefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void run() {
        // pulling from the bottom loads the previous month
        if(refreshTask.direction == SwipeDirection.BOTTOM) {
            refreshTask.activity.loading = true;
            refreshTask.activity.refresher.setRefreshing(true);
            refreshTask.activity.startCalendar.add(Calendar.MONTH, -1);
            // endCalendar is rebuilt from the moved start, so the new window is exactly one month,
            // ending where the old one began.
            refreshTask.activity.endCalendar = (Calendar)refreshTask.activity.startCalendar.clone();
            refreshTask.activity.endCalendar.add(Calendar.MONTH, 1);
            refreshTask.activity.loadRecords(refreshTask.activity.startCalendar, refreshTask.activity.endCalendar);
        }
    }
}
