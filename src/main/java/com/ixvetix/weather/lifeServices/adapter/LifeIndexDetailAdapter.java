/*
 * Displays AddressInfo records as rows of five text fields and reports row taps by index. The
 * position written into each row's tag during binding is read back by DetailViewHolder's click
 * handler. The handler forwards it to the OnDetailClickListener when one is set and the index is
 * in range.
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

import app.lifeservice.AddressInfo;

public class LifeIndexDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Guaranteed non-null by the constructor, which substitutes an empty list for null so that
     * getItemCount returns 0.
     */
    List<AddressInfo> items;

    private OnDetailClickListener listener;

    public LifeIndexDetailAdapter(Context ctx, List<AddressInfo> list) {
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

        DetailViewHolder viewHolder = (DetailViewHolder) holder;

        // This must be reset on every bind because onCreateViewHolder leaves the view type in the
        // tag, and onClick expects a position there.
        holder.itemView.setTag(position);

        AddressInfo itemData = items.get(position);

        // Fields map in order: the name goes to the title, then province, district, street and
        // code go to the first through fourth views.
        viewHolder.titleView.setText(itemData.getName());
        viewHolder.firstView.setText(itemData.getProvince());
        viewHolder.secondView.setText(itemData.getDistrict());
        viewHolder.thirdView.setText(itemData.getStreet());
        viewHolder.fourthView.setText(itemData.getCode());


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lifeservice_indexdetail_item, parent, false);

        view.setTag(viewType);

        return new DetailViewHolder(view);
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView titleView;
        public TextView firstView;
        public TextView secondView;
        public TextView thirdView;
        public TextView fourthView;

        public DetailViewHolder(View view) {
            super(view);

            titleView = view.findViewById(2131231728);
            firstView = view.findViewById(R.id.first);
            secondView = view.findViewById(R.id.second);
            thirdView = view.findViewById(R.id.third);
            fourthView = view.findViewById(R.id.fourth);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();

            // A stored index equal to or beyond the list size is dropped, for example 4 in a
            // 4-item list.
            if (listener != null && items.size() > position) {
                listener.onDetailClick(position);
            }
        }
    }

    public interface OnDetailClickListener {
        public void onDetailClick(int position);
    }

}
