/*
 * Shows forecast records as a list that mixes header rows and draw result rows, choosing the row
 * kind from the getHigh() value. Records whose value is "3" or "4" become headers showing only
 * getWeekday(). Every other record shows a title from getWeekday() and getWind(), a date from
 * getAqi(), a result text from getLow(), and up to eight balls split from the comma-separated
 * getWeather() string. Taps report the row position stored in the view tag to the listener set
 * through setOnItemClickListener.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import app.lifeservice.ForecastDetail;
import com.ixvetix.weather.utils.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表分为标题和开奖结果两种 viewType
 * */
public class LotteryRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The constructor replaces a null list with an empty one, so the methods shown call size()
     * without a null check.
     */
    List<ForecastDetail> items;
    private LotteryRecordAdapter.OnItemClickListener listener;

    public LotteryRecordAdapter(Context context, List<ForecastDetail> items) {
        new SimpleDateFormat("yyyy-MM-dd");
        this.context = context;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    public void setOnItemClickListener(LotteryRecordAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView headerView;
        public TextView titleView;
        public TextView dateView;
        public TextView ballView1;
        public TextView ballView2;
        public TextView ballView3;
        public TextView ballView4;
        public TextView ballView5;
        public TextView ballView6;
        public TextView ballView7;
        public TextView ballView8;
        public TextView resultView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            headerView = (TextView) itemView.findViewById(2131232208);
            titleView = (TextView) itemView.findViewById(R.id.issue_title);
            dateView = (TextView) itemView.findViewById(R.id.issue_date);
            ballView1 = (TextView) itemView.findViewById(R.id.ball1);
            ballView2 = (TextView) itemView.findViewById(R.id.ball2);
            ballView3 = (TextView) itemView.findViewById(R.id.ball3);
            ballView4 = (TextView) itemView.findViewById(R.id.ball4);
            ballView5 = (TextView) itemView.findViewById(R.id.ball5);
            ballView6 = (TextView) itemView.findViewById(R.id.ball6);
            ballView7 = (TextView) itemView.findViewById(R.id.ball7);
            ballView8 = (TextView) itemView.findViewById(R.id.ball8);
            resultView = (TextView) itemView.findViewById(R.id.draw_prize);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position from the latest bind, and the size check skips positions
            // past the end of the list.
            int position = (int) v.getTag();
            if (listener != null && items.size() > position) {
                listener.onItemClick(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a getHigh() of "3" or "4" maps to type 0, and any other value such as "1"
        // maps to type 1.
        ForecastDetail detail = items.get(position);
        if (detail.getHigh().equals("3") || detail.getHigh().equals("4")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Type 0 rows inflate one layout, and every other type shares a second layout.
        if (viewType == 0){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(2131361985, parent, false);
        } else if (viewType != 1){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(2131361983, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(2131361983, parent, false);
        }
        // onBindViewHolder replaces this tag with the row position on every bind.
        v.setTag(viewType);
        return new LotteryRecordAdapter.RecordViewHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        LotteryRecordAdapter.RecordViewHolder holder = (LotteryRecordAdapter.RecordViewHolder) viewHolder;
        holder.itemView.setTag(position);
        ForecastDetail item = items.get(position);
        // This test matches getItemViewType, so a row bound here as a header was created as type
        // 0. Only headerView is touched, and the method returns before any result-row view is
        // used.
        if ("3".equals(item.getHigh()) || "4".equals(item.getHigh())) {
            holder.headerView.setText(item.getWeekday());
            return;
        }
        // For example, weekday "双色球" and wind "101" give the title "双色球  [101期]".
        holder.titleView.setText(item.getWeekday() + "  [" + item.getWind() + "期]");
        holder.dateView.setText(item.getAqi());

        holder.resultView.setText(item.getLow());

        String ball = item.getWeather();
        // Slots 1 to 3 are cleared and slots 4 to 8 are reset to hidden before each fill, so a
        // shorter draw does not show stale numbers.
        holder.ballView1.setText("");
        holder.ballView2.setText("");
        holder.ballView3.setText("");
        holder.ballView4.setVisibility(View.GONE);
        holder.ballView5.setVisibility(View.GONE);
        holder.ballView6.setVisibility(View.GONE);
        holder.ballView7.setVisibility(View.GONE);
        holder.ballView8.setVisibility(View.GONE);
        // When there is no comma-separated result, the ball views stay cleared.
        if (StringHelper.isEmpty(ball) || !ball.contains(",")){
            return;
        }

        // 前三个号码始终显示，其余按号码个数显示
        String[] balls = ball.split(",");
        // For example, "03,11,19,22,27,30,08" with weekday "双色球" fills seven views. Views one to
        // six get the first drawable, view seven gets the second, and view eight stays hidden.
        // Parts past the eighth match no branch and are ignored.
        for (int i = 0; i < balls.length; i++) {
            if (i == 0) {
                holder.ballView1.setText(balls[i]);
                holder.ballView1.setBackground(context.getResources().getDrawable(2131165836));
            }
            if (i == 1) {
                holder.ballView2.setText(balls[i]);
                holder.ballView2.setBackground(context.getResources().getDrawable(2131165836));
            }
            if (i == 2) {
                holder.ballView3.setText(balls[i]);
                holder.ballView3.setBackground(context.getResources().getDrawable(2131165836));
            }
            if (i == 3) {
                holder.ballView4.setVisibility(View.VISIBLE);
                holder.ballView4.setText(balls[i]);
                holder.ballView4.setBackground(context.getResources().getDrawable(2131165836));
            }
            if (i == 4) {
                holder.ballView5.setVisibility(View.VISIBLE);
                holder.ballView5.setText(balls[i]);
                holder.ballView5.setBackground(context.getResources().getDrawable(2131165836));
            }
            if (i == 5) {
                holder.ballView6.setVisibility(View.VISIBLE);
                holder.ballView6.setText(balls[i]);
                holder.ballView6.setBackground(context.getResources().getDrawable(2131165836));
                // Only records whose weekday text contains "大乐透" switch the sixth ball to the
                // second drawable.
                if (item.getWeekday().contains("大乐透")) {
                    holder.ballView6.setBackground(context.getResources().getDrawable(2131165834));
                }
            }
            if (i == 6) {
                holder.ballView7.setVisibility(View.VISIBLE);
                holder.ballView7.setText(balls[i]);
                holder.ballView7.setBackground(context.getResources().getDrawable(2131165836));
                // The seventh ball switches to the second drawable when the weekday text contains
                // "双色球" or "大乐透".
                if (item.getWeekday().contains("双色球") || item.getWeekday().contains("大乐透")) {
                    holder.ballView7.setBackground(context.getResources().getDrawable(2131165834));
                }
            }
            if (i == 7) {
                holder.ballView8.setVisibility(View.VISIBLE);
                holder.ballView8.setText(balls[i]);
                // The eighth ball always gets the second drawable, whatever the weekday text.
                holder.ballView8.setBackground(context.getResources().getDrawable(2131165834));
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
