/*
 * Shows the points-exchange offers as rows, each with an image loaded from its URL, a title, a
 * price text and an exchange button. onCreateViewHolder inflates a row, and onBindViewHolder fills
 * it. The bind also sets the button to open either the VIP purchase screen or the cash-withdrawal
 * screen. The context given to the constructor is used to load images and to start those screens,
 * and it must be an Activity because the button casts it to one.
 */
package com.ixvetix.weather.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvetix.weather.R;
import com.ixvetix.weather.vip.BuyVipActivity;

import java.util.ArrayList;
import java.util.List;

import x3.IntegralExchangeItem;

public class IntegralExchangeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private Context context;
   /**
    * The constructor replaces this with the caller's list, so the adapter reads that list
    * directly.
    */
   private List<IntegralExchangeItem> items = new ArrayList<>();
   private final LayoutInflater inflater;
   private OnItemClickListener listener;

   class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @BindView(2131231175)
      TextView exchangeBt;

      @BindView(2131231394)
      ImageView img;

      @BindView(2131231961)
      TextView scoreText;

      @BindView(2131232208)
      TextView title;

      public TaskViewHolder(View param1View) {
         super(param1View);
         int i = ((Integer)param1View.getTag()).intValue();
         ButterKnife.bind(this, param1View);
      }

      public void onClick(View param1View) {
         if (listener != null) {
            // Reports the position stored in the row's tag when a listener is present.
            listener.onItemClick(((Integer)param1View.getTag()).intValue());
         }
      }
   }

   public IntegralExchangeItemAdapter(Context paramContext, List<IntegralExchangeItem> paramList) {
      this.context = paramContext;
      this.inflater = LayoutInflater.from(paramContext);
      // No copy is made, so appends to the caller's list show up once the caller notifies the
      // adapter.
      this.items = paramList;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int param1Int) {
      TaskViewHolder taskViewHolder = (TaskViewHolder)paramViewHolder;
      // Overwrites the view-type tag from onCreateViewHolder with the position.
      paramViewHolder.itemView.setTag(Integer.valueOf(param1Int));
      IntegralExchangeItem integralExchangeItem = this.items.get(param1Int);
      if (integralExchangeItem == null)
         return;
      // Loading into this row's image view replaces any request still pending from the item the
      // row showed before.
      Glide.with(this.context).load(integralExchangeItem.imageUrl).skipMemoryCache(false).dontAnimate().into(taskViewHolder.img);
      taskViewHolder.title.setText(integralExchangeItem.title);
      taskViewHolder.scoreText.setText(integralExchangeItem.price);
      // A new listener is set on every bind, replacing the one from the row's previous item.
      taskViewHolder.exchangeBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param2View) {
               Intent intent;
               // Uses the position captured at bind time: position 0 opens the VIP screen and any
               // other position opens the cash-withdrawal screen, so with the activity's three
               // offers, rows 1 and 2 both open cash withdrawal.
               if (param1Int == 0) {
                  intent = new Intent(context, BuyVipActivity.class);
               } else {
                  intent = new Intent(context, CashWithdrawalActivity.class);
               } 
               // Started from the adapter's context, then given the same transition the activity
               // uses when closing on key code 4.
               context.startActivity(intent);
               ((Activity)context).overridePendingTransition(R.anim.anim_fast_out, R.anim.anim_slow_in);
            }
         });
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
      // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
      View view = this.inflater.inflate(R.layout.layout_integral_exchange_item, paramViewGroup, false);
      // the holder reads this tag in its constructor
      view.setTag(Integer.valueOf(paramInt));
      return new TaskViewHolder(view);
   }

   public static interface OnItemClickListener {
      void onItemClick(int param1Int);
   }
}
