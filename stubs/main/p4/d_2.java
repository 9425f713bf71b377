// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): Highlight, under the obfuscated name the app calls: the
// touched entry's place on screen.
package p4;

public class d_2 {

    private final float x;
    private final float y;

    public d_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** getXPx. */
    public float i() {
        return x;
    }

    /** getYPx. */
    public float k() {
        return y;
    }
}
