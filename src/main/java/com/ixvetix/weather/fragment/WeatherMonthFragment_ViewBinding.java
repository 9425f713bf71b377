/*
 * Links WeatherMonthFragment to its inflated layout: the constructor assigns the day grid and
 * sends taps on the expand icon to onClick, and unbind undoes both.
 */
package com.ixvetix.weather.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class WeatherMonthFragment_ViewBinding implements Unbinder {
  private WeatherMonthFragment target;

  private View expandView;

  public WeatherMonthFragment_ViewBinding(final WeatherMonthFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.month_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // Only the view is kept, so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.expand_ico, "method 'onClick'");
    expandView = view;
    // Filters rapid repeated taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherMonthFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    expandView.setOnClickListener(null);
    expandView = null;
  }
}
