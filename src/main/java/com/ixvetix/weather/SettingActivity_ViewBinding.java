package com.ixvetix.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SettingActivity's switches and texts and routes the clicks named in its @OnClick to onClick.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private static final int[] CLICK_IDS = {R.id.back_layout, R.id.auto_update_item, R.id.auto_widget_update_item,
          R.id.switch_weather_bar, R.id.font_setting_item_line, R.id.loc_info_switch_bar, R.id.voice_reminder_item,
          R.id.service_switch};

  private SettingActivity target;

  private View[] clickViews = new View[CLICK_IDS.length];

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.switchWeather = Utils.findRequiredViewAsType(source, R.id.switch_weather_bar, "field 'switchWeather'", ImageView.class);
    target.locInfoSwitch = Utils.findRequiredViewAsType(source, R.id.loc_info_switch_bar, "field 'locInfoSwitch'", ImageView.class);
    target.autoUpdateText = Utils.findRequiredViewAsType(source, R.id.auto_update_time, "field 'autoUpdateText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleText'", TextView.class);
    target.appInfoLayout = Utils.findRequiredViewAsType(source, R.id.app_info_layout, "field 'appInfoLayout'", RelativeLayout.class);
    target.appInfoText = Utils.findRequiredViewAsType(source, R.id.app_info_text, "field 'appInfoText'", TextView.class);
    target.widgetAutoLocText = Utils.findRequiredViewAsType(source, R.id.auto_widget_update_text, "field 'widgetAutoLocText'", TextView.class);
    target.serviceSwitch = Utils.findRequiredViewAsType(source, R.id.service_switch, "field 'serviceSwitch'", ImageView.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchWeather = null;
    target.locInfoSwitch = null;
    target.autoUpdateText = null;
    target.titleText = null;
    target.appInfoLayout = null;
    target.appInfoText = null;
    target.widgetAutoLocText = null;
    target.serviceSwitch = null;

    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
