/*
 * Binds a list of Alarm objects into RecyclerView rows that show the alarm time, its repeat days
 * and an on/off toggle. onCreateViewHolder inflates a row and tags it with the view type before
 * the holder is built. onBindViewHolder fills and styles the row and attaches listeners that act
 * on that row's Alarm. The toggle flips the alarm's enabled flag, restyles the row and passes the
 * new state to AlarmScheduler. A row tap opens VoiceAlarmSetting for that alarm, so the Context
 * must be an Activity, because the tap handler casts it to one.
 */
package com.ixvetix.weather.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import com.ixvetix.weather.VoiceAlarmSetting;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.voice.Alarm;
import com.ixvetix.weather.voice.AlarmScheduler;

import java.util.List;
import com.ixvetix.weather.utils.DateUtils;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {
  public interface OnAlarmClickListener {
    public void onAlarmClick(int position);
  }
  /**
   * Assigned by reference in the constructor, so this is the caller's own list and item changes
   * made through it are seen on the next bind.
   */
  private List<Alarm> alarms;
  private OnAlarmClickListener listener;
  private Context context;

  public AlarmAdapter(Context context, List<Alarm> alarms) {
    this.context = context;
    this.alarms = alarms;
  }

  @Override
  public void onBindViewHolder(AlarmViewHolder holder, int position) {
    // AlarmViewHolder.onClick reads this position tag back. It replaces the view-type tag that was
    // set at inflation.
    holder.itemView.setTag(position);
    final Alarm alarm = alarms.get(position);
    if(alarm != null) {
      // Hour and minutes each go through DateUtils.formatTwoDigits and are joined with a colon.
      holder.timeText.setText(DateUtils.formatTwoDigits(alarm.hour) + ":" + DateUtils.formatTwoDigits(alarm.minutes));
      String text = alarm.daysOfWeek.describe(context, true);
      // A blank repeat description removes the line with GONE instead of leaving an empty text
      // view in the layout.
      if(StringHelper.isBlank(text)){
        holder.repeatText.setVisibility(View.GONE);
      }else{
        holder.repeatText.setVisibility(View.VISIBLE);
        holder.repeatText.setText(text);
      }
      // Enabled and disabled rows use two fixed sets of colors and toggle backgrounds. The toggle
      // listener repeats the same two branches, so the row restyles at once without waiting for a
      // rebind.
      if(alarm.enabled){
        holder.itemView.setBackgroundColor(context.getResources().getColor(2131034320));
        holder.timeText.setTextColor(context.getResources().getColor(2131034156));
        holder.repeatText.setTextColor(context.getResources().getColor(2131034179));
        holder.toggleView.setBackgroundResource(2131166082);
      }else{
        holder.itemView.setBackgroundColor(context.getResources().getColor(2131034190));
        holder.timeText.setTextColor(context.getResources().getColor(2131034183));
        holder.repeatText.setTextColor(context.getResources().getColor(2131034183));
        holder.toggleView.setBackgroundResource(2131166081);
      }
      // A new listener is attached on every bind and captures this position's Alarm, so a recycled
      // holder never acts on a previously bound alarm.
      holder.toggleView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The flag is flipped on the Alarm object held in the list, so a later rebind shows the
          // same state. AlarmScheduler then receives the alarm id and the new value.
          alarm.enabled = !alarm.enabled;
          if(alarm.enabled){
            holder.itemView.setBackgroundColor(context.getResources().getColor(2131034320));
            holder.timeText.setTextColor(context.getResources().getColor(2131034156));
            holder.repeatText.setTextColor(context.getResources().getColor(2131034179));
            holder.toggleView.setBackgroundResource(2131166082);
          }else{
            holder.itemView.setBackgroundColor(context.getResources().getColor(2131034190));
            holder.timeText.setTextColor(context.getResources().getColor(2131034183));
            holder.repeatText.setTextColor(context.getResources().getColor(2131034183));
            holder.toggleView.setBackgroundResource(2131166081);
          }
          AlarmScheduler.enableAlarm(context, alarm.id, alarm.enabled);
        }
      });
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, VoiceAlarmSetting.class);
          // The whole Alarm goes in as an extra under the key intent.extra.alarm. Request code 1
          // is what the host Activity receives back in onActivityResult.
          intent.putExtra("intent.extra.alarm", alarm);
          ((Activity)context).startActivityForResult(intent, 1);
          ((Activity)context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right,
              R.anim.anim_activity_push_out_left);
        }
      });
    }
  }

  @Override
  public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(2131362102, parent, false);
    // The tag must be set before the holder is built, because the AlarmViewHolder constructor
    // casts getTag() to int and fails on a missing tag.
    view.setTag(viewType);
    return new AlarmViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return alarms.size();
  }

  public class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView timeText, repeatText, toggleView;

    /**
     * Looks up the row's views once per holder. The toggle is a TextView whose background drawable
     * shows the on/off state.
     */
    public AlarmViewHolder(View view) {
      super(view);
      int position = (int) view.getTag();
      timeText = (TextView) view.findViewById(R.id.time);
      repeatText = (TextView) view.findViewById(2131231100);
      toggleView = (TextView) view.findViewById(2131231739);
    }

    @Override
    public void onClick(View view) {
      // Uses the position tag set during binding. The size check skips any position that is past
      // the end of the list.
      int position = (int) view.getTag();
      if(listener != null && alarms.size() > position){
        listener.onAlarmClick(position);
      }
    }
  }
}
