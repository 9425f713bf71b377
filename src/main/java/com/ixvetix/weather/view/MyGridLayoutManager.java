package com.ixvetix.weather.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose predictive item animations can be turned off.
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
    public boolean m() {
        // When predictive animations are disabled, false is returned whatever the superclass would
        // report.
        return predictiveAnimationsEnabled && super.m();
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
