// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a YAxis, under the obfuscated name the app calls. The
// chart sets its range from the data; o() gives the bottom of that range.
package n4;

public class j_2 extends AxisBase {

    private float axisMinimum;

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /** getAxisMinimum. */
    public float o() {
        return axisMinimum;
    }
}
