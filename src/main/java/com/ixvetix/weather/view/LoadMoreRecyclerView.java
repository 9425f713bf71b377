/*
 * Watches scroll-state changes and calls the registered listener once the list settles with its
 * last item in view. For linear and grid layouts "in view" means fully visible; for staggered
 * grids it is the largest of the per-span last visible positions. The loading flag and
 * requestItemCount together block repeat calls: after a request, the flag stays set until a later
 * scroll-state change sees a different item count. setLayoutManager also tells an adapter that is
 * already set that it is attached again.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView that asks its listener for more data once scrolling stops with the last item in
 * view, and that fires only once until the list's item count has changed.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private LoadMoreListener loadMoreListener;
    /**
     * Set when a request goes out and cleared once the item count differs from requestItemCount.
     */
    private boolean loading = false;
    /**
     * Item count captured when the last request was sent, compared on each scroll-state change to
     * detect that new data arrived.
     */
    private int requestItemCount;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener(context);
    }

    private void initScrollListener(Context context) {
        // Registered from both constructors, so every instance carries this listener from
        // creation.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 判断是否滑动到底部
                if (recyclerView == null || recyclerView.getLayoutManager() == null) {
                    return;
                }

                // This is the only place the flag is cleared. For example, 20 items requested and
                // the adapter grows to 30: the next state change clears it. If the count stays at
                // 20, the listener is not called again.
                if (loading && recyclerView.getLayoutManager().getItemCount() != requestItemCount) {
                    loading = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Stays -1 for layout managers outside both branches. With zero items,
                    // itemCount - 1 is also -1, so an idle state on an empty list still sends a
                    // request.
                    int lastVisibleItemPosition = -1;

                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // One entry per span. Example: spans reporting {18, 19} give 19, which
                        // matches the last index of a 20-item list.
                        int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
                        int max = Integer.MIN_VALUE;
                        for (int pos : lastPositions) {
                            if (pos > max) {
                                max = pos;
                            }
                        }
                        lastVisibleItemPosition = max;
                    }

                    // 当滑动到列表底部时，lastVisibleItemPosition会等于item总数减1
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        // 滑动到底部时的逻辑
                        if (loadMoreListener != null) {
                            loading = true; // 设置标志，表明加载更多数据的请求已经发出
                            // Stored before onAction, so a listener that appends items
                            // synchronously still leaves the count different from this value.
                            requestItemCount = layoutManager.getItemCount();
                            loadMoreListener.onAction();
                        }
                    }
                }
            }
        });
    }

    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Runs the adapter's attach callback again, so an adapter that reads the layout manager
        // there sees the new one.
        if (layout!= null && getAdapter()!= null) {
            getAdapter().onAttachedToRecyclerView(this);
        }
    }

    /**
     * Sets the listener notified when the list is scrolled to its last item.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
