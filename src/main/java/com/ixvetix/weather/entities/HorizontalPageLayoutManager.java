/*
 * Lays items out as horizontally scrolling pages, each a rowCount by columnCount grid filled row
 * by row. onLayoutChildren measures every item once and caches its frame, in page coordinates, in
 * itemRects. fillVisibleItems attaches only the items whose frames meet the viewport, shifted left
 * by scrollOffset. scrollHorizontallyBy clamps movement to the range 0..maxScrollOffset and then
 * refills, and the compute methods report the offset and page range to scrollbars.
 */
package com.ixvetix.weather.entities;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    int maxScrollOffset = 0;//可以横向滑动最大值
    int scrollOffset = 0;//横向已经滑动了多少
    private SparseArray<Rect> itemRects = new SparseArray<Rect>();//所有item的区域

    int rowCount = 0; //总行数

    int columnCount = 0;//总列数

    int pageCount = 0;//总共有多少页

    int columnWidth = 0;//每一列的宽度

    int rowHeight = 0;//每一行的高度

    int maxRowOffset;

    int maxColumnOffset;

    int itemsPerPage = 0;

    /**
     * Both counts must be positive, since itemsPerPage is the divisor used when counting pages.
     */
    public HorizontalPageLayoutManager(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        itemsPerPage = rowCount * columnCount;
    }

    private void updatePageCount(RecyclerView.State state) {
        // Rounds up: 10 items at 2 rows by 4 columns give 10/8 = 1, plus 1 for the remainder, so 2
        // pages.
        pageCount = state.getItemCount() / itemsPerPage + (state.getItemCount() % itemsPerPage == 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Resetting the offset makes the first layout after reattaching start at the first page.
        scrollOffset = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        if (state.isPreLayout()) {
            return;
        }

        columnWidth = getContentWidth() / columnCount;
        rowHeight = getContentHeight() / rowCount;

        // These offsets are passed as space already used when measuring, so each child is measured
        // as if one cell remained. For example, 400 px of content and 4 columns give columnWidth
        // 100, with 300 px counted as used.
        maxColumnOffset = (columnCount - 1) * columnWidth;
        maxRowOffset = (rowCount - 1) * rowHeight;

        updatePageCount(state);
        // Scrolling stops once the last page sits at the left edge. A single page gives 0, so no
        // scrolling is possible.
        maxScrollOffset = (pageCount - 1) * getWidth();

        detachAndScrapAttachedViews(recycler);
        int index = getItemCount();

        for (int pc = 0; pc < pageCount; pc++) {
            for (int rc = 0; rc < rowCount; rc++) {
                for (int cc = 0; cc < columnCount; cc++) {
                    // Positions fill a page row by row: with 4 columns and 8 items per page, page
                    // 1, row 0, column 2 is 8 + 0 + 2 = 10.
                    int pos = pc * itemsPerPage + rc * columnCount + cc;
                    if (pos == index) {
                        // Setting rc and pc to their limits ends the row and page loops as well as
                        // the column loop left by the break, which stops a partly filled last
                        // page.
                        rc=rowCount;
                        pc = pageCount;
                        break;
                    }
                    View view = recycler.getViewForPosition(pos);
                    addView(view);
                    measureChildWithMargins(view, maxColumnOffset, maxRowOffset);

                    int itemWidth = getDecoratedMeasuredWidth(view);
                    int itemHeight = getDecoratedMeasuredHeight(view);

                    Rect frame = itemRects.get(pos);
                    if (frame == null) {
                        frame = new Rect();
                    }
                    // Frame coordinates ignore scrolling; scrollOffset is subtracted only when a
                    // view is laid out.
                    int x = pc*getContentWidth() + cc * columnWidth;
                    int y = rc * rowHeight;

                    frame.set(x, y, x + itemWidth, y + itemHeight);

                    itemRects.put(pos, frame);
                }
            }
            // Views are needed here only for measuring, so each page's views are recycled and only
            // the frames are kept.
            removeAndRecycleAllViews(recycler);
        }
        fillVisibleItems(recycler, state);
    }


    private void fillVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        // The viewport is expressed in the same page coordinates as the frames, moved right by
        // scrollOffset.
        Rect visibleRect = new Rect(getPaddingLeft()+ scrollOffset, getPaddingTop(),
                getWidth() - getPaddingLeft() - getPaddingRight() + scrollOffset, getHeight() - getPaddingTop() - getPaddingBottom());

        Rect childRect = new Rect();

        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);

            childRect.left = getDecoratedLeft(child);
            childRect.top = getDecoratedTop(child);
            childRect.right = getDecoratedRight(child);
            childRect.bottom = getDecoratedBottom(child);

            if (!Rect.intersects(visibleRect, childRect)) {//不可见的ItemView移除
                removeAndRecycleView(child, recycler);
            }
        }

        for (int i = 0; i < getItemCount(); i++) {
            // Every cached frame is tested, so each position below getItemCount() must already have a frame
            // from the last layout pass. Otherwise this is null.
            if (Rect.intersects(visibleRect, itemRects.get(i))) {
                View scrap = recycler.getViewForPosition(i);
                addView(scrap);

                measureChildWithMargins(scrap, maxColumnOffset, maxRowOffset);

                Rect rect = itemRects.get(i);
                layoutDecoratedWithMargins(scrap, rect.left - scrollOffset, rect.top, rect.right - scrollOffset, rect.bottom);

            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        updatePageCount(state);
        // The total width of all pages, set against the one-page extent and scrollOffset, drives
        // the scrollbar.
        return (pageCount * getWidth());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every attached view goes to scrap first, so fillVisibleItems re-adds the visible items
        // at positions computed from the new offset.
        detachAndScrapAttachedViews(recycler);
        //实际要滑动的距离
        int travel = dx;

        //如果滑动到最右边
        if (scrollOffset + dx > maxScrollOffset) {
            // Clamped at the right edge: at offset 700 with a maximum of 720, a dx of 50 travels
            // only 20. Returning less than dx tells RecyclerView the edge was reached.
            travel = maxScrollOffset - scrollOffset;
        } else if (scrollOffset + dx < 0) {//如果滑动到最左边
            travel = -scrollOffset;
        }

        //将水平方向的偏移量+travel
        scrollOffset += travel;

        offsetChildrenHorizontal(-travel);

        fillVisibleItems(recycler, state);

        return travel;
    }

}
