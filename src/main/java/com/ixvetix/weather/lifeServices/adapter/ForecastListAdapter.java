/*
 * Renders HourAlmanac entries as rows with four text fields plus a top and a bottom divider. The
 * inflater is created once from the constructor's context and reused for every row, and the rows
 * have no click handling.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import java.util.ArrayList;
import java.util.List;

import app.lifeservice.DayAlmanac.HourAlmanac;

public class ForecastListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces a null list with an empty one, so counting returns 0 rather than
     * throwing.
     */
    List<HourAlmanac> items;
    private LayoutInflater inflater;

    public ForecastListAdapter(Context ctx, List<HourAlmanac> list) {
        inflater = LayoutInflater.from(ctx);
        items = list;
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ForecastViewHolder viewHolder = (ForecastViewHolder) holder;

        holder.itemView.setTag(position);

        HourAlmanac itemData = items.get(position);
        // Hours fill the date field and the description fills weekText; the suitable and avoid
        // texts go into the temperature and sub-temperature fields.
        viewHolder.dateText.setText(itemData.getHours());
        viewHolder.weekText.setText(itemData.getDescription());

        viewHolder.temperatureText.setText(itemData.getSuitable());

        viewHolder.conditionText.setText(itemData.getAvoid());

        // Dividers are only shown around the first row
        if (position == 0) {
            viewHolder.topDivider.setVisibility(View.VISIBLE);
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);

        } else {
            // Recycled rows that once held position 0 still have visible dividers, so every other
            // position must hide them explicitly.
            viewHolder.topDivider.setVisibility(View.GONE);
            viewHolder.bottomDivider.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.client_forecast_item, parent,
                false);

        // The view type is put in the tag before the holder is built because ForecastViewHolder's
        // constructor unboxes the tag as an Integer; without this step that unboxing would throw a
        // NullPointerException. onBindViewHolder later overwrites the tag with the position.
        view.setTag(viewType);

        return new ForecastViewHolder(view);
    }

    class ForecastViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView weekText;

        TextView temperatureText;
        TextView conditionText;

        FrameLayout topDivider;

        FrameLayout bottomDivider;

        public ForecastViewHolder(View view) {
            super(view);
            int position = (Integer) view.getTag();
            topDivider = view.findViewById(R.id.forecast_divider_top);
            bottomDivider = view.findViewById(R.id.forecast_divider_bottom);

            dateText = view.findViewById(R.id.date);

            weekText = view.findViewById(R.id.weak);

            temperatureText = view.findViewById(R.id.temperature);

            conditionText = view.findViewById(R.id.sub_temperature);

        }

    }

}
