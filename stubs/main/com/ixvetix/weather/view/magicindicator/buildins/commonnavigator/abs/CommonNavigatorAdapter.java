// Stand-in for MagicIndicator's CommonNavigatorAdapter (carried in the app's own package, not
// served): the app's source of tab titles and of the indicator.
package com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
