/*
 * Binds score records into a RecyclerView that mixes month header rows (view type 0) and entry
 * rows (view type 1), and each record supplies its own type. onCreateViewHolder tags the inflated
 * view with its type so the RecordViewHolder constructor knows which child views to look up.
 * onBindViewHolder then replaces that tag with the row position, which the holder's onClick reads
 * back to report clicks to an OnItemClickListener. The list passed to the constructor is held
 * directly, so the adapter shows whatever the caller keeps in it.
 */
package com.ixvetix.weather.task;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import task.ScoreRecord;

public class ScoreRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Entry rows show month-day plus hours and minutes on a 24-hour clock; only the header rows
     * show the year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private List<ScoreRecord> records = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public ScoreRecordAdapter(Context context, List<ScoreRecord> list) {
        inflater = LayoutInflater.from(context);
        records = list;
    }


    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The record decides its own row type, so the caller controls where headers appear; only
        // types 0 and 1 have layouts.
        return records.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // Replaces the view-type tag set in onCreateViewHolder; from here on the tag is the
        // position that onClick casts back to int.
        holder.itemView.setTag(position);
        ScoreRecord item = records.get(position);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getTime());

        switch (getItemViewType(position)) {
            case 0:
                // Calendar.MONTH counts from 0, so 1 is added: a March timestamp yields 2, and 3
                // is formatted after the year.
                viewHolder.timeText.setText(calendar.get(Calendar.YEAR) + "-" + DateUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1));
                break;

            case 1:
                viewHolder.titleText.setText(item.getTitle());
                viewHolder.timeText.setText(dateFormat.format(calendar.getTime()));
                // Exchange and Withdraw records get a minus sign and every other type gets a plus,
                // e.g. a Withdraw of 50 shows "-50".
                if (item.getType().equals("Exchange")
                        || item.getType().equals("Withdraw")) {
                    viewHolder.amountText.setText("-" + item.getAmount());
                } else {
                    viewHolder.amountText.setText("+" + item.getAmount());
                }
                // Holders are recycled, so both branches set the same four properties: two text
                // colours and both overlay visibilities. If either branch left one out, a grey
                // status-4 row could pass its look to the next record bound to that holder.
                if (item.getStatus() == 4) {
                    viewHolder.amountText.setTextColor(Color.parseColor("#949494"));
                    viewHolder.titleText.setTextColor(Color.parseColor("#949494"));
                    viewHolder.pendingLayout.setVisibility(View.VISIBLE);
                    viewHolder.resultLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.pendingLayout.setVisibility(View.GONE);
                    viewHolder.resultLayout.setVisibility(View.GONE);
                    viewHolder.titleText.setTextColor(Color.BLACK);
                    if (item.getType().equals("Exchange")
                            || item.getType().equals("Withdraw")) {
                        viewHolder.amountText.setTextColor(Color.parseColor("#8BC34A"));
                    } else {
                        viewHolder.amountText.setTextColor(Color.parseColor("#fdb758"));
                    }

                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.score_record_header_item, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.score_record_item, parent, false);
                break;
        }
        // Any view type other than 0 or 1 leaves view null, and the method returns null without
        // building a holder.
        if (view == null) {
            return null;
        }
        // This has to happen before the holder is built, because its constructor parses this tag
        // to choose which views to find.
        view.setTag(viewType);
        return new RecordViewHolder(view);
    }


    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Header holders fill only timeText and the other four fields stay null, so the header branch
     * of onBindViewHolder touches nothing else.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView timeText, titleText, amountText;
        FrameLayout pendingLayout, resultLayout;

        public RecordViewHolder(View view) {
            super(view);
            // The tag holds the view type: 0 is the month header
            if (Integer.parseInt(view.getTag().toString()) == 0) {
                timeText = (TextView) view.findViewById(R.id.score_record_month);
            } else {
                pendingLayout = (FrameLayout) view.findViewById(R.id.pending_layout);
                resultLayout = (FrameLayout) view.findViewById(R.id.result_layout);
                titleText = (TextView) view.findViewById(R.id.text2);
                timeText = (TextView) view.findViewById(R.id.text1);
                amountText = (TextView) view.findViewById(R.id.amount_text);
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                int position = (int) view.getTag();
                itemClickListener.onItemClick(position);
            }
        }

    }
}
