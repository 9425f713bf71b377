package com.ixvetix.weather.lifeServices;

import android.util.Log;
import android.widget.Toast;

import com.ixvetix.weather.task.swipe2refresh.SwipeDirection;

/**
 * Runs on the UI thread and loads the next page for bottom pulls only; other directions do
 * nothing.
 */
class LoadMoreRunnable implements Runnable {
  final RefreshRunnable refreshRunnable;

  LoadMoreRunnable(RefreshRunnable refreshRunnable) {
    this.refreshRunnable = refreshRunnable;
  }

  @Override
  public void run() {
    final NewDreamActivity activity = refreshRunnable.activity;
    if (refreshRunnable.direction == SwipeDirection.BOTTOM) {
      // The offset advances before the check, e.g. total 45: offsets 20 and 40 load, 60 stops.
      activity.startIndex += activity.pageSize;
      Log.d("zxr", "onRefresh start===" + activity.startIndex);
      if (activity.startIndex <= activity.totalCount) {
        activity.swipeRefreshLayout.setRefreshing(true);
        activity.requestDreams();
      } else {
        if (activity.swipeRefreshLayout.isRefreshing()) {
          activity.swipeRefreshLayout.setRefreshing(false);
        }
        Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
