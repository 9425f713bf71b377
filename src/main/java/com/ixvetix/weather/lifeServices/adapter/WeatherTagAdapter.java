/*
 * Lists StatusInfo entries as tags that show a code, a name and an icon looked up from the code,
 * and hands the tapped entry itself to a ResultCallback. The callback is fixed at construction,
 * and a fresh click listener is attached on each bind.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import java.util.List;

import app.lifeservice.ResultCallback;
import app.lifeservice.StatusInfo;
import app.util2.FlagResolver;

public class WeatherTagAdapter extends RecyclerView.Adapter<WeatherTagAdapter.TagViewHolder> {


    private Context context;
    /**
     * May be null, which getItemCount reports as zero rows.
     */
    private List<StatusInfo> items;
    /**
     * Invoked on every row click without a null check, so it must be supplied to the constructor.
     */
    private ResultCallback listener;

    public WeatherTagAdapter(Context context, List<StatusInfo> list, ResultCallback listener) {
        this.context = context;
        this.items = list;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(TagViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getCode());
        holder.valueText.setText(items.get(position).getName());

        int resId = FlagResolver.getFlagResourceId(context, items.get(position).getCode());

        // A result of 0 is not a valid resource id, so codes that resolve to 0 leave the icon
        // background as it was.
        if (resId != 0) {
            holder.iconView.setBackgroundResource(resId);
        }

        // The listener captures the position of this bind and looks up the item at that index when
        // the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(items.get(position));
            }
        });

    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weather_tag, parent, false));
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    class TagViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView valueText;
        public ImageView iconView;

        public TagViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            nameText = view.findViewById(R.id.title);
            valueText = view.findViewById(R.id.content);
        }

    }


}
