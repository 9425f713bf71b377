/*
 * Wires the three views of a cash-withdrawal list row into the row holder and clears them again.
 * The constructor looks up each view by ID in the row's root view and stores it in the holder.
 * unbind nulls those fields and drops the holder reference, so a second unbind call throws.
 */
package com.ixvetix.weather.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class CashWithdrawalItemAdapter$TaskViewHolder_ViewBinding implements Unbinder {
   private CashWithdrawalItemAdapter.TaskViewHolder holder;

   /**
    * Each lookup is required, so a row layout missing any of the three IDs makes construction fail
    * instead of leaving a null field.
    */
   public CashWithdrawalItemAdapter$TaskViewHolder_ViewBinding(CashWithdrawalItemAdapter.TaskViewHolder paramViewHolder, View paramView) {
      this.holder = paramViewHolder;
      paramViewHolder.numText = Utils.findRequiredViewAsType(paramView, R.id.num_text, "field 'numText'", TextView.class);
      paramViewHolder.scoreText = Utils.findRequiredViewAsType(paramView, R.id.score_text, "field 'scoreText'", TextView.class);
      paramViewHolder.itemLayout = Utils.findRequiredViewAsType(paramView, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
   }

   public void unbind() {
      CashWithdrawalItemAdapter.TaskViewHolder taskViewHolder = this.holder;
      if (taskViewHolder != null) {
         this.holder = null;
         taskViewHolder.numText = null;
         taskViewHolder.scoreText = null;
         taskViewHolder.itemLayout = null;
         return;
      } 
      throw new IllegalStateException("Bindings already cleared.");
   }
}
