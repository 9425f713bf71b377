/*
 * Shows SettingEntry key/value pairs as two-line rows and reports row taps by index. Each bind
 * stores the row's adapter position in its view tag, and DateViewHolder's click handler reads that
 * tag back and passes it to the OnDateClickListener if one is set and the index is still inside
 * the list.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.lifeservice.SettingEntry;

public class DateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null after construction, because the constructor swaps a null list for an empty one;
     * getItemCount then returns 0 instead of throwing.
     */
    List<SettingEntry> items;

    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnDateClickListener listener;

    public DateListAdapter(Context ctx, List<SettingEntry> list) {
        new SimpleDateFormat("yyyy年M月d日");
        items = list;
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        DateViewHolder viewHolder = (DateViewHolder) holder;

        // DateViewHolder.onClick reads this tag, so it must be refreshed on every bind as recycled
        // rows move to new positions.
        holder.itemView.setTag(position);

        SettingEntry itemData = items.get(position);
        // The entry's value fills the subtitle and its key fills the title.
        viewHolder.subtitleText.setText(itemData.getValue());
        viewHolder.titleText.setText(itemData.getKey());


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lifeservice_date_item, parent, false);

        view.setTag(viewType);

        return new DateViewHolder(view);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView titleText;
        public TextView subtitleText;

        public DateViewHolder(View view) {
            super(view);

            titleText = view.findViewById(2131231075);
            subtitleText = view.findViewById(R.id.subtitle);
            TextView typeText = view.findViewById(R.id.weak);


            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();

            // The size check drops a click whose stored position no longer exists, for example a
            // tag of 5 after the list has shrunk to 3 items.
            if (listener != null && items.size() > position) {
                listener.onDateClick(position);
            }
        }
    }

    public interface OnDateClickListener {
        public void onDateClick(int position);
    }

}
