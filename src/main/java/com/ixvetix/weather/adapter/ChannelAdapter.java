package com.ixvetix.weather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.entities.Channel;
import com.ixvetix.weather.entities.DragTouchCallback;

import java.util.List;

/**
 * The channel editor's flat list: type 1 rows are section headers (name and hint), type 2 the
 * user's channels, type 3 recommended ones. A tap on a recommended channel adds it; in edit mode a
 * tap on a removable channel removes it; a long press on one of the user's channels starts a drag.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder>
        implements DragTouchCallback.MoveListener {

    public interface ChannelListener {
        void onItemRemove(int index);

        void onItemAdd(int index);

        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    private final Context context;
    private final List<Channel> channels;
    private ChannelListener listener;
    private boolean editMode = false;

    public ChannelAdapter(Context context, List<Channel> channels, ChannelListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setChannelListener(ChannelListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the row at position a new type and redraws the list.
     */
    public void updateItemType(int position, int type) {
        channels.get(position).setType(type);
        notifyDataSetChanged();
    }

    /**
     * Reorders the user's channels; a move onto or off a non-channel row is ignored.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition == toPosition
                || channels.get(fromPosition).getType() != 2 || channels.get(toPosition).getType() != 2) {
            return;
        }
        channels.add(toPosition, channels.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return channels.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        if (viewType == 1) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad * 2, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            TextView hint = new TextView(context);
            hint.setTextColor(Color.GRAY);
            hint.setPadding(pad, 0, 0, 0);
            row.addView(name);
            row.addView(hint);
            return new ChannelHolder(row, name, hint);
        }
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        cell.setPadding(0, pad, 0, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(viewType == 2 ? Color.parseColor("#f2f2f2") : Color.WHITE);
        background.setStroke((int) density, Color.parseColor("#dddddd"));
        background.setCornerRadius(4 * density);
        cell.setBackground(background);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        cell.setLayoutParams(params);
        return new ChannelHolder(cell, cell, null);
    }

    @Override
    public void onBindViewHolder(final ChannelHolder holder, int position) {
        Channel channel = channels.get(position);
        int type = channel.getType();
        if (type == 1) {
            holder.name.setText(channel.getName());
            holder.hint.setText(channel.getHint());
            return;
        }
        if (type == 3) {
            holder.name.setText("+ " + channel.getName());
        } else if (editMode && channel.isRemovable()) {
            holder.name.setText(channel.getName() + " ×");
        } else {
            holder.name.setText(channel.getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index < 0 || listener == null) {
                    return;
                }
                Channel clicked = channels.get(index);
                if (clicked.getType() == 3) {
                    listener.onItemAdd(index);
                } else if (editMode && clicked.getType() == 2) {
                    listener.onItemRemove(index);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int index = holder.getAdapterPosition();
                if (index < 0 || listener == null || channels.get(index).getType() != 2) {
                    return false;
                }
                listener.onStartDrag(holder);
                return true;
            }
        });
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView hint;

        ChannelHolder(View itemView, TextView name, TextView hint) {
            super(itemView);
            this.name = name;
            this.hint = hint;
        }
    }
}
