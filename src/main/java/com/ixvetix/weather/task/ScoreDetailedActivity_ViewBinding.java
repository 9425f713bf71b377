/*
 * Binds ScoreDetailedActivity's view fields and its back-button click. The constructor looks up
 * each required view in source by id and assigns it to the target. unbind clears those fields and
 * the listener, and it can run only once: a second call throws because target is already null.
 */
package com.ixvetix.weather.task;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;
import com.ixvetix.weather.task.swipe2refresh.SwipeRefreshLayout;

public class ScoreDetailedActivity_ViewBinding implements Unbinder {
  private ScoreDetailedActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View backView;

  public ScoreDetailedActivity_ViewBinding(final ScoreDetailedActivity target, View source) {
    this.target = target;

    View view;
    target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'title'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    // Clicks pass through DebouncingOnClickListener before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ScoreDetailedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresher = null;
    target.mRecyclerView = null;
    target.title = null;
    target.mToolbar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
