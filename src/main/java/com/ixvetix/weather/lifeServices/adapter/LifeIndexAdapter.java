/*
 * Shows ForecastItem entries as index rows with a name, a value, a unit and an optional bracketed
 * extra line, and reports row taps by index. Each bind stores the row's position in its view tag.
 * IndexViewHolder's click handler reads that tag and passes it to the OnIndexClickListener when
 * one is set and the index is still within the list.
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

import java.util.ArrayList;
import java.util.List;

import app.lifeservice.ForecastDetail.ForecastItem;
import com.ixvetix.weather.utils.StringHelper;

public class LifeIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null after the constructor, which swaps a null argument for an empty list.
     */
    List<ForecastItem> items;
    private OnIndexClickListener listener;

    public LifeIndexAdapter(Context ctx, List<ForecastItem> list) {
        items = list;
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        IndexViewHolder viewHolder = (IndexViewHolder) holder;

        holder.itemView.setTag(position);

        ForecastItem itemData = items.get(position);
        // The item's time is shown as the name, its temperature as the value and its weather icon
        // string as the unit.
        viewHolder.nameView.setText(itemData.getTime());

        viewHolder.valueView.setText(itemData.getTemperature());
        viewHolder.unitView.setText(itemData.getWeatherIcon());

        // For a description of "windy" the extra line reads "(windy)". When StringHelper.isEmpty
        // accepts the description, the line is hidden, which also clears whatever a recycled row
        // showed before.
        if(!StringHelper.isEmpty(itemData.getDescription())){
            viewHolder.extraView.setVisibility(View.VISIBLE);
            viewHolder.extraView.setText("(" + itemData.getDescription() + ")");
        }else{
            viewHolder.extraView.setVisibility(View.GONE);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.client_life_index_item, parent, false);

        view.setTag(viewType);

        return new IndexViewHolder(view);
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView nameView;
        public TextView valueView;
        public TextView unitView;
        public TextView extraView;

        public IndexViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.life_index_name);
            valueView = view.findViewById(R.id.life_index_value);
            unitView = view.findViewById(R.id.life_index_unit);
            extraView = view.findViewById(R.id.life_index_extra);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();

            // The bound check skips clicks whose stored index is past the current end of the list.
            if (listener != null && items.size() > position) {
                listener.onItemClick(position);
            }
        }
    }

    public interface OnIndexClickListener {
        public void onItemClick(int position);
    }

}
