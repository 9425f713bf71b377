/*
 * Shows forecast items as rows of one layout, writing the time, temperature, weather icon and
 * description strings into five TextViews. The temperature string works as a count: when it parses
 * to a positive number, it is multiplied by the weather icon value with commas removed. The
 * product goes into the total view, and three views switch from one color resource to another.
 * Taps pass the row position, read from the row's tag, to the listener when one is present.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import app.lifeservice.ForecastDetail;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class LotteryBetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The constructor replaces a null list with an empty one, so the methods below call size()
     * without a null check.
     */
    List<ForecastDetail.ForecastItem> items;
    private LotteryBetAdapter.OnItemClickListener listener;

    public LotteryBetAdapter(Context context, List<ForecastDetail.ForecastItem> items) {
        this.context = context;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    public class BetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView timeView;
        public TextView quantityView;
        public TextView amountView;
        public TextView totalView;

        public BetViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.bet_type);
            quantityView = (TextView) itemView.findViewById(R.id.bet_quantity);
            totalView = (TextView) itemView.findViewById(R.id.bet_total);
            timeView = (TextView) itemView.findViewById(R.id.bet_time);
            amountView = (TextView) itemView.findViewById(R.id.bet_amount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position written by onBindViewHolder. The size check skips a
            // position that no longer exists after the list shrinks.
            int position =(int) v.getTag();
            if (listener != null && items.size() > position) {
                listener.onItemClick(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext())
                .inflate(2131361979, parent, false);
        // onBindViewHolder overwrites this tag with the adapter position on every bind.
        v.setTag(viewType);
        return new BetViewHolder(v);
        
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        BetViewHolder holder = (BetViewHolder) viewHolder;
        holder.itemView.setTag(position);
        ForecastDetail.ForecastItem item = items.get(position);
        holder.titleView.setText(item.getTime());
        holder.quantityView.setText(item.getTemperature());
        holder.amountView.setText(item.getWeatherIcon());
        // Every bind resets the total to "0" and the three value views to the first color, so a
        // recycled row that last showed a positive result starts clean.
        holder.totalView.setText("0");
        holder.timeView.setText(item.getDescription());

        holder.totalView.setTextColor(context.getResources().getColor(2131034180));
        holder.quantityView.setTextColor(context.getResources().getColor(2131034180));
        holder.amountView.setTextColor(context.getResources().getColor(2131034180));

        // For example, temperature "3" and weather icon "1,200" give 3 × 1200 = 3600 in the total
        // view. A zero or negative count keeps the defaults, and a non-numeric value in either
        // field makes Integer.parseInt throw NumberFormatException.
        String winTotal = item.getTemperature();
        if (!StringHelper.isEmpty(winTotal)) {
            if (Integer.parseInt(winTotal) > 0) {
                holder.totalView.setText(String.valueOf(Integer.parseInt(winTotal)
                        * Integer.parseInt(item.getWeatherIcon().replace(",", ""))));

                holder.totalView.setTextColor(context.getResources().getColor(2131034232));
                holder.quantityView.setTextColor(context.getResources().getColor(2131034232));
                holder.amountView.setTextColor(context.getResources().getColor(2131034232));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
