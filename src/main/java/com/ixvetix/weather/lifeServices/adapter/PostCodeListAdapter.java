/*
 * Shows PostCodeItem entries as rows with a title and a multi-line description on the
 * list_item_poscode layout, with that layout's image hidden. getView reuses a recycled row when it
 * gets one and binds a new ViewHolder to it on each call.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvetix.weather.R;
import com.ixvetix.weather.lifeServices.PostCodeItem;

import java.util.List;

public class PostCodeListAdapter extends BaseAdapter {

    /**
     * Package-private and kept by reference; getCount reads a null list as empty.
     */
    List<PostCodeItem> items;
    private LayoutInflater inflater;

    public PostCodeListAdapter(List<PostCodeItem> items, Context context) {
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
            convertView = inflater.inflate(R.layout.list_item_poscode, null);
        }
        PostCodeItem item = (PostCodeItem) getItem(i);
        ViewHolder holder = new ViewHolder(convertView);
        holder.tvTitle.setText(item.getTitle());
        // Line mode and image visibility are reset on every bind, not only at inflation, so a
        // reused row always gets multi-line text and no image.
        holder.tvDes.setSingleLine(false);
        holder.tvDes.setText(item.getDescription());
        holder.tvImg.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.poscode_title_tv)
        TextView tvTitle;
        @BindView(R.id.poscode_description_tv)
        TextView tvDes;
        @BindView(R.id.poscode_img)
        ImageView tvImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
