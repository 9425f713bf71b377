/*
 * Turns an axis's value range into label positions and stores them on the shared AxisSettings
 * object. computeAxisRange is the entry point. When the chart is zoomed in vertically, it swaps
 * the given min and max for the values under the content area's top and bottom edges, read through
 * the Transformer. computeAxisValues then picks a step and fills entries, entryCount, decimals
 * and, if enabled, centeredEntries for later drawing. The constructor builds the label, grid,
 * axis-line and limit-line paints that subclasses share.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.Paint;

import chartutils.ChartUtils;
import chartutils.PointD;
import chartutils.Transformer;
import chartutils.ViewPortHandler;
import components.AxisSettings;

public abstract class AxisRenderer
        extends RendererBase {
    /**
     * Only the anti-alias flag is set here; color and size come from whoever uses getLabelPaint.
     */
    protected Paint labelPaint;
    /** paint object used for the grid-lines */
    protected Paint gridPaint;
    /** paint object for the axis line */
    protected Paint axisLinePaint;
    /** paint used for the limit lines */
    protected Paint limitLinePaint;
    /**
     * Receives every computed output; its arrays are reused and only replaced when too short, so
     * entryCount, not the array length, says how many values are valid.
     */
    protected AxisSettings axisSettings;
    protected Transformer transformer;
    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans,
                        AxisSettings axisSettings) {
        super(viewPortHandler);
        this.transformer = trans;
        this.axisSettings = axisSettings;
        // With no view-port handler all four paints stay null and their getters return null.
        if (this.viewPortHandler != null) {

            labelPaint =   new Paint(Paint.ANTI_ALIAS_FLAG);

            gridPaint = new Paint();
            gridPaint.setColor(Color.GRAY);
            gridPaint.setStrokeWidth(1f);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setAlpha(90);

            axisLinePaint = new Paint();
            axisLinePaint.setColor(Color.BLACK);
            axisLinePaint.setStrokeWidth(1f);
            axisLinePaint.setStyle(Paint.Style.STROKE);

            limitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            limitLinePaint.setStyle(Paint.Style.STROKE);
        }

    }
    public Paint getLabelPaint() {
        return labelPaint;
    }
    public void computeAxisRange(float min, float max,boolean isreverse) {
         ViewPortHandler viewPortHandler = this.viewPortHandler;

        // Only a zoomed-in Y axis with content wider than 10 uses the visible range; otherwise the
        // caller's min and max pass through unchanged.
        if (viewPortHandler != null && viewPortHandler.contentWidth() > 10f && !this.viewPortHandler.isFullyZoomedOutY()) {

            PointD p1 = transformer.getValuesByTouchPoint(this.viewPortHandler.contentLeft(),
                    this.viewPortHandler.contentTop());

            PointD p2 = transformer.getValuesByTouchPoint(this.viewPortHandler.contentLeft(),
                    this.viewPortHandler.contentBottom());
            // Screen y grows downward, so the bottom edge gives the smaller value unless the axis
            // is reversed, when top and bottom swap.
            if(!isreverse) {
                min = (float) p2.y;
                max = (float) p1.y;
            }
            else {
                min = (float) p1.y;
                max = (float) p2.y;
            }

            PointD.recycleInstance(p1);
            PointD.recycleInstance(p2);
        }
        computeAxisValues(min, max);
    }
    protected void computeAxisValues(float min, float max) {

        int labelCount = axisSettings.getLabelCount();
        double range = Math.abs(max - min);
        // A zero label count, an empty or infinite range clears both arrays and the count, so
        // renderers draw no labels.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {

            axisSettings.entries = new float[]{};
            axisSettings.centeredEntries = new float[]{};
            axisSettings.entryCount = 0;
            return;
        }
        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / (double) labelCount;
        double interval = ChartUtils.roundToNextSignificant(rawInterval);

        if (axisSettings.isGranularityEnabled()) {
            if(interval<axisSettings.getGranularity()){
                interval = axisSettings.getGranularity();
            }

        }

        // Normalize interval
        double intervalMagnitude = ChartUtils.roundToNextSignificant(Math.pow(10,
                (int) Math.log10(interval)));
        // Takes the leading digit of the step: with a step of 70 and a magnitude of 10 the digit
        // is 7, above 5, so the step becomes 100.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        // With centered labels the count starts at 1, giving one extra slot beyond the stepped
        // values.
        int n = axisSettings.isCenterAxisLabelsEnabled() ? 1 : 0;

        if (axisSettings.isForceLabelsEnabled()) {
            // Forced labels ignore the rounded step and split the range evenly: min 0, max 100, 5
            // labels gives 25 and entries 0, 25, 50, 75, 100.
            interval = ((float) range / (float) (labelCount - 1));
            axisSettings.entryCount = labelCount;

            if (axisSettings.entries.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                axisSettings.entries = new float[labelCount];
            }

            float v = min;

            for (int i = 0; i < labelCount; i++, v += interval) {
                axisSettings.entries[i] = v;
            }

            n = labelCount;
        } else {
            // no forced count
            double first = interval == 0.0 ? 0.0 : Math.ceil((double) min
                    / interval)
                    * interval;
            // Starting one step early leaves room for labels centered between entries.
            if (axisSettings.isCenterAxisLabelsEnabled()) {
                first -= interval;
            }

            // First and last snap to multiples of the step inside the range: min 3, max 95, step
            // 20 gives 20 and 80, and nextUp lifts 80 just enough that the float loop still counts
            // it, so n is 4.
            double last = interval == 0.0 ? 0.0
                    : ChartUtils.nextUp(Math.floor((double) max / interval)
                    * interval);

            if (interval != 0.0) {
                for (double f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            axisSettings.entryCount = n;

            if (axisSettings.entries.length < n) {
                // Ensure stops contains at least numStops elements.
                axisSettings.entries = new float[n];
            }

            for (int i = 0; i < n; i++) {
                // -0.0 equals 0.0, so this rewrites negative zero as positive zero before storing
                // it.
                if (first == 0.0) {
                    first = 0.0; // Fix for negative zero case (Where
                    // value == -0.0, and 0.0 == -0.0)
                }

                axisSettings.entries[i] = (float)first;
                first += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            // Decimal places follow the step's magnitude: 0.05 gives -log10 of 1.30, rounded up to
            // 2.
            axisSettings.decimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            axisSettings.decimals = 0;
        }

        if (axisSettings.isCenterAxisLabelsEnabled()) {

            if (axisSettings.centeredEntries.length < n) {
                // Ensure stops contains at least numStops elements.
                axisSettings.centeredEntries = new float[n];
            }

            // Each centered entry sits half a step after its entry: a step of 20 moves 0 to 10.
            float offset = (float) interval / 2f;

            for (int i = 0; i < n; i++) {
                // get the center position inbetween the labels
                axisSettings.centeredEntries[i] = (float) (axisSettings.entries[i] + offset);
            }
        }
    }
}
