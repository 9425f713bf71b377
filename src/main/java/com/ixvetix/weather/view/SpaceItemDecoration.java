/*
 * Item decoration for an evenly spaced grid. The horizontal gap is split so that every column gets
 * the same total inset, and every row after the first gets a top gap.
 */
package com.ixvetix.weather.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    public SpaceItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column

        // Example with spanCount 3 and spacing 30: column 0 gets left 0 and right 20, column 1
        // gets 10 and 10, column 2 gets 20 and 0. Each item is narrowed by 20 px in total.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // The first spanCount positions form the first row, which gets no top gap.
        if (position >= spanCount) {
            outRect.top = spacing; // item top
        }
    }
}
