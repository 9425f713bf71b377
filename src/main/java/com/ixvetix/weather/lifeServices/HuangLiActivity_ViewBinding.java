/*
 * Connects HuangLiActivity to its layout. The constructor finds each id in source, stores it in
 * the activity's matching field, and sends clicks on five views to the activity's single onClick;
 * unbind reverses all of this.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class HuangLiActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields; unbind nulls it to mark the bindings as
   * gone.
   */
  private HuangLiActivity target;

  /**
   * The five click views are kept in fields so unbind can detach their listeners; date_title and
   * back_today are also stored on the activity.
   */
  private View viewDateTitle;

  private View viewBackToday;

  private View viewClose;

  private View viewPrevDay;

  private View viewNextDay;

  /**
   * Each lookup fails when its id is missing from source, and the description string names the
   * field or method that needed it.
   */
  public HuangLiActivity_ViewBinding(final HuangLiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.date_title, "field 'dateTitle' and method 'onClick'");
    target.dateTitle = Utils.castView(view, R.id.date_title, "field 'dateTitle'", TextView.class);
    viewDateTitle = view;
    // DebouncingOnClickListener passes clicks to doClick, dropping repeats that arrive in quick
    // succession; onClick then tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_today, "field 'backToday' and method 'onClick'");
    target.backToday = Utils.castView(view, R.id.back_today, "field 'backToday'", TextView.class);
    viewBackToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are needed only as fields and get no listener.
    target.yiText = Utils.findRequiredViewAsType(source, R.id.yi_text, "field 'yiText'", TextView.class);
    target.jiText = Utils.findRequiredViewAsType(source, R.id.ji_text, "field 'jiText'", TextView.class);
    target.chongshaText = Utils.findRequiredViewAsType(source, R.id.chongsha_text, "field 'chongshaText'", TextView.class);
    target.wuhangText = Utils.findRequiredViewAsType(source, R.id.wuhang_text, "field 'wuhangText'", TextView.class);
    target.xiongsheneTxt = Utils.findRequiredViewAsType(source, R.id.xiong_shence_text, "field 'xiongsheneTxt'", TextView.class);
    target.pzuText = Utils.findRequiredViewAsType(source, R.id.sha_cover_text, "field 'pzuText'", TextView.class);
    target.jishenText = Utils.findRequiredViewAsType(source, R.id.jishi_text, "field 'jishenText'", TextView.class);
    target.lunarMonth = Utils.findRequiredViewAsType(source, R.id.lunar_month, "field 'lunarMonth'", TextView.class);
    target.lunarDay = Utils.findRequiredViewAsType(source, R.id.lunar_day, "field 'lunarDay'", TextView.class);
    target.lunarYear = Utils.findRequiredViewAsType(source, R.id.lunar_year, "field 'lunarYear'", TextView.class);
    target.luanrMonthDayText = Utils.findRequiredViewAsType(source, R.id.lunar_month_day, "field 'luanrMonthDayText'", TextView.class);
    target.weekText = Utils.findRequiredViewAsType(source, R.id.week, "field 'weekText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_forecast_hours, "field 'mRecyclerView'", RecyclerView.class);
    target.yiJiLayout = Utils.findRequiredViewAsType(source, R.id.yi_ji_layout, "field 'yiJiLayout'", RelativeLayout.class);
    target.shiChenLayout = Utils.findRequiredViewAsType(source, R.id.shi_chen_layout, "field 'shiChenLayout'", RelativeLayout.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'noDataLayout'", RelativeLayout.class);
    // close, prev_day and next_day have no activity field; only their listener is set.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prev_day, "method 'onClick'");
    viewPrevDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_day, "method 'onClick'");
    viewNextDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HuangLiActivity target = this.target;
    // A second unbind throws instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor set, so the activity no longer holds those views.
    target.dateTitle = null;
    target.backToday = null;
    target.yiText = null;
    target.jiText = null;
    target.chongshaText = null;
    target.wuhangText = null;
    target.xiongsheneTxt = null;
    target.pzuText = null;
    target.jishenText = null;
    target.lunarMonth = null;
    target.lunarDay = null;
    target.lunarYear = null;
    target.luanrMonthDayText = null;
    target.weekText = null;
    target.mRecyclerView = null;
    target.yiJiLayout = null;
    target.shiChenLayout = null;
    target.noDataLayout = null;

    // Detaches each listener, so the views stop calling into the cleared activity.
    viewDateTitle.setOnClickListener(null);
    viewDateTitle = null;
    viewBackToday.setOnClickListener(null);
    viewBackToday = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewPrevDay.setOnClickListener(null);
    viewPrevDay = null;
    viewNextDay.setOnClickListener(null);
    viewNextDay = null;
  }
}
