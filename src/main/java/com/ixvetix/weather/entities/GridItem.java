/*
 * Stores a grid cell's x,y position as a Point and its span, turning a span of 0 into 1.
 */
package com.ixvetix.weather.entities;

import android.graphics.Point;

public class GridItem {
    public Point position;
    public int span;

    public GridItem(int x, int y, int span) {
        this.position = new Point(x, y);
        this.span = span;
        if (span == 0) {
            this.span = 1;
        }
    }

}
