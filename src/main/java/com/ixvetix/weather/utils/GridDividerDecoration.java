/*
 * Spaces the items of a grid RecyclerView and paints the gaps in one color. getItemOffsets reads
 * the span count from a GridLayoutManager or StaggeredGridLayoutManager and the item count from
 * the adapter. It shares the spacing between the columns, adds top space to the first row and
 * bottom space to every item. onDraw then fills a strip of that width below and to the right of
 * each attached child, so one spacing value sets both the reserved offsets and the painted strips.
 */
package com.ixvetix.weather.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {


    /**
     * Gap width in pixels, used both as an offset and as the thickness of the painted strips.
     */
    private int spacing;
    private Paint dividerPaint;

    public GridDividerDecoration(int spacing, int color) {
        this.spacing = spacing;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints before the children, so the strips lie beneath the item views and show
        // only in the offsets that getItemOffsets reserves.
        super.onDraw(c, parent, state);        //画下边和右边
        drawDividers(c, parent);    }




    private void drawDividers(Canvas c, RecyclerView parent) {
        // Only children currently attached to the RecyclerView are walked.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft();
            final int right = child.getRight();
            // The bottom strip starts past the child's bottom margin and spans the child's width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
            //画右边
            int rightTop = child.getTop();
            // The right strip runs from the child's top to spacing below its bottom, so it also
            // fills the corner where the bottom and right strips meet.
            int rightPottom = child.getBottom() + spacing;
            final int left2 = child.getRight() + params.rightMargin;
            final int rightRight = left2 + spacing;
            if (dividerPaint != null) {
                c.drawRect(left2, rightTop, rightRight, rightPottom, dividerPaint);
            }
        }
    }

    /**
     * Returns -1 for any layout manager other than the two grid types.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 总行数
            int rowCount = childCount % spanCount != 0 ? childCount / spanCount + 1 : childCount / spanCount;
            return rowCount == pos / spanCount + 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            } else {
                if ((pos + 1) % spanCount == 0)
                    return true;
            }
        }
        return false;
    }

    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = childCount - childCount % spanCount;
            // A grid position is in the first row exactly when it is below spanCount.
            if (pos / spanCount + 1 == 1) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            } else {
                if ((pos + 1) % spanCount == 0)
                    return true;
            }
        }
        return false;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获得当前位置
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        int spanCount = getSpanCount(parent);
        // getAdapter must be non-null here, since its item count is read without a check.
        int childCount = parent.getAdapter().getItemCount();
        //判断这个view是否在最后一行
        boolean isLastRow = isLastRow(parent, pos, spanCount, childCount);
        boolean isFirstRow = isFirstRow(parent, pos, spanCount, childCount);
        // 当前所在列
        int column = pos % spanCount;
        /**
         * 间距 = （列数-1）* 间距 /列数
         */
        int right = (spanCount - 1) * spacing / spanCount;

        /**
         * 动态获取偏移量
         */
        int x = column * (spacing - right);
        // First-row items get (spanCount - 1) * spacing / spanCount on top, which is 20 for
        // spacing 30 and 3 spans; the rows below rely on the bottom offset of the row above.
        int top = isFirstRow ? (spanCount - 1) * spacing / spanCount : 0;

        // right is (spanCount - 1) * spacing / spanCount, and left grows by spacing minus right
        // per column. With spacing 30 and 3 spans, columns 0, 1 and 2 get left 0, 10, 20 and right
        // 20, 10, 0, so neighbors add up to 30. Every item also gets spacing at its bottom.
        outRect.set(x, top, right - x, spacing);

    }
}
