/*
 * Supplies one WeatherFragment page per city to a ViewPager and keeps a position-to-fragment map,
 * so callers can reach live pages through getCachedFragment. A map entry is added when getItem
 * creates a fragment and again when instantiateItem returns one, which also covers fragments the
 * manager restores. destroyItem removes the entry when a page is torn down.
 */
package com.ixvetix.weather.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.view.WeatherFragment;

import java.util.HashMap;
import java.util.List;

public class ForecastPagerAdapter2 extends FragmentStatePagerAdapter {
	private List<WeatherData2> cities;
	WeatherFragment.WeatherScrollListener listener;
	/**
	 * Static, so the position-to-fragment map is shared by every adapter instance; each new adapter
	 * clears it.
	 */
	public static HashMap<Integer, WeatherFragment> pageFragments = new HashMap<Integer, WeatherFragment>();

	public ForecastPagerAdapter2(FragmentManager fm, List<WeatherData2> list, WeatherFragment.WeatherScrollListener listener) {
		super(fm);
		pageFragments.clear();
		this.cities = list;
		this.listener = listener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass can return a fragment restored from saved state without calling getItem.
		// Recording it here keeps the map complete for restored pages too.
		Object item = super.instantiateItem(container, position);
		if (item instanceof WeatherFragment) {
			pageFragments.put(position, (WeatherFragment) item);
		}
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		pageFragments.remove(position);
	}
	@Override
	public int getCount() {
		// A null list reports 0 pages, so getItem is never reached with a null list.
		if (cities == null) {
			return 0;
		}
		return cities.size();
	}

	@Override
	public Fragment getItem(int position) {
		WeatherData2 city = cities.get(position);
		WeatherFragment fragment = WeatherFragment.newInstance(city.getCityId(),
				city.getLoaded());
		fragment.setScrollListener(listener);
		pageFragments.put(position, fragment);
		return fragment;
	}

	public WeatherFragment getCachedFragment(int position) {
		return pageFragments.get(position);
	}

	@Override
	public int getItemPosition(Object object){
		// POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
		// all fragments are rebuilt from the current list.
		return POSITION_NONE;
	}
}
