/*
 * A view holder that sends taps and long presses on the whole row to an optional listener, along
 * with the holder's adapter position. It caches child views by id, so repeated binds of a recycled
 * row look each view up only once.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

    private SparseArray<View> views;
    private OnItemClickListener listener;

    public ItemViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        views = new SparseArray<>();
    }

    // 缓存已查找过的子View
    public <T extends View> T findView (int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id missing from the row stores null, so the next call for that id repeats the
            // lookup.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: the caller's expected type decides it, and a wrong type shows up
        // as a ClassCastException at the caller.
        return (T) view;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns this so several setText2 calls can be chained.
     */
    public ItemViewHolder setText2(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the holder's
            // position is pending, so the listener may receive -1.
            listener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            listener.onItemLongClick(getAdapterPosition());
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
}
