/*
 * Shows a list of HolidayData.DetailItem entries as label/value rows in a RecyclerView, with the
 * same layout for each row. A null list is replaced by an empty one, so getItemCount returns zero.
 * The view's tag first carries the view type into the holder's constructor, and binding then
 * overwrites it with the position.
 */
package app.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import holiday.HolidayData;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    List<HolidayData.DetailItem> items;
    public DetailAdapter(Context context, List<HolidayData.DetailItem> items){
        this.items=items;
        if(items==null){
            this.items=new ArrayList<>();
        }
    }
    /**
     * Every row uses the same layout, so all holders share view type 0 and can be recycled for any
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    @Override
    public DetailAdapter.DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =null;
        view = LayoutInflater.from(parent.getContext()).inflate(2131361920, parent, false);
        // The holder constructor reads this tag, so it must be set before the holder is created.
        view.setTag(viewType);
        return new DetailAdapter.DetailViewHolder(view);
    }
    @Override
    public void onBindViewHolder(DetailAdapter.DetailViewHolder holder, int position) {
         // Replaces the view-type tag with the adapter position that the click handler reads.
         holder.itemView.setTag(position);
              bindDetail(holder,position);
    }
    private void bindDetail(DetailAdapter.DetailViewHolder holder, int position) {
        HolidayData.DetailItem item = items.get(position);
        // A null entry is skipped without touching the row's text.
        if (item == null) {
            return;
        }
        // A colon is appended to the label, so a label "Type" is displayed as "Type:".
        holder.labelView.setText(item.getLabel()+":");
        holder.valueView.setText(item.getValue());
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView labelView;
        TextView valueView;
        public DetailViewHolder(View itemView) {
            super(itemView);
            int type = (Integer) itemView.getTag();
            labelView = itemView.findViewById(R.id.title);
            valueView=itemView.findViewById(2131231108);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();

        }
    }
}
