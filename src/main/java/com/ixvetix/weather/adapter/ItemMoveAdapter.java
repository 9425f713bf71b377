package com.ixvetix.weather.adapter;

/**
 * What a drag-and-swipe touch callback tells its adapter: a row moved, a row was swiped away, or
 * the gesture ended.
 */
public interface ItemMoveAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onItemDrop(int position);
}
