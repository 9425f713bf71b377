package com.ixvetix.weather.entities;

/**
 * A grid cell at x,y spanning span cells; a span of 0 becomes 1.
 */
public class GridItem {
    public GridPosition position;
    public int span;

    public GridItem(int x, int y, int span) {
        this.position = new GridPosition(x, y);
        this.span = span;
        if (span == 0) {
            this.span = 1;
        }
    }

}
