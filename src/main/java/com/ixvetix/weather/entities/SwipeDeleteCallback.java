package com.ixvetix.weather.entities;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.adapter.ItemMoveAdapter;

/**
 * ItemTouchHelper callback that forwards drag and swipe events to an ItemMoveAdapter.
 */
public class SwipeDeleteCallback extends ItemTouchHelper.Callback {
    private final ItemMoveAdapter adapter;
    private int position = -1;
    boolean swipeable = false;

    public SwipeDeleteCallback(ItemMoveAdapter adapter, boolean swipeable) {
        this.adapter = adapter;
        this.swipeable = swipeable;
    }

    @Override
    public void A(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Action state 0 is idle, which means a drag or swipe has ended.
        if (actionState == 0) {
            this.adapter.onActionStateIdle(actionState);
        } else if (viewHolder instanceof VisibilityListener) {
            ((VisibilityListener) viewHolder).onItemSelected();
        }
        super.A(viewHolder, actionState);
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Items may only be dragged onto items of the same view type.
        if (viewHolder.n() != target.n()) {
            return false;
        }
        this.adapter.onItemMoved(viewHolder.l(), target.l());
        return true;
    }

    @Override
    public void B(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        this.adapter.onItemSwiped(viewHolder.l());
    }

    @Override
    public boolean q() {
        return false;
    }

    @Override
    public boolean r() {
        // Returns true unless swiping is on and the last touched item is at position 0, so the
        // first item cannot be swiped when swipeable is true.
        if (!this.swipeable || this.position != 0) {
            return true;
        }
        return false;
    }

    @Override
    public void u(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Action state 1 is skipped, so the default swipe translation is never drawn.
        if (actionState != 1) {
            super.u(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.c(recyclerView, viewHolder);
        if (viewHolder instanceof VisibilityListener) {
            ((VisibilityListener) viewHolder).onItemClear();
        }
    }

    @Override
    public int k(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.position = viewHolder.l();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // In a grid, flags 15 allow drag in all four directions with no swipe; otherwise drag
            // is up and down and the swipe flags are 48.
            return ItemTouchHelper.Callback.t(15, 0);
        }
        return ItemTouchHelper.Callback.t(3, 48);
    }
}
