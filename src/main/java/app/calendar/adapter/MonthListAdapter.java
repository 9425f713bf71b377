/*
 * Lays out a RecyclerView of month rows, each pairing two consecutive MonthItems as a left and a
 * right cell under a fixed header taken from monthNames by row position. Row n shows items 2n and
 * 2n+1 and formats each item's Calendar as MM月dd日. It colours at most one highlighted cell and
 * binds cell listeners that report that item's label and Calendar to the OnMonthClickListener.
 * Both cells are reset to plain styling on every bind before any highlight is applied.
 */
package app.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import holiday.MonthItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthListAdapter extends RecyclerView.Adapter<MonthListAdapter.MonthViewHolder> {

    /**
     * 月份选择的回调
     */
    public interface OnMonthClickListener {
        /**
         * Called with the clicked cell's label and the Calendar that item returns.
         */
        abstract void onMonthClick(String title, Calendar calendar);

    }

    Context context;
    private OnMonthClickListener listener;
    private List<MonthItem> items;

    /**
     * Twelve fixed headers indexed by row position, running from 2月 to 1月. Row positions must stay
     * below 12, so the list should hold at most 24 items.
     */
    private String[] monthNames = {"2月·孟春","3月·仲春","4月·季春",
                "5月·孟夏","6月·仲夏","7月·季夏",
                "8月·孟秋","9月·仲秋","10月·季秋",
                "11月·孟冬","12月·仲冬","1月·季冬"};


    /**
     * A null list is replaced by an empty one, so size() calls never hit null.
     */
    public MonthListAdapter(Context context, List<MonthItem> items) {
        this.context = context;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        // Two items per row: 24 items give 12 rows, and with 25 the last item is never shown.
        return items.size() / 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        // Replaces the view-type tag set at creation with the row position.
        holder.itemView.setTag(position);

        bindMonthRow(holder, position);

    }


    private void bindMonthRow(MonthViewHolder holder, final int position) {

        holder.header.setText(monthNames[position]);

        // Row n uses items 2n (left) and 2n+1 (right); for row 3 that is items 6 and 7. index is
        // final so both listeners capture it.
        final int index = position * 2;
        MonthItem item1 = items.get(index);
        MonthItem item2 = items.get(index+1);

        holder.leftTitle.setText(item1.getLabel());
        holder.rightTitle.setText(item2.getLabel());

        Calendar calendar1=(Calendar)item1.getCalendar().clone();
        // MM and dd are zero-padded, so month index 0 with day 5 prints as 01月05日.
        SimpleDateFormat parseFormat = new SimpleDateFormat("MM月dd日");
        holder.leftDate.setText(parseFormat.format(calendar1.getTime()));

        Calendar calendar2=(Calendar)item2.getCalendar().clone();
        holder.rightDate.setText(parseFormat.format(calendar2.getTime()));

        // A recycled row may carry another row's highlight, so both cells start plain.
        holder.leftTitle.setTextColor(Color.parseColor("#000000"));
        holder.leftDate.setTextColor(Color.parseColor("#707070"));
        holder.rightTitle.setTextColor(Color.parseColor("#000000"));
        holder.rightDate.setTextColor(Color.parseColor("#707070"));
        holder.leftContainer.setBackground(null);
        holder.rightContainer.setBackground(null);
        // The else-if lets at most one cell be highlighted; when both items are flagged, only the
        // left one is.
        if(item1.isHighlighted()){
            holder.leftTitle.setTextColor(context.getResources().getColor(2131034239));
            holder.leftDate.setTextColor(context.getResources().getColor(2131034239));
            holder.leftContainer.setBackgroundResource(2131166069);
        } else if(item2.isHighlighted()){
            holder.rightContainer.setBackgroundResource(2131166069);
            holder.rightTitle.setTextColor(context.getResources().getColor(2131034239));
            holder.rightDate.setTextColor(context.getResources().getColor(2131034239));
        }


        holder.leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The size check guards against a list that shrank after this row was bound.
                if (listener != null && items.size() > index) {
                    MonthItem item = items.get(index);
                    listener.onMonthClick(item.getLabel(), item.getCalendar());

                }
            }
        });

        holder.rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null && items.size() > index+1) {
                    MonthItem item = items.get(index+1);
                    listener.onMonthClick(item.getLabel(), item.getCalendar());

                }
            }
        });
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                2131362069,
                parent, false);

        // MonthViewHolder reads this tag in its constructor, before onBindViewHolder replaces it
        // with the position.
        view.setTag(viewType);

        return new MonthViewHolder(view);
    }


    /**
     * Looks up the header, both cells' title and date views, and both containers once per inflated
     * row, so recycled rows skip findViewById.
     */
    public class MonthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView header;
        TextView leftTitle;
        TextView leftDate;
        TextView rightTitle;
        TextView rightDate;

        RelativeLayout leftContainer;
        RelativeLayout rightContainer;

        public MonthViewHolder(View itemView) {
            super(itemView);

            int viewType = (int) itemView.getTag();

            header = itemView.findViewById(2131231609);
            leftTitle = itemView.findViewById(2131231643);
            leftDate = itemView.findViewById(2131231060);
            rightTitle = itemView.findViewById(2131231645);
            rightDate = itemView.findViewById(2131231067);
            leftContainer=itemView.findViewById(2131231914);
            rightContainer=itemView.findViewById(2131231917);

            LinearLayout firstMonth=itemView.findViewById(2131231915);
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (listener != null && items.size() > position) {
                MonthItem item = items.get(position);
                listener.onMonthClick(item.getLabel(), item.getCalendar());

            }
        }
    }


}
