/*
 * Wires the title, price, exchange button and image views of a points-exchange list row into its
 * holder. The constructor finds each view by ID in the row's root view and fails if one is missing
 * or has another type. unbind nulls the four fields and the holder reference, and calling it again
 * throws.
 */
package com.ixvetix.weather.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class IntegralExchangeItemAdapter$TaskViewHolder_ViewBinding implements Unbinder {
   private IntegralExchangeItemAdapter.TaskViewHolder holder;

   public IntegralExchangeItemAdapter$TaskViewHolder_ViewBinding(IntegralExchangeItemAdapter.TaskViewHolder paramViewHolder, View paramView) {
      this.holder = paramViewHolder;
      paramViewHolder.title = Utils.findRequiredViewAsType(paramView, R.id.title, "field 'title'", TextView.class);
      paramViewHolder.scoreText = Utils.findRequiredViewAsType(paramView, R.id.score_text, "field 'scoreText'", TextView.class);
      paramViewHolder.exchangeBt = Utils.findRequiredViewAsType(paramView, R.id.exchange_bt, "field 'exchangeBt'", TextView.class);
      paramViewHolder.img = Utils.findRequiredViewAsType(paramView, R.id.img, "field 'img'", ImageView.class);
   }

   public void unbind() {
      IntegralExchangeItemAdapter.TaskViewHolder taskViewHolder = this.holder;
      if (taskViewHolder != null) {
         // Clearing the holder reference first is what makes the next unbind call reach the
         // exception below.
         this.holder = null;
         taskViewHolder.title = null;
         taskViewHolder.scoreText = null;
         taskViewHolder.exchangeBt = null;
         taskViewHolder.img = null;
         return;
      } 
      throw new IllegalStateException("Bindings already cleared.");
   }
}
