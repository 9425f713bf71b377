/*
 * Renders each forecast day as one RecyclerView column. A column holds a relative-day or weekday
 * label, the month/day, day and night icons and conditions, wind fields, an air-quality badge and
 * one segment of a temperature line chart. All rows share the lowest and highest temperatures
 * given to the constructor, so every WeatherLineView draws on the same scale. Each row averages
 * its temperatures with its neighbours' so that adjacent segments meet. At most 17 rows are shown.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.TimeWindowUtils;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.view.WeatherLineView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class HourlyForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<DailyForecast> days = new ArrayList<>();

  private OnDayClickListener listener;
  private LayoutInflater inflater;
  private Context context;
  /**
   * These bounds are passed unchanged to every row's WeatherLineView.setRange.
   */
  private int lowestTemp, highestTemp;
  private View rowView;
  private WeatherData2 weatherData;

  private boolean dirty = false;

  public HourlyForecastAdapter(Context context, WeatherData2 weatherData, int lowestTemp, int highestTemp) {
    this.context  = context;
    inflater      = LayoutInflater.from(context);
    this.weatherData = weatherData;
    this.lowestTemp = lowestTemp;
    this.highestTemp = highestTemp;
    if(weatherData != null){
      // The list is read once here, while getItemCount asks weatherData for its forecast list on
      // every call.
      days          = weatherData.getForecastConditions();
    }
  }

  public void setOnDayClickListener(OnDayClickListener listener) {
    this.listener = listener;
  }


  public void refresh(int position) {
    dirty = true;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    if (weatherData == null ||weatherData.getForecastConditions() == null) {
      return 0;
    }

    int size = weatherData.getForecastConditions().size();
    // At most 17 rows are shown, however many forecast days are present.
    if (size > 10 + 7) {
      size = 10 + 7;
    }
    return size;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    final HourlyViewHolder viewHolder = (HourlyViewHolder) holder;
    holder.itemView.setTag(position);
    if (days == null) {
      return;
    }

    DailyForecast dailyForecast = days.get(position);
    if(dailyForecast == null){
      return;
    }
    String img_day = dailyForecast.getImgDay();
    // Blank icon codes fall back to fixed defaults, because Integer.valueOf throws on a blank
    // string.
    if(StringHelper.isBlank(img_day)){
      img_day = "0";
    }
    String img_night = dailyForecast.getImgNight();
    if(StringHelper.isBlank(img_night)){
      img_night = "30";
    }
    boolean isNight = TimeWindowUtils.isInTimeRange(dailyForecast.getSunrise(), dailyForecast.getSunset());

    viewHolder.titleText.setText(dailyForecast.getConditionDay());
    viewHolder.dayIcon.setBackgroundResource(WeatherIconIds.getNightIconRes(Integer.valueOf(img_day)));
    viewHolder.nightIcon.setBackgroundResource(WeatherIconIds.getNightIconRes(Integer.valueOf(img_night)));
    viewHolder.subtitleText.setText(dailyForecast.getConditionNight());
    viewHolder.windText.setText(dailyForecast.getWindDirectDay());
    viewHolder.humidityText.setText(dailyForecast.getWindPowerDay());

    // The AQI text and badge are set when the parsed value is 0 or more, but the view is made
    // visible only above 0. A value of exactly 0 is therefore filled in but hidden.
    if(!StringHelper.isBlank(dailyForecast.getValue()) && WeatherUtils.parseAqiValue(dailyForecast.getValue()) >= 0){
      String airDesc = WeatherUtils.getAirQualityText(context, WeatherUtils.parseAqiValue(dailyForecast.getValue()));
      if(!StringHelper.isBlank(airDesc) && airDesc.contains("污染")){
        // Every occurrence of 污染 is stripped from the air-quality description before it is shown.
        airDesc = airDesc.replace("污染", "");
      }
      viewHolder.aqiText.setText(airDesc);

      viewHolder.aqiText.setBackgroundResource(WeatherUtils.getAqiBgRes(WeatherUtils.parseAqiValue(dailyForecast.getValue())));
    }else {
      viewHolder.aqiText.setText("");
      viewHolder.aqiText.setBackgroundColor(0);
    }
    if(!StringHelper.isBlank(dailyForecast.getValue()) && WeatherUtils.parseAqiValue(dailyForecast.getValue()) > 0){
      viewHolder.aqiText.setVisibility(View.VISIBLE);
    }else{
      viewHolder.aqiText.setVisibility(View.GONE);
    }


    // The background is reset on every bind because a recycled view may still carry the highlight
    // given to today's row.
    viewHolder.itemView.setBackgroundColor(0);
    String date = dailyForecast.getDate();
    if(!StringHelper.isBlank(date) && date.contains("-")){
      String[] split = date.split("-");
      if(split != null && split.length > 2){
        viewHolder.dateText.setText(split[1]+"/"+split[2]);
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, Integer.parseInt(split[0]));
        c1.set(Calendar.MONTH, Integer.parseInt(split[1])-1);
        c1.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));

        Calendar c2 = Calendar.getInstance();
        // Inside this block the local int days shadows the field list. Further down, days again
        // means the list and is used for the neighbouring temperatures.
        int days = DateUtils.daysBetween(c1, c2);
        String weekDay = "";
        // Offset 0 gets its own label and the highlight background. Offsets 1 and -1 each get
        // another fixed string. Any other offset falls back to the weekday name.
        if(days == 0){
          weekDay = context.getResources().getString(2131558829);
          viewHolder.itemView.setBackgroundResource(2131165677);
        }else if(days == 1){
          weekDay = context.getResources().getString(2131558933);
        }
        else if(days == -1){
          weekDay = context.getResources().getString(2131558830);
        }
        else{
          //获取是星期几
          weekDay = DateUtils.getWeekName(context, c1.get(Calendar.DAY_OF_WEEK));
        }
        if(days == 0 && dirty){
        }
        viewHolder.dayText.setText(weekDay);
      }
    }else{
      viewHolder.dateText.setText("");
      viewHolder.dayText.setText("");
    }

    viewHolder.lineView.setRange(lowestTemp, highestTemp);

    // Index 0 is the segment's left edge, 1 is this day and 2 is the right edge. Each edge is the
    // mean of this day and its neighbour, so adjacent rows meet at the same height. For example,
    // 20 here and 25 before gives 22.5 at index 0, because maxTemp[1] is a float.
    float[] maxTemp = new float[3];
    float[] minTemp = new float[3];
    // maxTemp is filled from getTempNight and minTemp from getTempDay. Both strings must parse as
    // integers, or binding throws NumberFormatException.
    maxTemp[1] = Integer.parseInt(dailyForecast.getTempNight());
    minTemp[1] = Integer.parseInt(dailyForecast.getTempDay());
    // The first row has no left neighbour, so its left slots take the fixed value 100 instead of
    // an average.
    if(position <= 0){
      maxTemp[0] = 100;
      minTemp[0] = 100;
    }else{
      int maxT_1 = Integer.parseInt(days.get(position - 1).getTempNight());
      int minT_1 = Integer.parseInt(days.get(position - 1).getTempDay());
      //求他们的平均值
      maxTemp[0] = (maxTemp[1] + maxT_1)/2;
      minTemp[0] = (minTemp[1] + minT_1)/2;
    }
    // The right-edge test uses the full list size, not the 17-row cap. With more than 17 days, the
    // last shown row still averages with a day that is never displayed.
    if(position >= days.size() - 1){
      maxTemp[2] = 100;
      minTemp[2] = 100;
    }else{
      int maxT_n = Integer.parseInt(days.get(position + 1).getTempNight());
      int minT_n = Integer.parseInt(days.get(position + 1).getTempDay());
      //求他们的平均值
      maxTemp[2] = (maxTemp[1] + maxT_n)/2;
      minTemp[2] = (minTemp[1] + minT_n)/2;
    }
    viewHolder.lineView.setData(maxTemp, minTemp);
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
    rowView = inflater.inflate(2131362107, parent, false);
    // The tag must be set before the holder is built, because the HourlyViewHolder constructor
    // casts getTag() to int.
    rowView.setTag(viewType);

    HourlyViewHolder holder = new HourlyViewHolder(rowView);

    return holder;
  }

  public interface OnDayClickListener {
    void onDayClick(View view, int position);
  }

  class HourlyViewHolder
      extends RecyclerView.ViewHolder implements
      View.OnClickListener {

    TextView dateText, dayText, titleText, aqiText;
    ImageView nightIcon, dayIcon;
    TextView windText, humidityText, subtitleText;
    WeatherLineView lineView;

    public HourlyViewHolder(View v) {
      super(v);
      int position = (int)v.getTag();
      LinearLayout layout = (LinearLayout)v.findViewById(2131231464);

      dayText = (TextView) v.findViewById(2131232452);
      dateText = (TextView) v.findViewById(2131231060);
      titleText = (TextView) v.findViewById(2131231358);
      dayIcon = (ImageView) v.findViewById(2131231357);
      lineView = (WeatherLineView) v.findViewById(2131232426);
      nightIcon = (ImageView) v.findViewById(2131231364);
      subtitleText = (TextView) v.findViewById(2131231365);
      windText = (TextView) v.findViewById(2131232476);
      humidityText = (TextView) v.findViewById(2131232482);
      aqiText = (TextView) v.findViewById(2131230872);

      TextView calView = (TextView) v.findViewById(2131231515);

      // The whole row is the click target. onClick reads the position tag that binding puts on
      // itemView.
      v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if(listener != null) {
        listener.onDayClick(v, (int) v.getTag());
      }
    }
  }
}
