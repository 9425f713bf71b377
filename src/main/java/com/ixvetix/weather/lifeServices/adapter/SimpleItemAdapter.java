/*
 * Binds dream interpretation entries into rows built by BaseRecyclerAdapter. It writes nine string
 * fields of each entry into TextViews looked up by resource id, then attaches the click listener
 * given at construction.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.content.Context;

import com.ixvetix.weather.R;

import app.lifeservice.DreamDetail;

import java.util.List;

public class SimpleItemAdapter extends BaseRecyclerAdapter<DreamDetail> {

    private ItemViewHolder.OnItemClickListener listener;

    public SimpleItemAdapter(Context ctx, List<DreamDetail> items, int layoutRes,
                             ItemViewHolder.OnItemClickListener listener) {
        super(ctx, items, layoutRes);
        this.listener = listener;
    }

    /**
     * Several ids used in the almanac rows, such as date, week and summary, hold other fields
     * here, such as the id, the title and the hot count. The layout passed in must contain all
     * nine ids as TextViews, or setText2 throws.
     */
    @Override
    public void bindItem(ItemViewHolder holder, DreamDetail item) {
        holder.setText2(R.id.date, item.getId());
        holder.setText2(R.id.week, item.getTitle());
        holder.setText2(2131231378, item.getInterpretation());
        holder.setText2(R.id.solar_term, item.getCategory());
        holder.setText2(R.id.weekday, item.getKeywords());
        holder.setText2(2131231372, item.getContent());
        holder.setText2(2131231387, item.getImageUrl());
        holder.setText2(2131231385, item.getType());
        holder.setText2(R.id.summary, item.getHotCount());
        holder.setListener(listener);
    }
}
