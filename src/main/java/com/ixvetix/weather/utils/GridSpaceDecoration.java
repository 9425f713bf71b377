/*
 * Sets gaps between grid items without drawing anything. Each column's left and right offsets are
 * split so that neighbors add up to spacing, and every item after the first row gets spacing above
 * it.
 */
package com.ixvetix.weather.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 20;

    public GridSpaceDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Stays 1 for other layout managers, which gives each item a left and right offset of 0.
        int spanCount = 1;
        // 获取布局的列数,瀑布流或者其他用else if
        if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        } else if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        int pos = parent.getChildAdapterPosition(view); // 这个表示当前的项

        int column = pos % spanCount; //表示把每一项均分到各列中，对列数取余

        outRect.left = column * spacing / spanCount; //修改左边的距离
        // With spacing 20 and 3 columns, columns 0, 1 and 2 get left 0, 6, 13 and right 14, 7, 0,
        // so each inner gap is 20.
        outRect.right = spacing - (column + 1) * spacing / spanCount; //修改右边的距离

        // The first spanCount positions form the top row and get no top offset.
        if (pos >= spanCount) {
            outRect.top = spacing;
        }
    }
}
