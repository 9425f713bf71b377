/*
 * Binds ContentDetail rows for a recycler list built on BaseRecyclerAdapter, which receives the
 * context, list and row layout id. bindItem passes each ContentDetail value to holder.setText2
 * with a view id, and gives every holder the same click listener from the constructor.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.content.Context;

import com.ixvetix.weather.R;

import app.lifeservice.ContentDetail;

import java.util.List;

public class HoroscopeAdapter extends BaseRecyclerAdapter<ContentDetail> {

    private ItemViewHolder.OnItemClickListener listener;

    public HoroscopeAdapter(Context context, List<ContentDetail> list, int layoutId, ItemViewHolder.OnItemClickListener listener) {
        super(context, list, layoutId);
        this.listener = listener;
    }

    @Override
    public void bindItem(ItemViewHolder holder, ContentDetail item) {
        holder.setText2(R.id.tv_title, item.getTitle());
        holder.setText2(R.id.tv_subtitle, item.getAuthor());
        holder.setText2(R.id.tv_summary, item.getSummary());
        // The ids do not follow the getter names: tv_type gets the source and tv_source gets the
        // category, and the image and id values also go through setText2.
        holder.setText2(R.id.tv_type, item.getSource());
        holder.setText2(R.id.tv_source, item.getCategory());
        holder.setText2(R.id.tv_update_time, item.getDate());
        holder.setText2(R.id.tv_url, item.getLink());
        holder.setText2(R.id.iv_image, item.getImage());
        holder.setText2(R.id.tag, item.getTag());
        holder.setText2(R.id.page_view, item.getId());
        holder.setListener(listener);

    }
}
