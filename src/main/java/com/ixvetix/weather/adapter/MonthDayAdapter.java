/*
 * Binds one cell per WeatherMonthFragment.DayItem. Each cell shows the day of the month, an icon
 * and text for the weather, and three badges driven by flags on the item. The selected cell gets a
 * highlight background. setSelectedPosition stores the index and redraws every cell, and clicks
 * pass the cell's bound position to the listener that was registered, if there is one.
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

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.fragment.WeatherMonthFragment;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class MonthDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 means no cell is highlighted; it is changed only through setSelectedPosition.
	 */
	int selectedPosition = -1;
	List<WeatherMonthFragment.DayItem> items;
    private OnItemClickListener listener;

	/**
	 * A null list is replaced by an empty one. A list that is not null is kept by reference, so
	 * the caller's later changes show up after a notify call.
	 */
	public MonthDayAdapter(Context context, List<WeatherMonthFragment.DayItem> items){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		this.items = items;
        if (items == null) {
            this.items = new ArrayList<>();
        }
		
	}

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // The whole data set is redrawn, so both the old and the new selected cells are refreshed.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		MonthDayHolder itemHolder = (MonthDayHolder) holder;
		
		holder.itemView.setTag(position);

		// The highlight is set before the forecast check, so a day with no forecast can still be
		// shown as selected.
		if (selectedPosition == position) {
            itemHolder.container.setBackgroundResource(2131165874);
        } else {
            itemHolder.container.setBackgroundColor(0);
        }

		WeatherMonthFragment.DayItem item = items.get(position);
        DailyForecast weather = item.weather;
		// Days without a forecast get only the selection background; their text, icon and badges
		// are not set here.
		if(weather == null) {
			return;
		}
		
		String date = weather.getDate();
		if(!StringHelper.isBlank(date) && date.contains("-")){
			String[] dateArray = date.split("-");
			
			if(dateArray != null && dateArray.length > 2) {
				String month = dateArray[1];
				String day = dateArray[2];
				
				// A leading zero is dropped from the month by removing every "0", for example "05"
				// becomes "5"; months like "10" do not start with 0, so they keep their zero.
				if(month.substring(0, 1).equals("0"))
                    month = month.replace("0", "");
				
				// the first day of a month shows the month instead
				if(day.equals("01")) 
					day = month + "月";
				else if(day.substring(0, 1).equals("0")) 
					day = day.replace("0", "");
				
				itemHolder.dayView.setText(day);
				
			}
		}
		
		String desc1 = weather.getConditionDay();
		String desc2 = weather.getConditionNight();
		

        // If either the day or the night description is blank, the cell shows no icon, no weather
        // text and a different day colour.
        if (StringHelper.isBlank(desc1) || StringHelper.isBlank(desc2)) {
            itemHolder.iconView.setBackground(null);
            itemHolder.dayView.setTextColor(context.getResources().getColor(2131034261));
            itemHolder.weatherView.setText("");
        } else {
            // The night icon and text are used only when the day description contains both "雨" and
            // "雪" and the night description contains either one; all other cases use the day
            // values. "及以上" is removed from whichever text is shown.
            if (desc1.contains("雨") && desc1.contains("雪") && (desc2.contains("雨") || desc2.contains("雪"))) {
                itemHolder.iconView.setBackgroundResource(WeatherIconIds.getConditionIconRes(Integer.parseInt(weather.getImgNight())));

				itemHolder.weatherView.setText(desc2.replace("及以上",""));
            } else {
				itemHolder.iconView.setBackgroundResource(WeatherIconIds.getConditionIconRes(Integer.parseInt(weather.getImgDay())));

				itemHolder.weatherView.setText(desc1.replace("及以上",""));
			}
			
			itemHolder.dayView.setTextColor(context.getResources().getColor(2131034241));

        }

        // Each flag shows its badge with a fixed background and hides it otherwise, so recycled
        // cells never keep a stale badge; highTempSelected drives holidayBadge, precipSelected
        // drives restBadge and lowTempSelected drives workBadge.
        if (item.highTempSelected) {
            itemHolder.holidayBadge.setVisibility(View.VISIBLE);
            itemHolder.holidayBadge.setBackgroundResource(2131166132);
        } else {
            itemHolder.holidayBadge.setVisibility(View.GONE);
        }
        if (item.precipSelected) {
            itemHolder.restBadge.setVisibility(View.VISIBLE);
            itemHolder.restBadge.setBackgroundResource(2131165976);
        } else {
            itemHolder.restBadge.setVisibility(View.GONE);
        }
        if (item.lowTempSelected) {
            itemHolder.workBadge.setVisibility(View.VISIBLE);
            itemHolder.workBadge.setBackgroundResource(2131166134);
        } else {
            itemHolder.workBadge.setVisibility(View.GONE);
        }

		return;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parenter, int viewType) {
		
		// viewType is stored as the view's tag, but MonthDayHolder does not read it.
		View view = inflater.inflate(2131362119, parenter, false);
		view.setTag(viewType);
		
		return new MonthDayHolder(view);
	}
	
	class MonthDayHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		
		TextView dayView;
		TextView weatherView;
		ImageView iconView;
		LinearLayout container;
        TextView holidayBadge;
        TextView workBadge;
        TextView restBadge;

		public MonthDayHolder(View view) {
			super(view);

            container = (LinearLayout) view.findViewById(R.id.container);
            holidayBadge = (TextView) view.findViewById(R.id.tv_badge_holiday);
            workBadge = (TextView) view.findViewById(R.id.tv_badge_work);
            restBadge = (TextView) view.findViewById(R.id.tv_badge_rest);

			dayView = (TextView) view.findViewById(R.id.tv_month_day);
			weatherView = (TextView) view.findViewById(R.id.tv_weather);
			iconView = (ImageView) view.findViewById(R.id.iv_weather_icon);
			
			view.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			if(listener != null){
                // The position comes from the tag set in onBindViewHolder; with no listener
                // registered, the click does nothing.
                listener.onItemClick(v, (Integer)v.getTag());
            }
		}
		
	}
}
