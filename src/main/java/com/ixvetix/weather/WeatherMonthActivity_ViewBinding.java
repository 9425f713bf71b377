/*
 * Routes taps on WeatherMonthActivity's back_icon to its OnClick method through a
 * DebouncingOnClickListener, which ignores rapid repeat taps. It keeps the view so unbind can
 * remove the listener, and a second unbind throws IllegalStateException.
 */
package com.ixvetix.weather;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherMonthActivity_ViewBinding implements Unbinder {
  private WeatherMonthActivity target;

  private View backIconView;

  public WeatherMonthActivity_ViewBinding(final WeatherMonthActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'OnClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherMonthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
