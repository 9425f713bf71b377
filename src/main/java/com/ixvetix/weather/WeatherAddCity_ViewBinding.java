/*
 * Binds the permissionDialog view of WeatherAddCity by id from the inflated layout, and clears
 * that reference again on unbind.
 */
package com.ixvetix.weather;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WeatherAddCity_ViewBinding implements Unbinder {
  private WeatherAddCity target;

  public WeatherAddCity_ViewBinding(WeatherAddCity target, View source) {
    this.target = target;

    target.permissionDialog = Utils.findRequiredViewAsType(source, R.id.permission_dialog, "field 'permissionDialog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeatherAddCity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionDialog = null;
  }
}
