// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the base of the chart's axes (the app names only XAxis i_2
// and YAxis j_2). This plain chart draws no grid or axis lines, so their switches are accepted.
package n4;

public class AxisBase extends ComponentBase {

    private boolean drawLabels = true;

    /** setDrawGridLines: no grid lines are drawn. */
    public void I(boolean enabled) {
    }

    /** setDrawAxisLine: no axis line is drawn. */
    public void H(boolean enabled) {
    }

    /** setDrawLabels. */
    public void J(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}
