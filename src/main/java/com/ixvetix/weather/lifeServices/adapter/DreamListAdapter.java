/*
 * Lists DreamItem entries as title and description rows on the same row layout as
 * PostCodeListAdapter, binding a new ViewHolder on each getView call. Unlike that adapter, it
 * leaves the layout's image view and the description's line mode as they were inflated.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvetix.weather.R;
import com.ixvetix.weather.lifeServices.DreamItem;

import java.util.List;

public class DreamListAdapter extends BaseAdapter {

    private List<DreamItem> items;
    private LayoutInflater inflater;

    public DreamListAdapter(List<DreamItem> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // A recycled row is reused as it is; only the two texts are rewritten below.
            convertView = inflater.inflate(R.layout.list_item_poscode, null);
        }
        DreamItem item = (DreamItem) getItem(i);
        ViewHolder holder = new ViewHolder(convertView);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDes.setText(item.getDescription());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.poscode_title_tv)
        TextView tvTitle;
        @BindView(R.id.poscode_description_tv)
        TextView tvDes;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
