/*
 * Shows an array of strings, one per row, and reports the position of a tapped row to an optional
 * listener. Each bind stores the position in the row's tag, and the holder's click handler reads
 * it back from there.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import com.ixvetix.weather.utils.StringHelper;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

    /**
     * Used as passed and must not be null, since getItemCount reads its length.
     */
    private String[] items;

    public StringListAdapter(Context c, String[] strings) {
        this.items = strings;
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, int position) {
        holder.itemView.setTag(position);
        String title = items[position];
        // A blank entry leaves the text untouched, so a recycled row can keep the previous item's
        // title.
        if (StringHelper.isBlank(title)) {
            return;
        }
        holder.titleText.setText(title);
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup viewGroup, int widget) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131361881, viewGroup, false);
        view.setTag(widget);
        return new StringViewHolder(view);
    }

    /**
     * Null until setOnItemClickListener is called; taps before that do nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class StringViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;

        public StringViewHolder(View itemView) {
            super(itemView);

            int widget = (int) itemView.getTag();

            titleText = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position comes from the tag set in onBindViewHolder and is passed on only while
            // it is still inside the array.
            int position = (int) v.getTag();
            if (listener != null) {
                if (items.length > position) {
                    listener.onItemClick(position);
                }
            }
        }
    }

}
