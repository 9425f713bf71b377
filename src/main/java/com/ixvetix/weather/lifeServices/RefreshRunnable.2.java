package com.ixvetix.weather.lifeServices;

import com.ixvetix.weather.task.swipe2refresh.SwipeDirection;

/**
 * Bridges the Handler delay to the UI thread, carrying the activity and the pull direction.
 */
class RefreshRunnable implements Runnable {
  final NewDreamActivity activity;

  final SwipeDirection direction;

  RefreshRunnable(NewDreamActivity activity, SwipeDirection direction) {
    this.activity = activity;
    this.direction = direction;
  }

  @Override
  public void run() {
    activity.runOnUiThread(new LoadMoreRunnable(this));
  }
}
