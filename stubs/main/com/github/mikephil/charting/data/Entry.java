// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): one point of a line, at x with value y.
package com.github.mikephil.charting.data;

public class Entry extends e_2 {

    private final float x;

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
