/*
 * Searches a city lookup by the typed text and shows the matches as rows reading "id  -
 * district". searchCity picks the kind of query from the characters entered. Both paths either
 * replace the inherited items list or, when nothing is found, show one reused Toast and keep the
 * previous results. getView recycles row views through a holder kept in the view's tag.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.LocationInfo;
import citydata.CityLookup;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends LocationListAdapter {

	private Toast toast;
	private Context context;
	private LayoutInflater inflater;
	
	public CitySearchAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Starts with an empty list, so getCount returns 0 before any search.
		this.items = new ArrayList<LocationInfo>();
	}
	
	private void searchByName(String cityName){
		CityLookup cl = new CityLookup();
        List<LocationInfo> cities = cl.queryByName(this.context, cityName);
        
        if(cities == null || cities.size() == 0){
        	// One Toast is created on the first miss; later misses update and reshow that same
        	// instance.
        	if(this.toast == null){
        		this.toast = Toast.makeText(this.context, this.context.getResources().getString(R.string.news_city_not_found), Toast.LENGTH_SHORT);
        	}
        	else{
        		this.toast.setText(this.context.getResources().getString(R.string.news_city_not_found));
        		this.toast.setDuration(Toast.LENGTH_SHORT);
        	}
        	this.toast.show();
        	return;
        }
        
        this.setResults(cities);
	}
	
	public void searchCity(String cityName){
		
		boolean matched = false;
		char[] c = cityName.toCharArray();
		// 含有非英文字母的字符时按名称查找
		for (int i = 0, length = c.length; i < length; i++) {
			if (!((c[i] <= 'z' && c[i] >= 'a') || (c[i] <= 'Z' && c[i] >= 'A'))) {
				this.searchByName(cityName);
				matched = true;
				break;
		    } 
		}
		
		if(matched)
			return;
		
		CityLookup cl = new CityLookup();
        List<LocationInfo> cities = cl.queryByLetters(this.context, cityName);
        
        if(cities == null || cities.size() == 0){
        	if(this.toast == null){
        		this.toast = Toast.makeText(this.context, this.context.getResources().getString(R.string.news_city_not_found), Toast.LENGTH_SHORT);
        	}
        	else{
        		this.toast.setText(this.context.getResources().getString(R.string.news_city_not_found));
        		this.toast.setDuration(Toast.LENGTH_SHORT);
        	}
        	this.toast.show();
        	return;
        }
        
        this.setResults(cities);
	}
	
	public void setResults(List<LocationInfo> locations){
		// Replaces the backing list by reference.
		this.items = locations;
	}
	
	class SearchItemViewHolder{
		TextView cityText;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the row id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		SearchItemViewHolder holder;
		// A row is inflated only when no recycled view is supplied; otherwise its holder comes
		// back from the tag.
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.search_item, null);
			holder = new SearchItemViewHolder();
			holder.cityText = (TextView) convertView.findViewById(R.id.cityNameTextView);
			RelativeLayout layout_main = (RelativeLayout) convertView.findViewById(R.id.layout_header);
			convertView.setTag(holder);
		}
		else{
			holder = (SearchItemViewHolder) convertView.getTag();
		}
			
		LocationInfo item = this.items.get(position);
		holder.cityText.setText(this.items.get(position).getCityId() + "  -  " + this.items.get(position).getDistrictName());
			
		return convertView;	
	}
}
