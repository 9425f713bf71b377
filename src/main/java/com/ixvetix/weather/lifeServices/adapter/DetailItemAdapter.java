/*
 * Binds almanac detail entries into rows built by BaseRecyclerAdapter. It copies fourteen string
 * fields of each entry into TextViews looked up by resource id, then attaches the click listener
 * given at construction.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.content.Context;

import com.ixvetix.weather.R;

import app.lifeservice.AlmanacDetail;

import java.util.List;

public class DetailItemAdapter extends BaseRecyclerAdapter<AlmanacDetail> {

    private ItemViewHolder.OnItemClickListener listener;

    public DetailItemAdapter(Context ctx, List<AlmanacDetail> items, int layoutRes,
                             ItemViewHolder.OnItemClickListener listener) {
        super(ctx, items, layoutRes);
        this.listener = listener;
    }

    /**
     * The layout passed as layoutRes must contain every id used here as a TextView, because
     * setText2 casts the found view and a missing one throws. The listener is set again on each
     * bind because view holders are reused across positions.
     */
    @Override
    public void bindItem(ItemViewHolder holder, AlmanacDetail item) {
        holder.setText2(R.id.date, item.getDate());
        holder.setText2(R.id.week, item.getWeek());
        holder.setText2(R.id.lunar, item.getLunar());
        holder.setText2(R.id.solar_term, item.getSolarTerm());
        holder.setText2(R.id.weekday, item.getWeekday());
        holder.setText2(R.id.year_ganzhi, item.getYearGanzhi());
        holder.setText2(R.id.month_ganzhi, item.getMonthGanzhi());
        holder.setText2(R.id.day_ganzhi, item.getDayGanzhi());
        holder.setText2(R.id.zodiac, item.getZodiac());
        holder.setText2(R.id.constellation, item.getConstellation());
        holder.setText2(R.id.holiday, item.getFestival());
        holder.setText2(R.id.direction, item.getDirection());
        holder.setText2(R.id.tip, item.getTip());
        holder.setText2(R.id.summary, item.getSummary());
        holder.setListener(listener);
    }
}
