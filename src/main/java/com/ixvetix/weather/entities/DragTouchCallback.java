/*
 * ItemTouchHelper callback that lets RecyclerView items be dragged in any of four directions,
 * never swiped, and reports each step of a drag to a MoveListener as a from/to adapter position
 * pair. Drags start only when code asks the helper to start one, since long-press dragging is off.
 * While dragged, an item is drawn at 1.2 scale, and clearView returns it to normal size.
 */
package com.ixvetix.weather.entities;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DragTouchCallback extends ItemTouchHelper.Callback {
    private MoveListener listener;
    public DragTouchCallback(MoveListener moveListener, List<?> channelItems) {
        this.listener = moveListener;
    }

    /**
     * Every other item is a valid drop target, so a dragged item can pass over any position.
     */
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 此方法会在滑动或拖动的时候回调
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setPressed(false);
            viewHolder.itemView.setScaleX((float) 1.2);
            viewHolder.itemView.setScaleY((float) 1.2);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 此方法会在滑动和拖动完成之后回调
        super.clearView(recyclerView, viewHolder);
        // Needed because onSelectedChanged enlarged the view; without this reset a recycled view
        // would keep the 1.2 scale.
        viewHolder.itemView.setScaleX((float) 1.0);
        viewHolder.itemView.setScaleY((float) 1.0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //指定滑动方向上下左右
        final int dragFlag = ItemTouchHelper.UP
                | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT;
        //不需要移动和滑动的话参数都为0
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Returning true tells ItemTouchHelper the move has happened, so the MoveListener must reorder
     * its data and notify the adapter, or the views and the data drift apart.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //监听拖拽
        int fromPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        listener.onMove(fromPos, toPos);
        return true;
    }

    public interface MoveListener{
        public void onMove(int fromPosition, int toPosition);
    }
}
