/*
 * Butter Knife binding for LotteryResultActivity: the constructor looks up each annotated view in
 * the inflated source by id, stores it in the activity's field, and hooks the back view and result
 * text to the activity's onClick. unbind nulls every field and detaches both listeners, leaving
 * the activity without view references. Each lookup throws if the layout lacks the id or the view
 * has another type, naming the field in the message.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class LotteryResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private LotteryResultActivity target;

  /**
   * Held so unbind can remove its click listener.
   */
  private View backView;

  /**
   * Holds the result_text view for the same reason.
   */
  private View calculatorView;

  public LotteryResultActivity_ViewBinding(final LotteryResultActivity target, View source) {
    this.target = target;

    View view;
    // Each description string is only used in the error message when a lookup fails.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.lotteryName = Utils.findRequiredViewAsType(source, R.id.lottery_name, "field 'lotteryName'", TextView.class);
    target.lotteryDate = Utils.findRequiredViewAsType(source, R.id.lottery_date, "field 'lotteryDate'", TextView.class);
    target.lotterySaleAmount = Utils.findRequiredViewAsType(source, R.id.lottery_sale_amount, "field 'lotterySaleAmount'", TextView.class);
    target.lotteryPoolAmount = Utils.findRequiredViewAsType(source, R.id.lottery_pool_amount, "field 'lotteryPoolAmount'", TextView.class);
    target.result1 = Utils.findRequiredViewAsType(source, R.id.result1, "field 'result1'", TextView.class);
    target.result2 = Utils.findRequiredViewAsType(source, R.id.result2, "field 'result2'", TextView.class);
    target.result3 = Utils.findRequiredViewAsType(source, R.id.result3, "field 'result3'", TextView.class);
    target.result4 = Utils.findRequiredViewAsType(source, R.id.result4, "field 'result4'", TextView.class);
    target.result5 = Utils.findRequiredViewAsType(source, R.id.result5, "field 'result5'", TextView.class);
    target.result6 = Utils.findRequiredViewAsType(source, R.id.result6, "field 'result6'", TextView.class);
    target.result7 = Utils.findRequiredViewAsType(source, R.id.result7, "field 'result7'", TextView.class);
    target.result8 = Utils.findRequiredViewAsType(source, R.id.result8, "field 'result8'", TextView.class);
    target.lotteryExdate = Utils.findRequiredViewAsType(source, R.id.lottery_exdate, "field 'lotteryExdate'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    backView = view;
    // Butter Knife's debouncing listener ignores clicks that follow too quickly before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The shared local is reused; the field keeps the second view separately.
    view = Utils.findRequiredView(source, R.id.result_text, "method 'onClick'");
    calculatorView = view;
    // Clicks here reach onClick with the result_text view, which starts LotteryCalculatorActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LotteryResultActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity lives on.
    target.titleText = null;
    target.mRecyclerView = null;
    target.lotteryName = null;
    target.lotteryDate = null;
    target.lotterySaleAmount = null;
    target.lotteryPoolAmount = null;
    target.result1 = null;
    target.result2 = null;
    target.result3 = null;
    target.result4 = null;
    target.result5 = null;
    target.result6 = null;
    target.result7 = null;
    target.result8 = null;
    target.lotteryExdate = null;
    target.scrollView = null;
    target.noDataLayout = null;

    // Listeners are removed because each one captures target.
    backView.setOnClickListener(null);
    backView = null;
    calculatorView.setOnClickListener(null);
    calculatorView = null;
  }
}
