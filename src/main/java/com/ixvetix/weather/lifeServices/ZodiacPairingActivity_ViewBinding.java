/*
 * Connects ZodiacPairingActivity's seven views to its fields. The back icon and the query button
 * forward their clicks to target.onViewClicked through debouncing listeners. unbind clears the
 * fields and both listeners, and it may be called only once.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class ZodiacPairingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null value marks the bindings as already cleared.
   */
  private ZodiacPairingActivity target;

  /**
   * The two clickable views are kept only so unbind can detach their listeners.
   */
  private View viewBack;

  private View viewQuery;

  public ZodiacPairingActivity_ViewBinding(final ZodiacPairingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails immediately if its id is missing, and the message names the
    // field.
    target.tvPairingQuery = Utils.findRequiredViewAsType(source, R.id.tv_pairing_query, "field 'tvPairingQuery'", TextView.class);
    target.tvPairingResult = Utils.findRequiredViewAsType(source, R.id.tv_pairing_result, "field 'tvPairingResult'", TextView.class);
    target.maleChoose = Utils.findRequiredViewAsType(source, R.id.male_choose, "field 'maleChoose'", Spinner.class);
    target.femaleChoose = Utils.findRequiredViewAsType(source, R.id.female_choose, "field 'femaleChoose'", Spinner.class);
    target.linearData = Utils.findRequiredViewAsType(source, R.id.linear_data, "field 'linearData'", LinearLayout.class);
    target.linearImgNull = Utils.findRequiredViewAsType(source, R.id.linear_img_null, "field 'linearImgNull'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // iv_back and btn_query have click handlers only and no fields. Rapid repeat taps are
    // debounced before reaching onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query, "method 'onViewClicked'");
    viewQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZodiacPairingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPairingQuery = null;
    target.tvPairingResult = null;
    target.maleChoose = null;
    target.femaleChoose = null;
    target.linearData = null;
    target.linearImgNull = null;
    target.tvTitle = null;

    // The listeners are removed so the views no longer keep the activity reachable after
    // unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewQuery.setOnClickListener(null);
    viewQuery = null;
  }
}
