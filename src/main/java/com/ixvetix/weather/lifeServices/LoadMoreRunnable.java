/*
 * Performs the load-more step after a bottom swipe on the lottery history screen: it advances the
 * activity's page counter, then either ends the refresh with a no-more-data toast or starts the
 * request for that page.
 */
package com.ixvetix.weather.lifeServices;

import android.widget.Toast;

import com.ixvetix.weather.task.swipe2refresh.SwipeDirection;

class LoadMoreRunnable implements Runnable {

    final RefreshRunnable refreshRunnable;

    LoadMoreRunnable(RefreshRunnable refreshRunnable) {
        this.refreshRunnable = refreshRunnable;
    }

    public void run() {
        if (refreshRunnable.direction == SwipeDirection.BOTTOM) {
            refreshRunnable.activity.page++;
            // With page 3 and totalPage 3, page becomes 4 and no request is sent.
            if (refreshRunnable.activity.page > refreshRunnable.activity.totalPage) {
                if (refreshRunnable.activity.swipeRefreshLayout.isRefreshing()) {
                    refreshRunnable.activity.swipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(refreshRunnable.activity, "暂无更多数据", Toast.LENGTH_SHORT).show();
                return;
            }
            refreshRunnable.activity.swipeRefreshLayout.setRefreshing(true);
            refreshRunnable.activity.loadHistory();
        }
    }
}
