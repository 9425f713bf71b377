// Stand-in for MagicIndicator's IPagerTitleView (carried in the app's own package, not served): a tab
// title, told when its page is selected, deselected, entered or left.
package com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
