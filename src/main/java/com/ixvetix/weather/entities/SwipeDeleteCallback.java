/*
 * Turns ItemTouchHelper gestures into ItemMoveAdapter calls: moves between items of the same view
 * type go to onItemMove, swipes go to onItemDismiss, and the return to idle goes to onItemDrop.
 * Grid layouts allow dragging in four directions with no swipe, while other layouts allow vertical
 * drag and horizontal swipe. A long press never starts a drag, and getMovementFlags records the
 * touched position that isItemViewSwipeEnabled reads later.
 */
package com.ixvetix.weather.entities;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.adapter.ItemMoveAdapter;

public class SwipeDeleteCallback extends ItemTouchHelper.Callback {
    private final ItemMoveAdapter adapter;
    private int position = -1;
    boolean swipeable = false;

    public SwipeDeleteCallback(ItemMoveAdapter adapter, boolean swipeable) {
        this.adapter = adapter;
        this.swipeable = swipeable;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // State 0 is ACTION_STATE_IDLE, reached when a drag or swipe ends; a holder that
        // implements VisibilityListener is told when it becomes selected.
        if (actionState == 0) {
            this.adapter.onItemDrop(actionState);
        } else if (viewHolder instanceof VisibilityListener) {
            ((VisibilityListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false here means the adapter never receives a move between different view
        // types.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        this.adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        this.adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // False only when swipeable is set and the last getMovementFlags call saw adapter position
        // 0.
        if (!this.swipeable || this.position != 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // State 1 is ACTION_STATE_SWIPE, so the default translation is skipped while swiping but
        // still applied while dragging.
        if (actionState != 1) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof VisibilityListener) {
            ((VisibilityListener) viewHolder).onItemClear();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.position = viewHolder.getAdapterPosition();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // 15 is UP|DOWN|LEFT|RIGHT drag with no swipe; below, 3 is UP|DOWN drag and 48 is
            // START|END swipe.
            return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(3, 48);
    }
}
