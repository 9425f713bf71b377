/*
 * Runs on the main thread and rebuilds its target view's month through updateMonth(null),
 * selecting today in the current month and the 1st otherwise.
 */
package com.ixvetix.weather.calendar.month;

class PostRefreshTask implements Runnable {
    final RefreshTask task;

    PostRefreshTask(RefreshTask parent) {
        this.task = parent;
    }

    @Override public void run() {
        this.task.target.updateMonth(null);
    }
}
