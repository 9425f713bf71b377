/*
 * Connects TodayHistoryActivity's views to its fields and click handler. The constructor finds
 * each required view in source, assigns the target's fields, and attaches debouncing listeners
 * that forward to target.onClick. The four clickable views are kept so unbind can later remove
 * their listeners and clear every reference to the target.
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

public class TodayHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already cleared.
   */
  private TodayHistoryActivity target;

  /**
   * These fields exist only so unbind can reach each clickable view and detach its listener.
   */
  private View viewMonthText;

  private View viewDayText;

  private View viewBack;

  private View viewQuery;

  public TodayHistoryActivity_ViewBinding(final TodayHistoryActivity target, View source) {
    this.target = target;

    View view;
    // month_text is both a bound field and a click source. If the layout lacks the id, the lookup
    // fails at once, and the description string names the field and method for the error.
    view = Utils.findRequiredView(source, R.id.month_text, "field 'monthText' and method 'onClick'");
    target.monthText = Utils.castView(view, R.id.month_text, "field 'monthText'", TextView.class);
    viewMonthText = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_text, "field 'dayText' and method 'onClick'");
    target.dayText = Utils.castView(view, R.id.day_text, "field 'dayText'", TextView.class);
    viewDayText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // back_view and query_view have click handlers only, so no target field is assigned for them.
    view = Utils.findRequiredView(source, R.id.back_view, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.query_view, "method 'onClick'");
    viewQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TodayHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthText = null;
    target.dayText = null;
    target.mRecyclerView = null;
    target.noDataLayout = null;
    target.tvTitle = null;

    // Detaching the listeners means the views no longer hold a route back to the activity after
    // unbinding.
    viewMonthText.setOnClickListener(null);
    viewMonthText = null;
    viewDayText.setOnClickListener(null);
    viewDayText = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewQuery.setOnClickListener(null);
    viewQuery = null;
  }
}
