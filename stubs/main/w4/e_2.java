// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): MPPointF, under the obfuscated name the app uses: a point
// in pixels.
package w4;

public class e_2 {

    public float x;
    public float y;

    public e_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
