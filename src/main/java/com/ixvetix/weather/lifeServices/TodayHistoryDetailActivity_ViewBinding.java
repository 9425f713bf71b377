/*
 * Connects TodayHistoryDetailActivity's seven views to its fields and wires the back view's click
 * to target.onClick through a debouncing listener. unbind clears those fields and the listener. It
 * may be called only once.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class TodayHistoryDetailActivity_ViewBinding implements Unbinder {
  private TodayHistoryDetailActivity target;

  /**
   * Kept only so unbind can detach the back view's listener.
   */
  private View viewBack;

  public TodayHistoryDetailActivity_ViewBinding(final TodayHistoryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately if its id is missing from the layout, and the message names
    // the affected field.
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.lunarDateText = Utils.findRequiredViewAsType(source, R.id.lunar_date_text, "field 'lunarDateText'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.desText = Utils.findRequiredViewAsType(source, R.id.des_text, "field 'desText'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", RelativeLayout.class);
    // back_view has a click handler but no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.back_view, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TodayHistoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
    target.lunarDateText = null;
    target.img = null;
    target.titleText = null;
    target.desText = null;
    target.scrollView = null;
    target.noDataLayout = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
