/*
 * Fills life-index rows, each showing an index name, its status value and an icon picked by a
 * keyword in the name. A null list is replaced by an empty one in the constructor, so the adapter
 * then shows no rows. The status is shown as given, except that a blank status shows a fixed
 * resource string and, for the one index whose name equals a particular string resource, short
 * status codes become other resource strings.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class LifeIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<WeatherData.AppRecommend> items;
    /**
     * Kept only to look up string resources while binding.
     */
    private Context context;

    public LifeIndexAdapter(Context context, List<WeatherData.AppRecommend> list){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        if(items == null){
            items = new ArrayList<>();
        }
    }
    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        IndexViewHolder holder = (IndexViewHolder) viewHolder;
        viewHolder.itemView.setTag(i);
        WeatherData.AppRecommend item = items.get(i);
        holder.nameText.setText(item.getName());
        // A status that StringHelper.isBlank rejects is replaced by a fixed resource string.
        if (StringHelper.isBlank(item.getStatus())) {
            holder.valueText.setText(context.getResources().getString(2131558834));
        } else {
            String str = item.getStatus();
            if (!StringHelper.isBlank(str)) {
                // dressing index statuses come as codes that map to readable text
                if (item.getName().equals(context.getResources().getString(2131558694))) {
                    if (str.equals("W")) {
                        str = context.getResources().getString(2131558695);
                    } else if (str.equals("H")) {
                        str = context.getResources().getString(2131558695);
                    } else if (str.equals("F")) {
                        str = context.getResources().getString(2131558695);
                    } else if (str.equals("S")) {
                        str = context.getResources().getString(2131558693);
                    } else if (str.equals("D")) {
                        str = context.getResources().getString(2131558690);
                    } else if (str.equals("U")) {
                        str = context.getResources().getString(2131558695);
                    } else if (str.equals("DT")) {
                        str = context.getResources().getString(2131558691);
                    } else if (str.equals("DTA")) {
                        str = context.getResources().getString(2131558692);
                    } else if (str.length() > 1) {
                        str = str.charAt(0) + "  " + str.charAt(1);
                    }
                }
            }
            holder.valueText.setText(str);
        }
        // The icon is set only for a non-blank name, otherwise the row keeps the icon from its
        // last bind. Keywords are tried in order and the first hit wins, so a name with both "限行"
        // and "交通" gets the 限行 icon; a name with none of them gets the final generic icon.
        if(!StringHelper.isBlank(item.getName())){
            if(item.getName().contains("日历")){
                holder.iconView.setImageResource(2131165772);
            }else if(item.getName().contains("化妆")){
                holder.iconView.setImageResource(2131165793);
            }else if(item.getName().contains("洗车")){
                holder.iconView.setImageResource(2131165846);
            }else if(item.getName().contains("感冒")){
                holder.iconView.setImageResource(2131165785);
            }else if(item.getName().contains("穿衣")){
                holder.iconView.setImageResource(2131165773);
            }else if(item.getName().contains("紫外线")){
                holder.iconView.setImageResource(2131165848);
            }else if(item.getName().contains("运动")){
                holder.iconView.setImageResource(2131165847);
            }else if(item.getName().contains("钓鱼")){
                holder.iconView.setImageResource(2131165777);
            }else if(item.getName().contains("限行")){
                holder.iconView.setImageResource(2131165845);
            }else if(item.getName().contains("交通")){
                holder.iconView.setImageResource(2131165833);
            }else if(item.getName().contains("旅游")){
                holder.iconView.setImageResource(2131165837);
            }else {
                holder.iconView.setImageResource(2131165838);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(2131362114,viewGroup,false);
        // The tag is set before the holder is built, since IndexViewHolder's constructor casts it
        // to int.
        view.setTag(i);
        return new IndexViewHolder(view);
    }

    class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView valueText;
        TextView nameText;
        ImageView iconView;

        public IndexViewHolder(View itemView) {
            super(itemView);

            int i = (int) itemView.getTag();

            // The status value goes into the view with id title and the name into the view found
            // by a numeric id.
            valueText = (TextView) itemView.findViewById(R.id.title);
            nameText = (TextView) itemView.findViewById(2131231643);
            iconView = (ImageView) itemView.findViewById(R.id.icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            long time = System.currentTimeMillis();

        }
    }
}
