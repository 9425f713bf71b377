/*
 * Connects FontSizeSettingActivity's bound view fields to the views of its layout and later clears
 * them. Construction resolves each id inside source, checks the view's class, and assigns the
 * result to the activity field. unbind nulls those fields. A binding object can be cleared only
 * once.
 */
package com.ixvetix.weather;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.view.CustomSeekBar;

/**
 * Created when FontSizeSettingActivity calls ButterKnife.bind(this). The returned Unbinder can
 * undo the bindings.
 */
public class FontSizeSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. It is nulled by unbind, which marks the binding as cleared.
   */
  private FontSizeSettingActivity target;

  /**
   * Looks up each field's view in source. Every lookup is mandatory: an absent id or an unexpected
   * view class throws, and the message uses the field description.
   */
  public FontSizeSettingActivity_ViewBinding(FontSizeSettingActivity target, View source) {
    this.target = target;

    // The quoted text appears only in the failure message for this lookup.
    target.customSeekBar = Utils.findRequiredViewAsType(source, R.id.font_seek_bar, "field 'customSeekBar'", CustomSeekBar.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.fontOk = Utils.findRequiredViewAsType(source, R.id.font_setting_ok, "field 'fontOk'", TextView.class);
    // The preview views are required too, so removing any of these ids from the layout breaks
    // binding.
    target.city_name = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'city_name'", TextView.class);
    target.quality_text = Utils.findRequiredViewAsType(source, R.id.quality_text, "field 'quality_text'", TextView.class);
    target.current_temp = Utils.findRequiredViewAsType(source, R.id.current_temp, "field 'current_temp'", TextView.class);
    target.curr_condition = Utils.findRequiredViewAsType(source, R.id.curr_condition, "field 'curr_condition'", TextView.class);
    target.rain_tips = Utils.findRequiredViewAsType(source, R.id.rain_tips, "field 'rain_tips'", TextView.class);
    target.curr_kinect = Utils.findRequiredViewAsType(source, R.id.curr_kinect, "field 'curr_kinect'", TextView.class);
    target.curr_kinect_text = Utils.findRequiredViewAsType(source, R.id.curr_kinect_text, "field 'curr_kinect_text'", TextView.class);
    target.current_wind = Utils.findRequiredViewAsType(source, R.id.current_wind, "field 'current_wind'", TextView.class);
    target.wind_text = Utils.findRequiredViewAsType(source, R.id.wind_text, "field 'wind_text'", TextView.class);
    target.humidity_text = Utils.findRequiredViewAsType(source, R.id.humidity_text, "field 'humidity_text'", TextView.class);
    target.humidity = Utils.findRequiredViewAsType(source, R.id.humidity, "field 'humidity'", TextView.class);
    target.pressure_text = Utils.findRequiredViewAsType(source, R.id.pressure_text, "field 'pressure_text'", TextView.class);
    target.pressure = Utils.findRequiredViewAsType(source, R.id.pressure, "field 'pressure'", TextView.class);
    target.tmr_date = Utils.findRequiredViewAsType(source, R.id.tmr_date, "field 'tmr_date'", TextView.class);
    target.tmr_quality_text = Utils.findRequiredViewAsType(source, R.id.tmr_quality_text, "field 'tmr_quality_text'", TextView.class);
    target.tmr_temp = Utils.findRequiredViewAsType(source, R.id.tmr_temp, "field 'tmr_temp'", TextView.class);
    target.tmr_condition = Utils.findRequiredViewAsType(source, R.id.tmr_condition, "field 'tmr_condition'", TextView.class);
    target.day_after_tmr_date = Utils.findRequiredViewAsType(source, R.id.day_after_tmr_date, "field 'day_after_tmr_date'", TextView.class);
    target.day_after_tmr_quality_text = Utils.findRequiredViewAsType(source, R.id.day_after_tmr_quality_text, "field 'day_after_tmr_quality_text'", TextView.class);
    target.day_after_tmr_temp = Utils.findRequiredViewAsType(source, R.id.day_after_tmr_temp, "field 'day_after_tmr_temp'", TextView.class);
    target.day_after_tmr_con = Utils.findRequiredViewAsType(source, R.id.day_after_tmr_con, "field 'day_after_tmr_con'", TextView.class);
  }

  /**
   * Releases the activity's view references by nulling every field the constructor filled.
   */
  @Override
  public void unbind() {
    FontSizeSettingActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before the fields are reset.
    this.target = null;

    // Once this runs, code on the activity that reads these fields gets null.
    target.customSeekBar = null;
    target.back = null;
    target.fontOk = null;
    target.city_name = null;
    target.quality_text = null;
    target.current_temp = null;
    target.curr_condition = null;
    target.rain_tips = null;
    target.curr_kinect = null;
    target.curr_kinect_text = null;
    target.current_wind = null;
    target.wind_text = null;
    target.humidity_text = null;
    target.humidity = null;
    target.pressure_text = null;
    target.pressure = null;
    target.tmr_date = null;
    target.tmr_quality_text = null;
    target.tmr_temp = null;
    target.tmr_condition = null;
    target.day_after_tmr_date = null;
    target.day_after_tmr_quality_text = null;
    target.day_after_tmr_temp = null;
    target.day_after_tmr_con = null;
  }
}
