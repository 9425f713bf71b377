/*
 * Feeds a grid of DreamItem entries. Each cell shows the item's title and an icon chosen by an
 * exact match of that title against a fixed set of category strings. getView reuses a recycled
 * cell when it gets one but builds a new ViewHolder each time, binding its two views by id through
 * ButterKnife.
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
import com.ixvetix.weather.lifeServices.DreamItem;

import java.util.List;

public class DreamGirdAdapter extends BaseAdapter {

    /**
     * Kept by reference; getCount reads a null list as empty.
     */
    private List<DreamItem> items;
    private LayoutInflater inflater;

    public DreamGirdAdapter(List<DreamItem> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each check is a separate if, so every string is compared. A title that matches none leaves
     * the icon's background as it was, which on a recycled cell is the previous item's icon.
     */
    private void setDreamIcon(String type, ViewHolder holder, View convertView) {
        if (type.equals("娱乐类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_yule));
        }
        if (type.equals("宗教类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_zongjiao));
        }
        if (type.equals("山水类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_shanshui));
        }
        if (type.equals("恐怖类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_kongbu));
        }
        if (type.equals("情爱类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_qing));
        }
        if (type.equals("疾病类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_jibing));
        }
        if (type.equals("身体类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_shenti));
        }
        if (type.equals("食物类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_shiwu));
        }
        if (type.equals("运动类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_yundong));
        }
        if (type.equals("动物类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_dongwu));
        }
        if (type.equals("鬼神类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_guishen));
        }
        if (type.equals("活动类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_huodong));
        }
        if (type.equals("建筑类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_jianzhu));
        }
        if (type.equals("其他类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_qita));
        }
        if (type.equals("人物类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_renwu));
        }
        if (type.equals("生活类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_shenghuo));
        }
        if (type.equals("物品类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_wupin));
        }
        if (type.equals("植物类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_zhiwu));
        }
        if (type.equals("植物类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_zhiwu));
        }
        if (type.equals("自然类")) {
            holder.dreamTypeIcon.setBackground(convertView.getResources().getDrawable(R.drawable.ic_dream_ziran));
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // A position outside the list throws from List.get; getCount sets the range of positions
        // the grid asks for.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflated with no parent, so the inflater does not apply layout parameters from the
            // cell's root.
            convertView = inflater.inflate(R.layout.grid_item_dream, null);
        }
        DreamItem item = (DreamItem) getItem(i);

        // A new holder per call runs ButterKnife.bind on the cell again instead of caching the
        // holder in a tag.
        ViewHolder holder = new ViewHolder(convertView);
        setDreamIcon(item.getTitle(), holder, convertView);
        // The title is both the category key used above and the text shown.
        holder.dreamTypeText.setText(item.getTitle());
        return convertView;
    }

    /**
     * Fields are package-private so the ButterKnife binding class can assign them.
     */
    static class ViewHolder {
        @BindView(R.id.dream_cate_icon)
        ImageView dreamTypeIcon;
        @BindView(R.id.dream_cate_tv)
        TextView dreamTypeText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
