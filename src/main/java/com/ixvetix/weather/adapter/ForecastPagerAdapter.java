package com.ixvetix.weather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.fragment.LiveingIndexFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the living-index card: one LiveingIndexFragment grid per page of index items.
 */
public class ForecastPagerAdapter extends FragmentStatePagerAdapter {
	private List<ArrayList<WeatherData.AppRecommend>> pages;

	public ForecastPagerAdapter(FragmentManager fm, List<ArrayList<WeatherData.AppRecommend>> pages) {
		super(fm);
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public Fragment getItem(int position) {
		return LiveingIndexFragment.newInstance(pages.get(position));
	}
}
