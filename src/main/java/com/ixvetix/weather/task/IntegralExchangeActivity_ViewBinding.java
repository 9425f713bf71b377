/*
 * Connects the points-exchange screen's views to the activity. The constructor looks up the list
 * and two text views and stores them in the activity's fields. It then finds three buttons, routes
 * each one's click to the activity's onClick, and keeps the buttons so unbind can detach them.
 * unbind clears all of this and may run only once.
 */
package com.ixvetix.weather.task;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class IntegralExchangeActivity_ViewBinding implements Unbinder {
   /**
    * Set to null by unbind; a second unbind call sees that null and throws.
    */
   private IntegralExchangeActivity target;
   private View backView;
   private View detailView;
   private View rulesView;

   public IntegralExchangeActivity_ViewBinding(IntegralExchangeActivity paramIntegralExchangeActivity, View paramView) {
      this.target = paramIntegralExchangeActivity;
      paramIntegralExchangeActivity.mRecyclerView = Utils.findRequiredViewAsType(paramView, R.id.task_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      paramIntegralExchangeActivity.name = Utils.findRequiredViewAsType(paramView, R.id.my_integral, "field 'name'", TextView.class);
      paramIntegralExchangeActivity.scoreeText = Utils.findRequiredViewAsType(paramView, R.id.score_text, "field 'scoreeText'", TextView.class);
      // Stored so unbind can remove its listener.
      View view = Utils.findRequiredView(paramView, R.id.back_bt, "method 'onClick'");
      this.backView = view;
      // A debouncing listener drops a click that arrives before the previous one has been handled,
      // so rapid taps reach onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View param1View) {
               paramIntegralExchangeActivity.onClick(param1View);
            }
         });
      view = Utils.findRequiredView(paramView, R.id.exchange_record, "method 'onClick'");
      this.detailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View param1View) {
               paramIntegralExchangeActivity.onClick(param1View);
            }
         });
      // Reuses the root view parameter, so this lookup has to be the last one.
      paramView = Utils.findRequiredView(paramView, R.id.mall_rules_bt, "method 'onClick'");
      this.rulesView = paramView;
      paramView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View param1View) {
               paramIntegralExchangeActivity.onClick(param1View);
            }
         });
   }

   public void unbind() {
      IntegralExchangeActivity integralExchangeActivity = this.target;
      if (integralExchangeActivity != null) {
         this.target = null;
         integralExchangeActivity.mRecyclerView = null;
         integralExchangeActivity.name = null;
         integralExchangeActivity.scoreeText = null;
         // Listeners are removed before the fields are cleared, so the buttons stop calling into
         // the released activity.
         this.backView.setOnClickListener(null);
         this.backView = null;
         this.detailView.setOnClickListener(null);
         this.detailView = null;
         this.rulesView.setOnClickListener(null);
         this.rulesView = null;
         return;
      } 
      throw new IllegalStateException("Bindings already cleared.");
   }
}
