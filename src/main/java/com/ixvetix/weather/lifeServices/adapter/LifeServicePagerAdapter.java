/*
 * Shows a fixed list of horoscope fragments as pager pages, using each fragment's getType() value
 * as its tab title.
 */
package com.ixvetix.weather.lifeServices.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvetix.weather.lifeServices.HoroscopeFragment;

import java.util.List;

public class LifeServicePagerAdapter extends FragmentPagerAdapter {

    private List<HoroscopeFragment> fragments;

    public LifeServicePagerAdapter(FragmentManager fm, List<HoroscopeFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
	}

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem and getPageTitle are not called on it.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getType();
    }
}
