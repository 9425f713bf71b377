package com.ixvetix.weather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvetix.weather.entities.ChannelItem;
import com.ixvetix.weather.entities.DragTouchCallback;
import com.ixvetix.weather.utils.StringHelper;

import java.util.List;

/**
 * One grid of living indexes on the manager screen. A tap on a used item unsubscribes it, a tap on
 * an unused one subscribes it, and a long press on a used item starts a drag that reorders the
 * list.
 */
public class LivingManagerAdapter extends RecyclerView.Adapter<LivingManagerAdapter.ItemHolder>
        implements DragTouchCallback.MoveListener {

    public interface SelectionListener {
        void onStartDrag(RecyclerView.ViewHolder drag);

        void onSubscribe(int position);

        void onUnsubscribe(int position);
    }

    private final Context context;
    private final List<ChannelItem> items;
    private final SelectionListener listener;

    public LivingManagerAdapter(Context context, List<ChannelItem> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition == toPosition) {
            return;
        }
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        int size = (int) (32 * density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        cell.addView(title);
        return new ItemHolder(cell, icon, title);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        ChannelItem item = items.get(position);
        holder.title.setText(item.title);
        holder.title.setTextColor(item.used ? Color.BLACK : Color.GRAY);
        if (!StringHelper.isBlank(item.icon)) {
            Glide.with(context).load(item.icon).into(holder.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || listener == null) {
                    return;
                }
                if (items.get(pos).used) {
                    listener.onUnsubscribe(pos);
                } else {
                    listener.onSubscribe(pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || listener == null || !items.get(pos).used) {
                    return false;
                }
                listener.onStartDrag(holder);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ItemHolder(View itemView, ImageView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }
    }
}
