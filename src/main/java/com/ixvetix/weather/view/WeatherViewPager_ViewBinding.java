/*
 * Connects WeatherViewPager's permissionDialog field for ButterKnife: the constructor looks up the
 * required LinearLayout in source, and unbind sets it back to null and throws if bindings were
 * already cleared.
 */
package com.ixvetix.weather.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class WeatherViewPager_ViewBinding implements Unbinder {
  private WeatherViewPager target;

  public WeatherViewPager_ViewBinding(WeatherViewPager target, View source) {
    this.target = target;

    target.permissionDialog = Utils.findRequiredViewAsType(source, R.id.share_permission_dialog, "field 'permissionDialog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeatherViewPager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionDialog = null;
  }
}
