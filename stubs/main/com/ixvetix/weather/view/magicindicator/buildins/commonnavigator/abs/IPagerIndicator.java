// Stand-in for MagicIndicator's IPagerIndicator (carried in the app's own package, not served): the
// mark under the current tab, given the titles' bounds and the pager's scroll.
package com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<Rect> titleBounds);
}
