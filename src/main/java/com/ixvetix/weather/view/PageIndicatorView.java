/*
 * Shows a horizontal, centered row of dot views, one per page, with the selected dot given a
 * different background. setPageCount rebuilds the row and selects the first dot; setSelectedPage
 * then updates backgrounds. setPageCount must be called first, since the dot list is created
 * there.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvetix.weather.R;

import java.util.ArrayList;
import java.util.List;
import com.ixvetix.weather.utils.AppUtils;

public class PageIndicatorView extends LinearLayout {

    private Context context = null;
    /**
     * Given in dp and replaced by pixel values in init.
     */
    private int dotSize = 6;
    private int dotMargin = 4;
    private List<View> dotViews = null;


    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        dotSize = AppUtils.dpToPx(context, dotSize);
        dotMargin = AppUtils.dpToPx(context, dotMargin);
    }

    public void setPageCount(int pageCount) {
        if (dotViews == null)
            dotViews = new ArrayList<>();
        else {
            // Dots from an earlier call are dropped both from the list and from the layout.
            dotViews.clear();
            removeAllViews();
        }

        // One LayoutParams object is shared by every dot.
        LayoutParams params = new LayoutParams(dotSize, dotSize);
        params.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
        for (int i = 0; i < pageCount; i++) {
            View dotView = new View(context);
            dotView.setBackgroundResource(R.drawable.point_normal);
            addView(dotView, params);
            dotViews.add(dotView);
        }
        // With zero pages the row stays empty and nothing is selected.
        if (dotViews.size() > 0) {
            dotViews.get(0).setBackgroundResource(R.drawable.point_select);
        }
    }

    public void setSelectedPage(int position) {
        // A position outside 0..count-1 leaves every dot in its normal state.
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == position) {
                dotViews.get(i).setBackgroundResource(R.drawable.point_select);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.point_normal);
            }
        }
    }
}
