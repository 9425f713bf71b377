/*
 * Fills the WeatherAqiActivity fields marked @BindView from a root view and clears them again. The
 * constructor looks up each id and checks its type, and unbind sets every bound field back to
 * null. A second call to unbind throws IllegalStateException because the target reference is
 * already cleared.
 */
package com.ixvetix.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.view.VerticalProgressBar;

public class WeatherAqiActivity_ViewBinding implements Unbinder {
  private WeatherAqiActivity target;

  public WeatherAqiActivity_ViewBinding(WeatherAqiActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.bgColor = Utils.findRequiredViewAsType(source, R.id.bg_color, "field 'bgColor'", FrameLayout.class);
    target.aqiLayout = Utils.findRequiredViewAsType(source, R.id.aqi_layout, "field 'aqiLayout'", RelativeLayout.class);
    target.aqiIcon = Utils.findRequiredViewAsType(source, R.id.aqi_icon, "field 'aqiIcon'", ImageView.class);
    target.aqiValue = Utils.findRequiredViewAsType(source, R.id.aqi_value, "field 'aqiValue'", TextView.class);
    target.aqiDesc = Utils.findRequiredViewAsType(source, R.id.aqi_desc, "field 'aqiDesc'", TextView.class);
    target.no2Progress = Utils.findRequiredViewAsType(source, R.id.no2_progress, "field 'no2Progress'", VerticalProgressBar.class);
    target.so2ProgressBar = Utils.findRequiredViewAsType(source, R.id.so2_progress, "field 'so2ProgressBar'", VerticalProgressBar.class);
    target.pm25Progress = Utils.findRequiredViewAsType(source, R.id.pm25_progress, "field 'pm25Progress'", VerticalProgressBar.class);
    target.o3Progress = Utils.findRequiredViewAsType(source, R.id.o3_progress, "field 'o3Progress'", VerticalProgressBar.class);
    target.coProgress = Utils.findRequiredViewAsType(source, R.id.co_progress, "field 'coProgress'", VerticalProgressBar.class);
    target.pm10Progress = Utils.findRequiredViewAsType(source, R.id.pm10_progress, "field 'pm10Progress'", VerticalProgressBar.class);
  }

  @Override
  public void unbind() {
    WeatherAqiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the check above reject a repeated unbind.
    this.target = null;

    target.bgColor = null;
    target.aqiLayout = null;
    target.aqiIcon = null;
    target.aqiValue = null;
    target.aqiDesc = null;
    target.no2Progress = null;
    target.so2ProgressBar = null;
    target.pm25Progress = null;
    target.o3Progress = null;
    target.coProgress = null;
    target.pm10Progress = null;
  }
}
