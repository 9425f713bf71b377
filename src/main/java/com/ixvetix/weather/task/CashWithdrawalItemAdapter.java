/*
 * Shows cash-withdrawal options as rows with a label and a price line, and highlights the selected
 * ones. onCreateViewHolder inflates a row and builds its holder. onBindViewHolder fills the row
 * and overwrites the row's tag with its position. A click on the row reports that tag to the
 * listener registered through setOnItemClickListener. The adapter reads the caller's list
 * directly, so the caller must notify it after changing that list.
 */
package com.ixvetix.weather.task;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvetix.weather.R;

import java.util.ArrayList;
import java.util.List;

import x3.CashWithdrawalItem;

public class CashWithdrawalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * The constructor always replaces this with the caller's list, so this initial empty list is
    * never read.
    */
   private List<CashWithdrawalItem> items = new ArrayList<>();
   private final LayoutInflater inflater;
   private OnItemClickListener listener;
   /**
    * Appended after the price on every row.
    */
   String unit;
   class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @BindView(R.id.item_layout)
      LinearLayout itemLayout;

      @BindView(R.id.score_text)
      TextView scoreText;

      @BindView(R.id.num_text)
      TextView numText;

      public TaskViewHolder(View paramView) {
         super(paramView);
         int i = ((Integer)paramView.getTag()).intValue();
         ButterKnife.bind(this, paramView);
         // The whole row is clickable, and the holder itself handles the click.
         paramView.setOnClickListener(this);
      }

      public void onClick(View param1View) {
         if (listener != null) {
            // The tag holds the position written in onBindViewHolder, so the listener gets the
            // row's position at its last bind; with no listener set, the click is ignored.
            listener.onItemClick(((Integer)param1View.getTag()).intValue());
         }
      }
   }

   public CashWithdrawalItemAdapter(Context paramContext, List<CashWithdrawalItem> paramList,String paramString) {
      this.inflater = LayoutInflater.from(paramContext);
      // Keeps the caller's list itself rather than a copy, so a null list fails at the first
      // getItemCount call.
      this.items = paramList;
      this.unit = paramString;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int param1Int) {
      TaskViewHolder viewHolderS = (TaskViewHolder)paramViewHolder;
      // Stored before the null check, so a click reports the current position even on a row whose
      // item is null.
      paramViewHolder.itemView.setTag(Integer.valueOf(param1Int));
      CashWithdrawalItem cashWithdrawalItem = this.items.get(param1Int);
      // A null entry leaves the row's previous text, colours and background in place.
      if (cashWithdrawalItem == null)
         return;
      viewHolderS.numText.setText(cashWithdrawalItem.label);
      // For example, price 100 and unit "pts" give "售价:100pts".
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("售价:");
      stringBuilder.append(cashWithdrawalItem.price);
      stringBuilder.append(unit);
      viewHolderS.scoreText.setText(stringBuilder.toString());
      // Both branches set all three properties, so a recycled row never keeps the look of its
      // previous item.
      if (cashWithdrawalItem.selected) {
         viewHolderS.numText.setTextColor(Color.parseColor("#FD6E06"));
         viewHolderS.scoreText.setTextColor(Color.parseColor("#FD6E06"));
         viewHolderS.itemLayout.setBackgroundResource(R.drawable.bg_score_sale_select);
      } else {
         viewHolderS.numText.setTextColor(Color.parseColor("#000000"));
         viewHolderS.scoreText.setTextColor(Color.parseColor("#7b7b7b"));
         viewHolderS.itemLayout.setBackgroundResource(R.drawable.bg_score_sale);
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
      // The tag set below is the view type, which stays 0 here because getItemViewType is not
      // overridden; binding later replaces it with the position.
      View view = this.inflater.inflate(R.layout.layout_score_sale_item, paramViewGroup, false);
      // the holder reads this tag in its constructor
      view.setTag(Integer.valueOf(paramInt));
      return new TaskViewHolder(view);
   }

   public void setOnItemClickListener(OnItemClickListener paramOnItemClickListener) {
      // Passing null turns row clicks off.
      this.listener = paramOnItemClickListener;
   }

   public static interface OnItemClickListener {
      void onItemClick(int param1Int);
   }
}
