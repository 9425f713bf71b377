// Stand-in for MagicIndicator's ViewPagerHelper (carried in the app's own package, not served): ties
// a MagicIndicator to a ViewPager so that the strip follows the pages.
package com.ixvetix.weather.view.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
