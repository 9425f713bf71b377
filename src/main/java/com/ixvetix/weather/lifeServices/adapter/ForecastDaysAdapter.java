/*
 * Lists one row per entry of a string array, showing each number with one of two Chinese suffixes,
 * and reports taps with the tapped view and its index. The bound position is stored in each row's
 * tag so the holder's click handler can recover it. A handled click records that position as
 * selected, requests a full rebind and then notifies the OnDayClickListener.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.StringHelper;

public class ForecastDaysAdapter extends RecyclerView.Adapter<ForecastDaysAdapter.DayViewHolder> {
    /**
     * May be null, which getItemCount treats as zero rows; each non-empty entry must parse as a
     * decimal integer or onBindViewHolder throws NumberFormatException.
     */
    String[] counts;
    private OnDayClickListener listener;
    private Activity activity;
    /**
     * Written by each handled click; only the click handler touches it in this class.
     */
    private int selectedPosition;

    public ForecastDaysAdapter(Activity activity, int itemViewResource,
                               String[] counts) {
        this.activity = activity;
        this.counts = counts;

    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        holder.itemView.setTag(position);

        // Entries that StringHelper.isEmpty accepts leave the row's text untouched.
        if(!StringHelper.isEmpty(counts[position])) {
            // Values above 50 get the "issue" suffix, smaller ones the "count" suffix
            if(Integer.parseInt(counts[position]) > 50){
                // For example "51" becomes "51期", while "50" and "3" fall to the else branch and
                // show as "50个" and "3个".
                holder.daysText.setText(counts[position] + "期");
            }else{
                holder.daysText.setText(counts[position] + "个");
            }
        }


    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.client_forecast_days_item, parent, false);

        return new DayViewHolder(view);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (counts == null) {
            return 0;
        }
        return counts.length;
    }


    public interface OnDayClickListener {
        public void onDayClick(View view, int position);
    }

    // DayViewHolder can't be static to access "selectedPosition" field

    class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView daysText;
        public DayViewHolder(View view) {
            super(view);
            daysText = view.findViewById(R.id.days_text);

            ImageView iconView = view.findViewById(R.id.icon);
            FrameLayout marginTopView = view.findViewById(R.id.days_margin_top);


            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();

            if (listener != null) {
                // Update selectedPosition
                selectedPosition = position;
                // Requests a rebind of every row so the new selection can be reflected; a click
                // with no listener set changes nothing.
                notifyDataSetChanged();
                listener.onDayClick(view, position);
            }
        }
    }
}
