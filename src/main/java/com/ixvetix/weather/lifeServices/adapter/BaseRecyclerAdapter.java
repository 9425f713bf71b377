/*
 * Serves a list of items to a RecyclerView, inflating the same layout resource for every row and
 * leaving the filling of each row to subclasses through bindItem. Each time a row is created, its
 * R.id.ll_content container is scrolled sideways to the current scroll offset and added to a list
 * that callers can read through getLayouts.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import java.util.ArrayList;
import java.util.List;

/* 对于列表类，绝大多数情况下，数据源都是list
*/
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Gains one entry for each view holder created, and nothing here removes entries. It therefore
     * holds the content container of every row ever inflated, whether that row is on screen or
     * recycled.
     */
    private ArrayList<View> layouts = new ArrayList<>();
    private List<T> items;
    private LayoutInflater inflater;
    private int layoutRes;
    private int scrollOffset; // 表示每个View的滚动偏移大小

    public BaseRecyclerAdapter(Context ctx, List<T> items, int layoutRes) {
        this.inflater = LayoutInflater .from(ctx);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public ArrayList<View> getLayouts() {
        return layouts;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(layoutRes, viewGroup, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        // The row layout must contain a LinearLayout with id ll_content, or the scrollTo call
        // below throws on null.
        LinearLayout layoutView = viewHolder.findView(R.id.ll_content);
        // A new row starts at the offset last passed to setScrollOffset. Rows created before a
        // later change keep their old position unless the caller scrolls them through getLayouts.
        layoutView.scrollTo(scrollOffset,0);
        layouts.add(layoutView);
        return viewHolder;
    }

    public abstract void bindItem(ItemViewHolder holder, T item);

    /**
     * Only rows created after this call pick up the new value.
     */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
