/*
 * Backs a RecyclerView of dates grouped under year headers. Items of type 0 show a year title;
 * other types show a date row parsed from a yyyy-MM-dd string, with lunar or solar secondary text
 * chosen per item. onCreateViewHolder tags the inflated view with its view type so the holder
 * knows which child views to find, and onBindViewHolder then replaces that tag with the adapter
 * position, which the holder's click handler reads to find the item. A click on a type 1 row
 * reports the item's title and a formatted date to the registered OnDateClickListener.
 */
package app.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import holiday.CalendarDay;

import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.DateViewHolder> {

    /**
     * 日期选择的回调
     */
    public interface OnDateClickListener {
        /**
         * 点击某一天
         */
        abstract void onDateClick(String date, String content);

    }

    Context context;
    /**
     * Optional; while it is null, clicks do nothing.
     */
    private OnDateClickListener listener;
    private List<CalendarDay> items;


    /**
     * A null list is replaced by an empty one, so size() calls never hit null.
     */
    public DateListAdapter(Context context, List<CalendarDay> items) {
        this.context = context;
        this.items = items;
        if(this.items == null){
            this.items = new ArrayList<>();
        }
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null item falls back to type 0, the year-header layout, and bindItem then leaves that row
     * unbound.
     */
    @Override
    public int getItemViewType(int position) {
        CalendarDay day = items.get(position);
        if (day != null) {
            return day.getType();
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // Overwrites the view-type tag set at creation. From here on the tag is the position that
        // DateViewHolder.onClick reads.
        holder.itemView.setTag(position);

        bindItem(holder, position);

    }

    private void bindItem(DateViewHolder holder, int position) {
        CalendarDay day = items.get(position);
        if (day == null) {
            return;
        }

        if (day.getType() == 0) {

            bindYearHeader(holder, day);

        } else {

            bindDateRow(holder, day, position);
        }
    }


    /**
     * Date strings must be yyyy-MM-dd. On a parse failure the error is only logged, and every text
     * view except dateText, which is set before parsing, keeps what it last showed.
     */
    private void bindDateRow(DateViewHolder holder, CalendarDay day, int position) {
        holder.dateText.setText(day.getTitle());

        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date d = parseFormat.parse(day.getDate());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);

            holder.solarText.setText(DateUtils.getRelativeDayText(context, calendar));

            // Calendar.MONTH is zero-based, so +1 gives the month number before formatting. The
            // view held in weekText receives the day of month.
            holder.lunarDateText.setText(DateUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1) + "月");

            holder.weekText.setText(DateUtils.formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));

            // Lunar items show LunarCalendar's date text, others repeat the raw date string; both
            // append the weekday name for DAY_OF_WEEK.
            if (day.isLunar()) {
                LunarCalendar lunarCalendar = new LunarCalendar(calendar);
                holder.lunarText.setText(lunarCalendar.getLunarDate() + "   " + DateUtils.getWeekName(context, calendar.get(Calendar.DAY_OF_WEEK)));
            } else {
                holder.lunarText.setText(day.getDate() + "   " + DateUtils.getWeekName(context, calendar.get(Calendar.DAY_OF_WEEK)));
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void bindYearHeader(DateViewHolder holder, CalendarDay day) {
        holder.yearTitle.setText(day.getTitle() + "年");
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Type 0 inflates the header layout; every other type shares the row layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    2131362050,
                    parent, false);

        } else {

            view = LayoutInflater.from(parent.getContext()).inflate(
                    2131362051,
                    parent, false);

        }
        // The holder constructor reads this tag to decide which views to look up, so it must be
        // set before new DateViewHolder.
        view.setTag(viewType);

        DateViewHolder dateHolder = new DateViewHolder(view);

        return dateHolder;
    }

    /**
     * Looks up either the header's title view or the row's five text views, according to the
     * creation tag, and leaves the other group null. bindItem only touches the group that matches
     * the item's type. Each holder registers itself as its row's click listener.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView yearTitle;

        TextView dateText;
        TextView weekText;
        TextView lunarText;
        TextView solarText;
        TextView lunarDateText;


        public DateViewHolder(View itemView) {
            super(itemView);

            int viewType = (int) itemView.getTag();
            if (viewType == 0) {
                yearTitle = itemView.findViewById(R.id.title);
                TextView titleText = itemView.findViewById(2131232194);

            } else {
                dateText = itemView.findViewById(2131231643);
                weekText = itemView.findViewById(2131232091);
                lunarText = itemView.findViewById(2131231060);
                solarText = itemView.findViewById(2131231080);
                lunarDateText=itemView.findViewById(2131232452);
            }

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is the position set in onBindViewHolder. The size check covers a list that
            // shrank after binding.
            int position = (int) v.getTag();
            if (listener != null && items.size() > position) {
                CalendarDay day = items.get(position);
                // Only type 1 rows report; headers and other types ignore taps.
                if (day != null && day.getType() == 1) {
                    SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String dateText="";
                    try {
                        Date d = parseFormat.parse(day.getDate());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(d);

                        // Lunar items send LunarCalendar's date text. Others send the month (index
                        // plus one) and the day, each passed through DateUtils.formatTwoDigits and
                        // followed by 月 and 日.
                        if(day.isLunar()) {
                            LunarCalendar lunarCalendar=new LunarCalendar(calendar);
                            dateText=lunarCalendar.getLunarDate();

                        }else{
                            dateText= DateUtils.formatTwoDigits(calendar.get(Calendar.MONTH)+1)+"月"
                                    +DateUtils.formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))+"日";
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        // A date that fails to parse still notifies the listener, with empty
                        // content.
                        dateText="";
                    }
                    listener.onDateClick(day.getTitle(),dateText);

                }
            }
        }
    }


}
