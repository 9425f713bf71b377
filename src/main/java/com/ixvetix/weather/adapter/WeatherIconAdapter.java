/*
 * Shows one icon per daily forecast in a RecyclerView, choosing between two drawables based on the
 * day and night condition text. The constructor turns a null list into an empty one,
 * onCreateViewHolder inflates the icon row, and onBindViewHolder sets the background for the
 * forecast at that position.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class WeatherIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	List<DailyForecast> forecasts;
	private LayoutInflater inflater;
	
	public WeatherIconAdapter(Context context, List<DailyForecast> forecasts){
		this.inflater = LayoutInflater.from(context);
		this.forecasts = forecasts;
		if(this.forecasts == null){
			this.forecasts = new ArrayList<DailyForecast>();
		}
			
	}
	
	@Override
	public int getItemCount() {
		if(this.forecasts == null)
			return 0;
		return this.forecasts.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
		final IconViewHolder holder = (IconViewHolder) holder2;
        
		holder.itemView.setTag(position);
		
		if(this.forecasts != null && this.forecasts.size() > position){
		
			DailyForecast forecast = this.forecasts.get(position);
			if(forecast != null){
				String dayCondition = forecast.getConditionDay();
				String nightCondition = forecast.getConditionNight();
				// day_icon is used only when neither the day nor the night text contains either
				// marker character. Blank text counts as containing neither, so a forecast with
				// both texts blank gets day_icon, while a marker in either text gives night_icon.
				if(StringHelper.isBlank(dayCondition) 
						|| !(dayCondition.contains("雨") 
								|| dayCondition.contains("雪"))){
					if(StringHelper.isBlank(nightCondition) 
							|| !(nightCondition.contains("雨") 
									|| nightCondition.contains("雪"))){
						holder.iconView.setBackgroundResource(R.drawable.day_icon);
					}
					else{
						holder.iconView.setBackgroundResource(R.drawable.night_icon);
					}
				}
				else{
					holder.iconView.setBackgroundResource(R.drawable.night_icon);
				}
			}
			
		}		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		// This get called when recyclerview needs a new viewholder of the many views to be added
        View view = inflater.inflate(R.layout.layout_icon_item, parent, false);
        view.setTag(arg1);
        return new IconViewHolder(view);  
	}

	/**
	 * Holds the single image view whose background onBindViewHolder sets.
	 */
	class IconViewHolder extends RecyclerView.ViewHolder{
		
		ImageView iconView;
		
		public IconViewHolder(View itemView) {
            super(itemView);
            RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.layout_icon);
            iconView = (ImageView) itemView.findViewById(R.id.icon_view);
        }
		
	}
}
