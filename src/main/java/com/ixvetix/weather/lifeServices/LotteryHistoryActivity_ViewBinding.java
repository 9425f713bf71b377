/*
 * Binds LotteryHistoryActivity's view fields to their layout views by id and routes clicks on the
 * back view to the activity's onClick; unbind reverses both and may run only once.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;
import com.ixvetix.weather.task.swipe2refresh.SwipeRefreshLayout;

public class LotteryHistoryActivity_ViewBinding implements Unbinder {
  private LotteryHistoryActivity target;

  private View backView;

  public LotteryHistoryActivity_ViewBinding(final LotteryHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
    // Kept in a field so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    backView = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LotteryHistoryActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.noDataLayout = null;

    // Clearing the listener drops the reference the anonymous listener holds to target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
