/*
 * A RecyclerView adapter that lists time slots, each row showing the shichen and jishi strings
 * from one map in items. The row at selectedPosition gets a drawable background and the highlight
 * text color. Every other row is reset to a transparent background and the other text color.
 * onCreateViewHolder tags each inflated row before building the holder, which reads that tag;
 * binding later replaces the tag with the row's position.
 */
package app.ui.timeslot;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 时辰选择的Adapter
 */
public class TimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The empty default is replaced by the constructor argument, which may be null; getItemCount
     * treats null as zero rows.
     */
    private List<HashMap<String, Object>> items = new ArrayList<>();
    private int selectedPosition;

    public TimeSlotAdapter(Context context, int selectedPosition, List<HashMap<String, Object>> items) {
        this.selectedPosition = selectedPosition;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        TimeSlotHolder holder = (TimeSlotHolder) holder0;
        holder.itemView.setTag(position);
        // Each map must hold the shichen and jishi keys; a missing one makes toString throw.
        holder.shichenView.setText(items.get(position).get("shichen").toString());
        holder.jishiView.setText(items.get(position).get("jishi").toString());
        if (position == selectedPosition) {
            holder.container.setBackgroundResource(R.drawable.time_slot_bg);
            holder.shichenView.setTextColor(Color.parseColor("#ffb657"));
            holder.jishiView.setTextColor(Color.parseColor("#ffb657"));
        } else {
            holder.container.setBackgroundColor(Color.parseColor("#00000000"));
            holder.shichenView.setTextColor(Color.parseColor("#383838"));
            holder.jishiView.setTextColor(Color.parseColor("#383838"));
            holder.container.setBackgroundColor(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View layout = inflater.inflate(R.layout.item_time_slot, viewGroup, false);
        // The holder constructor unboxes this tag to an int, so it must be set before the holder
        // is created.
        layout.setTag(i);
        return new TimeSlotHolder(layout);
    }

    class TimeSlotHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView shichenView;
        TextView jishiView;

        public TimeSlotHolder(View itemView) {
            super(itemView);
            int type = (int) itemView.getTag();
            container = (LinearLayout) itemView.findViewById(R.id.container);
            shichenView = (TextView) itemView.findViewById(R.id.time_slot0);
            jishiView = (TextView) itemView.findViewById(R.id.time_slot1);
        }
    }
}
