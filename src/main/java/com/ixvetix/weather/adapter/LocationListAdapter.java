/*
 * Gives subclasses a title (city id) and a subtitle (city name) for each position of items, which
 * must be filled before either lookup is called.
 */
package com.ixvetix.weather.adapter;

import android.widget.BaseAdapter;

import com.ixvetix.weather.entities.LocationInfo;

import java.util.List;

public abstract class LocationListAdapter extends BaseAdapter {
	List<LocationInfo> items;

	public String getTitle(int position){
		return items.get(position).getCityId();
	}

	public String getSubtitle(int position){
		return items.get(position).getCityName();
	}
}
