package com.ixvetix.weather.entities;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rowCount by columnCount cells, filled row by row within a page, with
 * pages placed side by side horizontally. Item frames are cached in content coordinates and
 * shifted by scrollOffset when placed.
 */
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

    public HorizontalPageLayoutManager(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        itemsPerPage = rowCount * columnCount;
    }

    private void updatePageCount(RecyclerView.State state) {
        // Ceiling division, for example 10 items with 2x4 per page gives 10/8 + 1 = 2 pages. A
        // rowCount or columnCount of 0 makes itemsPerPage 0 and this divides by zero.
        pageCount = state.b() / itemsPerPage + (state.b() % itemsPerPage == 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.LayoutParams E() {
        return null;
    }

    private int getContentHeight() {
        return X() - h0() - e0();
    }

    private int getContentWidth() {
        return p0() - f0() - g0();
    }

    @Override
    public void K0(RecyclerView view, RecyclerView.Recycler recycler) {
        super.K0(view, recycler);
        // Detaching from a RecyclerView resets the horizontal scroll so that the next attach
        // starts on the first page.
        scrollOffset = 0;
    }

    @Override
    public void Z0(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // With no items, every attached view is recycled and nothing else is laid out.
        if (Z() == 0) {
            m1(recycler);
            return;
        }

        if (state.e()) {
            return;
        }

        columnWidth = getContentWidth() / columnCount;
        rowHeight = getContentHeight() / rowCount;

        // These are passed as used width and height when measuring, so each child gets the room of
        // one cell. For example, 4 columns of 100 px pass 300 px as used width.
        maxColumnOffset = (columnCount - 1) * columnWidth;
        maxRowOffset = (rowCount - 1) * rowHeight;

        updatePageCount(state);
        // One full width per page after the first, so the last page can be scrolled into view.
        // With a single page this is 0.
        maxScrollOffset = (pageCount - 1) * p0();

        // All views are detached into scrap first; the loop below re-fetches each position only to
        // measure it and record its frame.
        x(recycler);
        int index = Z();

        for (int pc = 0; pc < pageCount; pc++) {
            for (int rc = 0; rc < rowCount; rc++) {
                for (int cc = 0; cc < columnCount; cc++) {
                    int pos = pc * itemsPerPage + rc * columnCount + cc;
                    // Stops on the last partial page once every item position is used. Setting rc
                    // and pc past their limits ends the outer loops too.
                    if (pos == index) {
                        rc=rowCount;
                        pc = pageCount;
                        break;
                    }
                    View view = recycler.o(pos);
                    e(view);
                    C0(view, maxColumnOffset, maxRowOffset);

                    int itemWidth = T(view);
                    int itemHeight = S(view);

                    Rect frame = itemRects.get(pos);
                    if (frame == null) {
                        frame = new Rect();
                    }
                    // Pages are offset by the content width, while maxScrollOffset steps by the
                    // full width including padding. These only match when the horizontal padding
                    // is 0.
                    int x = pc*getContentWidth() + cc * columnWidth;
                    int y = rc * rowHeight;

                    frame.set(x, y, x + itemWidth, y + itemHeight);

                    itemRects.put(pos, frame);
                }
            }
            // Measured views are recycled page by page; only the visible ones are added back by
            // fillVisibleItems.
            m1(recycler);
        }
        fillVisibleItems(recycler, state);
    }


    private void fillVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.e()) {
            return;
        }
        // The visible window in content coordinates, which is the content area shifted right by
        // the current scroll.
        Rect visibleRect = new Rect(f0()+ scrollOffset, h0(),
                p0() - f0() - g0() + scrollOffset, X() - h0() - e0());

        Rect childRect = new Rect();

        for (int j = 0; j < K(); j++) {
            View child = J(j);

            childRect.left = R(child);
            childRect.top = V(child);
            childRect.right = U(child);
            childRect.bottom = P(child);

            if (!Rect.intersects(visibleRect, childRect)) {//不可见的ItemView移除
                // Children that have scrolled fully outside the window are recycled before the
                // visible ones are added again.
                o1(child, recycler);
            }
        }

        for (int i = 0; i < Z(); i++) {
            // Every cached frame is tested, so each position below Z() must already have a frame
            // from the last layout pass. Otherwise this is null.
            if (Rect.intersects(visibleRect, itemRects.get(i))) {
                View scrap = recycler.o(i);
                e(scrap);

                C0(scrap, maxColumnOffset, maxRowOffset);

                Rect rect = itemRects.get(i);
                // Frames are stored unscrolled, so the scroll is subtracted to get the on-screen
                // position.
                A0(scrap, rect.left - scrollOffset, rect.top, rect.right - scrollOffset, rect.bottom);

            }
        }
    }

    @Override
    public boolean l() {
        return true;
    }

    @Override
    public int r(RecyclerView.State state) {
        return p0();
    }

    @Override
    public int s(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int t(RecyclerView.State state) {
        updatePageCount(state);
        // The scroll range counts whole pages, the extent is one width and the offset is
        // scrollOffset, so the scrollbar moves one page per width.
        return (pageCount * p0());
    }

    @Override
    public int y1(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Views are scrapped before shifting so that fillVisibleItems can rebuild the visible set
        // at the new offset.
        x(recycler);
        //实际要滑动的距离
        int travel = dx;

        //如果滑动到最右边
        if (scrollOffset + dx > maxScrollOffset) {
            // Clamps the movement to the range [0, maxScrollOffset]. The returned travel tells
            // RecyclerView how much was used, so an edge produces overscroll or a fling stop.
            travel = maxScrollOffset - scrollOffset;
        } else if (scrollOffset + dx < 0) {//如果滑动到最左边
            travel = -scrollOffset;
        }

        //将水平方向的偏移量+travel
        scrollOffset += travel;

        // Children move opposite to the scroll direction.
        E0(-travel);

        fillVisibleItems(recycler, state);

        return travel;
    }

}
