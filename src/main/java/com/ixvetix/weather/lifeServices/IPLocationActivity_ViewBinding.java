/*
 * Connects IPLocationActivity to its layout: the constructor stores four views in the activity's
 * fields and sends clicks on close and the query button to its onClick, and unbind undoes both.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class IPLocationActivity_ViewBinding implements Unbinder {
  private IPLocationActivity target;

  private View viewClose;

  private View viewQueryIp;

  /**
   * Each lookup fails when its id is missing from source, and the message names the field or
   * method that needed it.
   */
  public IPLocationActivity_ViewBinding(final IPLocationActivity target, View source) {
    this.target = target;

    View view;
    target.editIPNum = Utils.findRequiredViewAsType(source, R.id.edit_ip_num, "field 'editIPNum'", EditText.class);
    target.ipCity = Utils.findRequiredViewAsType(source, R.id.ip_city, "field 'ipCity'", TextView.class);
    target.ipCompany = Utils.findRequiredViewAsType(source, R.id.ip_company, "field 'ipCompany'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quert_ip, "method 'onClick'");
    viewQueryIp = view;
    // Repeated clicks in quick succession are dropped before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IPLocationActivity target = this.target;
    // Calling unbind twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editIPNum = null;
    target.ipCity = null;
    target.ipCompany = null;
    target.tvTitle = null;

    // Detaching the listeners stops the views from calling the cleared activity.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewQueryIp.setOnClickListener(null);
    viewQueryIp = null;
  }
}
