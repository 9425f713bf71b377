/*
 * Wires AdSettingActivity's layout to the activity. The constructor finds the two switch
 * ImageViews and the back button under source and stores the switches in the target's fields.
 * Clicks on all three views go through debouncing listeners to target.onClick. unbind reverses
 * this once.
 */
package com.ixvetix.weather;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AdSettingActivity_ViewBinding implements Unbinder {
  private AdSettingActivity target;

  /**
   * Each view is kept so unbind can detach its listener later.
   */
  private View switchBtnView;
  private View switchBtn1View;
  private View backButtonView;

  public AdSettingActivity_ViewBinding(final AdSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the text names the field and method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.switch_btn, "field 'switchBtn' and method 'onClick'");
    target.switchBtn = Utils.castView(view, R.id.switch_btn, "field 'switchBtn'", ImageView.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn1, "field 'switchBtn1' and method 'onClick'");
    target.switchBtn1 = Utils.castView(view, R.id.switch_btn1, "field 'switchBtn1'", ImageView.class);
    switchBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button gets only a click handler and no field on the target.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdSettingActivity target = this.target;
    // A second unbind call throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchBtn = null;
    target.switchBtn1 = null;

    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    switchBtn1View.setOnClickListener(null);
    switchBtn1View = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
