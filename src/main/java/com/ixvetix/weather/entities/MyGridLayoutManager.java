/*
 * Grid layout manager whose vertical scrolling can be switched off at run time through
 * setScrollEnabled.
 */
package com.ixvetix.weather.entities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the base manager must allow vertical scrolling, so the flag can only
        // block it, never add it; horizontal scrolling ignores the flag.
        return scrollEnabled && super.canScrollVertically();
    }
}
