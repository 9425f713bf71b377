/*
 * Binds LotteryCalculatorActivity's view_pager and magic_indicator views into its fields and
 * routes back clicks through a DebouncingOnClickListener to the activity's onClick. unbind clears
 * the fields, detaches the listener, and throws if called a second time.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;
import com.ixvetix.weather.view.magicindicator.MagicIndicator;

public class LotteryCalculatorActivity_ViewBinding implements Unbinder {
  private LotteryCalculatorActivity target;

  /**
   * Kept only so unbind can remove the click listener, since the activity has no field for the
   * back view.
   */
  private View backView;

  public LotteryCalculatorActivity_ViewBinding(final LotteryCalculatorActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LotteryCalculatorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.magicIndicator = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
