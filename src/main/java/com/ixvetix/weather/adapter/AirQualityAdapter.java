/*
 * Lists city records in a RecyclerView, one row per record, showing its id, code and name along
 * with an air-quality value and a coloured label. The constructor stores the list and a selected
 * id. onCreateViewHolder inflates a row and tags it before building the holder, and
 * onBindViewHolder fills the holder's five text views from the record at that position. The row
 * whose id equals the selected id gets the highlight background; a selected id of -1 turns the
 * highlight off for every row.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.CityRecord;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class AirQualityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private List<CityRecord> items = new ArrayList<CityRecord>();
	private Context context;
	private final LayoutInflater inflater;
	int selectedCode;
	
	public AirQualityAdapter(Context context, List<CityRecord> items, int selectedCode) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedCode = selectedCode;
        // A null list is replaced by an empty one, so counting and binding never have to deal with
        // a missing source list.
        if(this.items == null){
        	this.items = new ArrayList<CityRecord>();
        }
	}
	
	
	@Override
	public int getItemCount() {
		if(items == null)
			return 0;
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
		final AirQualityViewHolder holder = (AirQualityViewHolder) holder2;
        
		holder.itemView.setTag(position);

		if(this.items != null && this.items.size() > position){
		
			CityRecord item = this.items.get(position);
			
			if(item != null){
					
				holder.dayText.setText("" + item.id);
				holder.descriptionText.setText(item.cityCode);
				holder.highTempText.setText(item.cityName);
				
				// The record's type field serves as the air-quality value; a negative value means
				// no reading, so the label is cleared and made transparent instead of coloured.
				int airQuality = item.type;
				
				holder.aqiValueText.setText(String.valueOf(airQuality));
				if(airQuality >= 0){
					String aqiText = WeatherUtils.getAirQualityText(
							 context, airQuality);
					// Every occurrence of that substring is removed before display; blank text is
					// passed through unchanged.
					if(!StringHelper.isBlank(aqiText) && aqiText
								 .contains("污染")){
						aqiText = aqiText.replace("污染","");
					}
					holder.aqiLabel.setText(aqiText);							
					holder.aqiLabel.setBackgroundResource(WeatherUtils.getAqiBgRes(airQuality));
				}
				else{
					holder.aqiLabel.setText("");
					holder.aqiLabel.setBackgroundColor(Color.TRANSPARENT);
				}
				
				if(this.selectedCode != -1 && this.selectedCode == item.id)
					holder.itemView.setBackgroundResource(R.drawable.text_selected_bg);
				else
					holder.itemView.setBackgroundColor(Color.TRANSPARENT);
			}
		}	

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		View view = inflater.inflate(R.layout.air_quality_city_item, parent, false);
        // The holder constructor unboxes this tag as an Integer, so it must be set before the
        // holder is built; without it that unboxing would fail.
        view.setTag(arg1);
        return new AirQualityViewHolder(view);
	}

	class AirQualityViewHolder extends RecyclerView.ViewHolder{
		
		TextView dayText;
		TextView descriptionText;
		TextView highTempText;
		TextView aqiValueText;
		
		TextView aqiLabel;
		
		public AirQualityViewHolder(View itemView) {
            super(itemView);
            int id = (Integer) itemView.getTag();

            dayText = (TextView) itemView.findViewById(R.id.lowTempTextView);
            descriptionText = (TextView) itemView.findViewById(R.id.weatherTextView);
            highTempText = (TextView) itemView.findViewById(R.id.cityNameTextView);
            aqiValueText = (TextView) itemView.findViewById(R.id.aqiValueText);
            
            aqiLabel = (TextView) itemView.findViewById(R.id.aqiLabel);
            
        }
	}
}
