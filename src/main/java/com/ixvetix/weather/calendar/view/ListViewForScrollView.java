/*
 * A ListView that measures tall enough to hold all of its rows, so a surrounding ScrollView
 * scrolls it with the page.
 */
package com.ixvetix.weather.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Function: 可以整体滚动的ListView
 * <p/>
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 设置不滚动
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps size in the low 30 bits, so shifting MAX_VALUE right by two keeps the
        // mode bits clear. AT_MOST with this bound makes ListView add up every row's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
