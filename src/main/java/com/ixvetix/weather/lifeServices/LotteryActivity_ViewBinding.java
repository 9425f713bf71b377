/*
 * Binds LotteryActivity's views. The constructor looks up each required view by id in source and
 * stores it in the activity's field. It also routes clicks on the back and lottery_cal views
 * through a DebouncingOnClickListener to the activity's onClick. unbind reverses this and may be
 * called only once.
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

public class LotteryActivity_ViewBinding implements Unbinder {
  private LotteryActivity target;

  /**
   * The clicked views are kept here, apart from the activity fields, so unbind can detach their
   * listeners; the back view has no activity field at all.
   */
  private View lotteryCalView;

  private View backView;

  public LotteryActivity_ViewBinding(final LotteryActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lottery_cal, "field 'lotteryCal' and method 'onClick'");
    target.lotteryCal = Utils.castView(view, R.id.lottery_cal, "field 'lotteryCal'", TextView.class);
    lotteryCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LotteryActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.lotteryCal = null;
    target.noDataLayout = null;
    target.tvTitle = null;

    lotteryCalView.setOnClickListener(null);
    lotteryCalView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
