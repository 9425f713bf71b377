package com.ixvetix.weather.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose vertical scrolling can be turned off (the flag keeps its old name).
 */
public class MyGridLayoutManager extends GridLayoutManager {

    private boolean predictiveAnimationsEnabled = true;


    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPredictiveAnimationsEnabled(boolean enabled){
            predictiveAnimationsEnabled = enabled;

    }

    @Override
    public boolean canScrollVertically() {
        // When the flag is off, false is returned whatever the superclass would report.
        return predictiveAnimationsEnabled && super.canScrollVertically();
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
