/*
 * Renders a list of HolidayInfo records as cards, each showing a year heading, the holiday name,
 * its period, an optional remark, a day count and a start date with its weekday. Items flow from
 * the constructor list through onBindViewHolder into bindItem, which fills the views that
 * HolidayViewHolder looks up once. The view tag first carries the view type for the holder
 * constructor and then the bound position for clicks. A click reaches an OnHolidayClickListener
 * only when one is held and the index is in range. The year set through setYear applies to every
 * row.
 */
package app.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;

import holiday.HolidayInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.HolidayViewHolder> {
    private List<HolidayInfo> items;
    /**
     * Empty by default, which makes bindItem fall back to the device's current calendar year.
     */
    String year="";
    Context context;
    private OnHolidayClickListener listener;
    public HolidayAdapter(Context context, List<HolidayInfo> items) {
        this.context=context;
        this.items = items;
        if(items==null){
            this.items=new ArrayList<>();
        }
    }
    /**
     * Takes effect only for rows bound after the call; this method does not notify the adapter.
     */
    public void setYear(String year){
        this.year=year;
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    @Override
    public HolidayAdapter.HolidayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131361925, parent, false);
        view.setTag(viewType);
        return new HolidayViewHolder(view);
    }
    @Override
    public void onBindViewHolder(HolidayAdapter.HolidayViewHolder holder, int position) {
         // Overwrites the view-type tag set in onCreateViewHolder with the position that onClick
         // reads.
         holder.itemView.setTag(position);
         bindItem(holder,position);
    }
    private void bindItem(HolidayAdapter.HolidayViewHolder holder, int position) {
        HolidayInfo item = items.get(position);
        if (item == null) {
            return;
        }
        // A blank year string is replaced by the current year from Calendar, and the year suffix
        // is appended in both branches.
        if(StringHelper.isBlank(year)){
            Calendar cd = Calendar.getInstance();
            int y = cd.get(Calendar.YEAR);//获取年
            holder.yearView.setText(""+y+"年");
        }
        else {
            holder.yearView.setText(""+year+"年");
        }

        holder.nameView.setText(item.getName());
        holder.periodView.setText("假期："+item.getHolidayPeriod());
        // A blank remark and the literal text "null" both hide the remark title and body together.
        // Each branch sets visibility explicitly because recycled holders keep the state of the
        // last row they showed.
        if(StringHelper.isBlank(item.getRemark())||item.getRemark().equals("null")){
            holder.remarkTitle.setVisibility(View.GONE);
            holder.remarkView.setVisibility(View.GONE);
        }
        else {
            holder.remarkTitle.setVisibility(View.VISIBLE);
            holder.remarkView.setVisibility(View.VISIBLE);
            holder.remarkView.setText(item.getRemark());
        }
        holder.daysView.setText("共"+item.getDays()+"天");

        // Start dates must match yyyy-MM-dd. Calendar months are zero-based, so a parsed month
        // index of 0 is shown as 1, followed by a dot and the day of the month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = simpleDateFormat.parse(item.getStartDate());
            Calendar begin=Calendar.getInstance();
            begin.setTime(date1);

            holder.dateView.setText(""+ DateUtils.formatTwoDigits(begin.get(Calendar.MONTH)+1)+"."+DateUtils.formatTwoDigits(begin.get(Calendar.DAY_OF_MONTH)));
            holder.weekdayView.setText(DateUtils.getWeekName(context,begin.get(Calendar.DAY_OF_WEEK)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the first row shows the marker and frame; the else branch hides them again on
        // holders recycled from position 0.
        if(position==0){
            holder.firstMarker.setVisibility(View.VISIBLE);
            holder.firstFrame.setVisibility(View.VISIBLE);
        }
        else{
            holder.firstMarker.setVisibility(View.GONE);
            holder.firstFrame.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public class HolidayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView yearView;
        TextView nameView;
        TextView periodView;
        TextView dateView;
        TextView weekdayView;
        TextView remarkTitle;
        TextView remarkView;
        TextView daysView;
        LinearLayout firstMarker;
        FrameLayout firstFrame;
        public HolidayViewHolder(View itemView) {
            super(itemView);
            int type = (Integer) itemView.getTag();

            yearView = itemView.findViewById(R.id.title);
            TextView extraView = itemView.findViewById(2131232194);
            nameView = itemView.findViewById(2131231643);
            dateView=itemView.findViewById(2131232091);
            remarkTitle=itemView.findViewById(2131232177);
            remarkView=itemView.findViewById(2131232176);
            periodView=itemView.findViewById(2131231483);
            daysView=itemView.findViewById(2131231300);
            weekdayView=itemView.findViewById(2131232452);
            firstMarker=itemView.findViewById(2131232268);
            firstFrame=itemView.findViewById(2131231515);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            // The size check drops clicks whose stored position is no longer a valid index.
            if (listener != null && items.size() > index) {
                listener.onItemClick(index);
            }
        }
    }
    /**
     * Receives the adapter position of the clicked card.
     */
    public interface OnHolidayClickListener {
        void onItemClick(int index);
    }
}
