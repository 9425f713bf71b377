/*
 * Single-method callback that receives the RecyclerView view holder whose drag should start.
 */
package com.ixvetix.weather.entities;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
    public void startDrag(RecyclerView.ViewHolder viewHolder);
}
