/*
 * Shows lottery draw entries, held as IndexItem records, as rows of one layout. Each row shows a
 * bracketed issue title, a date, a claim deadline, an optional sales and prize pool line, and up
 * to eight number balls split from a comma-separated string. Ball views four to eight are hidden
 * on each bind and shown only for as many numbers as the string holds. Taps pass the row position
 * stored in the view tag to the listener set through setOnItemClickListener.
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

import app.lifeservice.IndexItem;
import com.ixvetix.weather.utils.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LotteryIssueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The constructor replaces a null list with an empty one, so the methods shown call size()
     * without a null check.
     */
    List<IndexItem> items;
    private LotteryIssueAdapter.OnItemClickListener listener;

    public LotteryIssueAdapter(Context context, List<IndexItem> items) {
        new SimpleDateFormat("yyyy-MM-dd");
        this.context = context;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    public void setOnItemClickListener(LotteryIssueAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public class IssueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView issueTitleView;
        public TextView issueDateView;
        public TextView drawDateView;
        public TextView ballView1;
        public TextView ballView2;
        public TextView ballView3;
        public TextView ballView4;
        public TextView ballView5;
        public TextView ballView6;
        public TextView ballView7;
        public TextView ballView8;
        public TextView prizeView;

        public IssueViewHolder(View itemView) {
            super(itemView);
            issueTitleView = (TextView) itemView.findViewById(R.id.issue_title);
            issueDateView = (TextView) itemView.findViewById(R.id.issue_date);
            drawDateView = (TextView) itemView.findViewById(R.id.draw_date);
            ballView1 = (TextView) itemView.findViewById(R.id.ball1);
            ballView2 = (TextView) itemView.findViewById(R.id.ball2);
            ballView3 = (TextView) itemView.findViewById(R.id.ball3);
            ballView4 = (TextView) itemView.findViewById(R.id.ball4);
            ballView5 = (TextView) itemView.findViewById(R.id.ball5);
            ballView6 = (TextView) itemView.findViewById(R.id.ball6);
            ballView7 = (TextView) itemView.findViewById(R.id.ball7);
            ballView8 = (TextView) itemView.findViewById(R.id.ball8);
            prizeView = (TextView) itemView.findViewById(R.id.draw_prize);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set on each bind, and the size check skips it if the
            // list has shrunk since.
            int position =(int) v.getTag();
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext())
                .inflate(2131361981, parent, false);
        // onBindViewHolder overwrites this tag with the position before any click can read it.
        v.setTag(viewType);
        return new LotteryIssueAdapter.IssueViewHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        LotteryIssueAdapter.IssueViewHolder holder = (LotteryIssueAdapter.IssueViewHolder) viewHolder;
        // IssueViewHolder.onClick reads this tag, so it must be refreshed on each bind, because a
        // reused holder may now show another entry.
        holder.itemView.setTag(position);
        IndexItem item = items.get(position);
        // For example, type 105 shows "[105期]".
        holder.issueTitleView.setText("[" + item.getType() + "期]");
        holder.issueDateView.setText(item.getValue());

        holder.drawDateView.setText("兑奖截止:" + item.getUnit());

        // The prize line stays empty unless getUrl() is non-empty. It then reads "本期销售额:" plus
        // that value plus "元", followed by four spaces and the pool part built from getLevel().
        String prize = "";

        if (!StringHelper.isEmpty(item.getUrl())) {
            prize = "本期销售额:" + item.getUrl() + "元";
        }

        if (!StringHelper.isEmpty(item.getUrl())) {
            prize = prize + "    奖池:" + item.getLevel() + "元";
        }

        holder.prizeView.setText(prize);

        String ball = item.getDescription();
        // Slots four to eight start hidden on every bind, so a recycled row that showed eight
        // numbers drops the extras when the new entry has fewer.
        holder.ballView4.setVisibility(View.GONE);
        holder.ballView5.setVisibility(View.GONE);
        holder.ballView6.setVisibility(View.GONE);
        holder.ballView7.setVisibility(View.GONE);
        holder.ballView8.setVisibility(View.GONE);
        // With no ball string or no comma, slots 1 to 3 are cleared too, so a recycled row does
        // not keep its previous numbers.
        if (StringHelper.isEmpty(ball) || !ball.contains(",")){
            holder.ballView1.setText("");
            holder.ballView2.setText("");
            holder.ballView3.setText("");
            return;
        }
        
        // 前三个号码始终显示，其余按号码个数显示
        String[] balls = ball.split(",");
        // For example, "01,05,12,20,33,07,09" splits into seven parts: parts 0 to 2 fill the first
        // three views, and parts 3 to 6 make views four to seven visible, while view eight stays
        // hidden. Parts past the eighth match no branch and are ignored. Each filled view first
        // gets the first drawable, and some branches below then replace it.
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
                // The sixth ball takes the second drawable instead only when the name contains
                // "dlt".
                if (item.getName().contains("dlt")) {
                    holder.ballView6.setBackground(context.getResources().getDrawable(2131165834));
                }
            }
            if (i == 6) {
                holder.ballView7.setVisibility(View.VISIBLE);
                holder.ballView7.setText(balls[i]);
                holder.ballView7.setBackground(context.getResources().getDrawable(2131165836));
                // The seventh ball takes the second drawable when the name contains "ssq" or
                // "dlt".
                if (item.getName().contains("ssq") || item.getName().contains("dlt")) {
                    holder.ballView7.setBackground(context.getResources().getDrawable(2131165834));
                }
            }
            if (i == 7) {
                holder.ballView8.setVisibility(View.VISIBLE);
                holder.ballView8.setText(balls[i]);
                // The eighth ball always uses the second drawable, whatever the name.
                holder.ballView8.setBackground(context.getResources().getDrawable(2131165834));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
