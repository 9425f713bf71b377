// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the XAxis, under the obfuscated name the app calls. The
// chart draws its labels (one per granularity step, from the value formatter) above or below the
// lines in the label colour and size; axis and grid lines are not drawn.
package n4;

import o4.e_2;

public class i_2 extends AxisBase {

    /** XAxisPosition. */
    public enum a {
        TOP, BOTTOM
    }

    private a position = a.TOP;
    private int textColor = 0xff000000;
    private float textSize = 30f;
    private float granularity = 1f;
    private e_2 valueFormatter;

    /** setPosition. */
    public void T(a position) {
        this.position = position;
    }

    /** setAxisLineColor: no axis line is drawn. */
    public void h(int color) {
    }

    /** setTextColor, for the labels. */
    public void L(int color) {
        textColor = color;
    }

    /** enableGridDashedLine: no grid lines are drawn. */
    public void k(float lineLength, float spaceLength, float phase) {
    }

    /** setDrawLimitLinesBehindData: there are no limit lines. */
    public void G(boolean enabled) {
    }

    /** setGranularity: labels are drawn every this many x units. */
    public void K(float granularity) {
        this.granularity = granularity;
    }

    /** setGranularityEnabled: the granularity always applies here. */
    public void S(boolean enabled) {
    }

    /** setTextSize, in pixels. */
    public void i(float size) {
        textSize = size;
    }

    /** setValueFormatter. */
    public void O(e_2 formatter) {
        valueFormatter = formatter;
    }

    public a getPosition() {
        return position;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getGranularity() {
        return granularity;
    }

    public e_2 getValueFormatter() {
        return valueFormatter;
    }
}
