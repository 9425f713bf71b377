// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): BaseEntry, under the obfuscated name the app calls: a value
// with the app's own object attached.
package com.github.mikephil.charting.data;

public class e_2 {

    private final float y;
    private final Object data;

    public e_2(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    /** getData. */
    public Object a() {
        return data;
    }
}
