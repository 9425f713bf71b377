/*
 * Shows one RecyclerView row per DailyForecast, with a month/day label, a weekday name, the day
 * and night conditions and the temperature span. The constructor substitutes an empty list for
 * null, so getItemCount and binding never see a null list. Each bind derives its date labels from
 * the forecast's dash-separated date string.
 */
package com.ixvetix.weather.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import com.ixvetix.weather.utils.DateUtils;

public class DailyForecastAdapter extends RecyclerView.Adapter<DailyForecastAdapter.DailyViewHolder> {
  ArrayList<DailyForecast> items;
  private final Context context;

    public DailyForecastAdapter(Context context, ArrayList<DailyForecast> items) {
        super();
        this.context = context;
        this.items = items;
      if (this.items == null) {
        this.items = new ArrayList<DailyForecast>();
      }
    }

  @Override
  public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(2131362086, parent, false);

    DailyViewHolder viewHolder = new DailyViewHolder(view);
    return viewHolder;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(DailyViewHolder holder, @SuppressLint("RecyclerView") int position) {
    DailyForecast c = items.get(position);
    if(c != null){
      String date = c.getDate();
      // The date is expected as year, month and day separated by dashes. Its parts are shown as
      // month/day and keep any leading zeros from the string. A string with fewer than three parts
      // leaves both date labels untouched.
      if(!StringHelper.isBlank(date) && date.contains("-")){
        String[] split = date.split("-");
        if(split != null && split.length > 2){
          Calendar c1 = Calendar.getInstance();
          c1.set(Calendar.YEAR, Integer.parseInt(split[0]));
          // Calendar months are zero-based, so the parsed month is reduced by one before it is
          // set. The time of day stays at the current time.
          c1.set(Calendar.MONTH, Integer.parseInt(split[1])-1);
          c1.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));
          holder.dateText.setText(split[1]+"/"+split[2]);

          //获取是星期几
          String weeName = DateUtils.getWeekName(context, c1.get(Calendar.DAY_OF_WEEK));
          holder.weekText.setText(weeName);
          // Week names containing 六 or 日 get the fixed color #7772ff. Every other weekday uses a
          // color resource.
          if(!StringHelper.isBlank(weeName) && (weeName.contains("六") || weeName.contains("日"))){
            holder.weekText.setTextColor(Color.parseColor("#7772ff"));
          }else{
            holder.weekText.setTextColor(context.getResources().getColor(2131034198));
          }
        }
      }

      String iconText = "";
      String dayIcon = c.getConditionDay();
      String nightIcon = c.getConditionNight();
      // When the day and night conditions are identical, the text is shown once. When they differ,
      // they are joined with 转 into one string.
      if(!dayIcon.equals(nightIcon)){
        iconText = dayIcon+"转"+nightIcon;
      }else{
        iconText = dayIcon;
      }
      holder.descText.setText(iconText);

      // The night temperature comes first, then the day temperature, in the form night~day°.
      holder.tempText.setText(c.getTempNight()+"~"+c.getTempDay()+"°");
    }
    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public synchronized void onClick(View v) {

      }
    });
  }
  public class DailyViewHolder extends RecyclerView.ViewHolder {
    TextView dateText, weekText, tempText, descText;

    public RelativeLayout itemLayout;

    public DailyViewHolder(View view) {
      super(view);
      itemLayout = (RelativeLayout)view.findViewById(2131231464);
      dateText = (TextView) view.findViewById(2131231075);
      weekText = (TextView) view.findViewById(2131232455);
      tempText = (TextView) view.findViewById(2131232148);
      descText = (TextView) view.findViewById(2131231011);
    }
  }
}
