// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): LineDataSet, under the obfuscated name the app calls: one
// line's entries and how it is drawn (colour, width, straight or smoothed, dots, and the area under
// it filled with a drawable down to the fill formatter's level). Value texts and highlight lines are
// not drawn by this plain chart; their settings are accepted.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import o4.d_2;
import r4.f_2;

public class l_2 implements f_2 {

    /** Mode. */
    public enum a {
        LINEAR, HORIZONTAL_BEZIER
    }

    private final List<Entry> entries;
    private int color = 0xff8cead0;
    private float lineWidthDp = 1f;
    private boolean drawCircles = true;
    private float circleRadiusDp = 4f;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private d_2 fillFormatter;
    private a mode = a.LINEAR;

    public l_2(List<Entry> entries, String label) {
        this.entries = new ArrayList<>(entries);
    }

    /** setDrawValues: value texts are not drawn. */
    public void U0(boolean enabled) {
    }

    /** setCircleRadius, in dp. */
    public void i1(float radiusDp) {
        circleRadiusDp = radiusDp;
    }

    /** enableDashedHighlightLine: highlight lines are not drawn. */
    public void d1(float lineLength, float spaceLength, float phase) {
    }

    /** setHighlightLineWidth: highlight lines are not drawn. */
    public void e1(float width) {
    }

    /** setHighlightEnabled / setDrawHighlightIndicators: highlight lines are not drawn. */
    public void V0(boolean enabled) {
    }

    /** setHighLightColor: highlight lines are not drawn. */
    public void c1(int color) {
    }

    /** setLineWidth, in dp. */
    public void h1(float widthDp) {
        lineWidthDp = widthDp;
    }

    /** setDrawFilled. */
    public void f1(boolean filled) {
        drawFilled = filled;
    }

    /** setColor. */
    public void T0(int color) {
        this.color = color;
    }

    /** setFillDrawable. */
    public void g1(Drawable drawable) {
        fillDrawable = drawable;
    }

    /** setDrawCircles. */
    public void j1(boolean enabled) {
        drawCircles = enabled;
    }

    /** setFillFormatter. */
    public void k1(d_2 formatter) {
        fillFormatter = formatter;
    }

    /** setMode. */
    public void l1(a mode) {
        this.mode = mode;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidthDp() {
        return lineWidthDp;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }

    public float getCircleRadiusDp() {
        return circleRadiusDp;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public d_2 getFillFormatter() {
        return fillFormatter;
    }

    public a getMode() {
        return mode;
    }
}
