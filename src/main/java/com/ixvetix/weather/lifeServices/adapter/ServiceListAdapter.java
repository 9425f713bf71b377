/*
 * Lists life service apps as two kinds of row. Entries whose app type is "title_type" become title
 * rows showing the name, and all others become content rows showing the name and an icon. Icons
 * come from a bundled drawable when the icon value is "more". Otherwise Glide loads them from the
 * icon string and shows a placeholder while loading. Taps pass both the position, read from the
 * row tag, and the item itself to the listener set through setOnItemClickListener.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.lifeservice.LifeApp;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表分为标题和内容两种 viewType
 * */
public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The constructor replaces a null list with an empty one, so the methods shown call size()
     * without a null check.
     */
    List<LifeApp> items;
    private OnItemClickListener listener;

    public ServiceListAdapter(Context context, List<LifeApp> items) {
        this.context = context;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView contentView;
        public ImageView iconView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(2131232208);
            contentView = (TextView) itemView.findViewById(2131231643);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set on each bind. The size check skips it if the
            // list has shrunk, and the item passed along is read at click time.
            int position =(int) v.getTag();
            if (listener != null && items.size() > position) {
                listener.onItemClick(position, items.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // equals is called on getAppType(), so a null app type throws. "title_type" maps to 0, and
        // any other value maps to 1.
        if (items.get(position).getAppType().equals("title_type")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Non-title rows get one layout and title rows another. ServiceViewHolder looks up all
        // three views either way, so a view absent from a layout is left null, and
        // onBindViewHolder uses only the fields for the row's kind.
        if (viewType != 0){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(2131361993, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(2131361994, parent, false);
        }
        v.setTag(viewType);
        return new ServiceViewHolder(v);
    }


    /** 指定类型的异形 **/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        ServiceViewHolder holder = (ServiceViewHolder) viewHolder;
        // ServiceViewHolder.onClick reads this tag, so it is refreshed whenever a holder is bound
        // to a new position.
        holder.itemView.setTag(position);
        LifeApp item = items.get(position);
        if (item.getAppType().equals("title_type")) {
            holder.titleView.setText(item.getName());
        } else {
            String title = item.getName();
            String icon = item.getIcon();
            // A name holding a literal backslash followed by n gets a real line break here. For
            // example, Bus\nTimes written with a backslash shows on two lines.
            holder.contentView.setText(title.replace("\\n", "\n"));
            // An empty icon string leaves the image view untouched, so a recycled row keeps the
            // icon it showed before.
            if (!StringHelper.isEmpty(icon)) {
                // The "more" name uses a bundled drawable. Any other non-empty name loads
                // item.getIcon() as the image source.
                if (icon.equals("more")) {
                    holder.iconView.setImageDrawable(context.getResources().getDrawable(2131165818));
                } else {
                    ((RequestBuilder) Glide.with(context).load(item.getIcon()).placeholder(2131165786)).into(holder.iconView);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, LifeApp item);
    }
}
