// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a plain view that holds the line data and draws each
// line (straight or smoothed, with its filled area and dots) scaled to the data's range, with the
// x axis labels. A touch picks the entry nearest in x on the line nearest in y, tells the
// value-selected listener and draws the marker there. Zoom, drag, legend, description and borders
// are not offered; their switches are accepted.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.k_2;
import com.github.mikephil.charting.data.l_2;

import java.util.ArrayList;
import java.util.List;

import n4.ComponentBase;
import n4.b_2;
import n4.h_2;
import n4.i_2;
import n4.j_2;
import p4.d_2;
import q4.g_2;
import r4.f_2;

public class LineChart extends View implements g_2 {

    private final float density;
    private final b_2 description = new b_2();
    private final ComponentBase legend = new ComponentBase();
    private final i_2 xAxis = new i_2();
    private final j_2 axisLeft = new j_2();
    private final j_2 axisRight = new j_2();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean touchEnabled = true;
    private float extraTopOffset;
    private float extraBottomOffset;
    private s4.d_2 selectedListener;
    private h_2 marker;
    private k_2 data;
    private d_2 highlight;
    private Entry highlightedEntry;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public b_2 getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public i_2 getXAxis() {
        return xAxis;
    }

    public j_2 getAxisLeft() {
        return axisLeft;
    }

    public j_2 getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    /** In dp. */
    public void setExtraTopOffset(float offsetDp) {
        extraTopOffset = offsetDp * density;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offsetDp) {
        extraBottomOffset = offsetDp * density;
    }

    public void setOnChartValueSelectedListener(s4.d_2 listener) {
        selectedListener = listener;
    }

    public void setMarker(h_2 marker) {
        this.marker = marker;
    }

    /** Keeps the lines and sets the y axes to the values' range, with a tenth of it spare each side. */
    public void setData(k_2 data) {
        this.data = data;
        highlight = null;
        highlightedEntry = null;
        boolean any = false;
        for (l_2 set : lines()) {
            for (Entry entry : set.getEntries()) {
                if (!any) {
                    xMin = xMax = entry.getX();
                    yMin = yMax = entry.getY();
                    any = true;
                }
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        float space = yMax > yMin ? (yMax - yMin) / 10 : 1;
        yMin -= space;
        yMax += space;
        axisLeft.setAxisMinimum(yMin);
        axisRight.setAxisMinimum(yMin);
        invalidate();
    }

    private List<l_2> lines() {
        List<l_2> lines = new ArrayList<>();
        if (data != null) {
            for (f_2 set : data.getDataSets()) {
                if (set instanceof l_2) {
                    lines.add((l_2) set);
                }
            }
        }
        return lines;
    }

    private float labelSpace() {
        labelPaint.setTextSize(xAxis.getTextSize());
        return xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? labelPaint.getFontSpacing() : 0;
    }

    private float contentLeft() {
        return getPaddingLeft() + 10 * density;
    }

    private float contentRight() {
        return getWidth() - getPaddingRight() - 10 * density;
    }

    private float contentTop() {
        boolean top = xAxis.getPosition() == i_2.a.TOP;
        return getPaddingTop() + extraTopOffset + (top ? labelSpace() : 0);
    }

    private float contentBottom() {
        boolean bottom = xAxis.getPosition() == i_2.a.BOTTOM;
        return getHeight() - getPaddingBottom() - extraBottomOffset - (bottom ? labelSpace() : 0);
    }

    private float pixelX(float x) {
        if (xMax == xMin) {
            return (contentLeft() + contentRight()) / 2;
        }
        return contentLeft() + (x - xMin) / (xMax - xMin) * (contentRight() - contentLeft());
    }

    private float pixelY(float y) {
        return contentBottom() - (y - yMin) / (yMax - yMin) * (contentBottom() - contentTop());
    }

    /** getHighlightByTouchPoint: the entry nearest in x to the touch, on the line nearest in y. */
    public d_2 k(float x, float y) {
        Entry entry = C(x, y);
        return entry == null ? null : new d_2(pixelX(entry.getX()), pixelY(entry.getY()));
    }

    /** getEntryByTouchPoint. */
    public Entry C(float x, float y) {
        Entry nearest = null;
        float bestX = Float.MAX_VALUE;
        float bestY = Float.MAX_VALUE;
        for (l_2 set : lines()) {
            for (Entry entry : set.getEntries()) {
                float dx = Math.abs(pixelX(entry.getX()) - x);
                float dy = Math.abs(pixelY(entry.getY()) - y);
                if (dx < bestX - 0.5f || (Math.abs(dx - bestX) <= 0.5f && dy < bestY)) {
                    nearest = entry;
                    bestX = dx;
                    bestY = dy;
                }
            }
        }
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            highlightedEntry = C(event.getX(), event.getY());
            highlight = highlightedEntry == null ? null : k(event.getX(), event.getY());
            if (selectedListener != null) {
                if (highlight != null) {
                    selectedListener.a(highlightedEntry, highlight);
                } else {
                    selectedListener.b();
                }
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || contentRight() <= contentLeft() || contentBottom() <= contentTop()) {
            return;
        }
        for (l_2 set : lines()) {
            drawLine(canvas, set);
        }
        drawLabels(canvas);
        if (marker != null && highlight != null) {
            marker.a(highlightedEntry, highlight);
            marker.drawAt(canvas, highlight.i(), highlight.k());
        }
    }

    private void drawLine(Canvas canvas, l_2 set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        float prevX = pixelX(entries.get(0).getX());
        float prevY = pixelY(entries.get(0).getY());
        path.moveTo(prevX, prevY);
        for (int i = 1; i < entries.size(); i++) {
            float px = pixelX(entries.get(i).getX());
            float py = pixelY(entries.get(i).getY());
            if (set.getMode() == l_2.a.HORIZONTAL_BEZIER) {
                float midX = (prevX + px) / 2;
                path.cubicTo(midX, prevY, midX, py, px, py);
            } else {
                path.lineTo(px, py);
            }
            prevX = px;
            prevY = py;
        }
        if (set.isDrawFilled()) {
            float fillLevel = set.getFillFormatter() != null ? set.getFillFormatter().a(set, this) : yMin;
            Path area = new Path(path);
            area.lineTo(prevX, pixelY(fillLevel));
            area.lineTo(pixelX(entries.get(0).getX()), pixelY(fillLevel));
            area.close();
            int saved = canvas.save();
            canvas.clipPath(area);
            Drawable fill = set.getFillDrawable();
            if (fill != null) {
                fill.setBounds((int) contentLeft(), (int) contentTop(), (int) contentRight(), (int) contentBottom());
                fill.draw(canvas);
            } else {
                canvas.drawColor((set.getColor() & 0x00ffffff) | 0x55000000);
            }
            canvas.restoreToCount(saved);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(set.getLineWidthDp() * density);
        linePaint.setColor(set.getColor());
        canvas.drawPath(path, linePaint);
        if (set.isDrawCircles()) {
            linePaint.setStyle(Paint.Style.FILL);
            for (Entry entry : entries) {
                canvas.drawCircle(pixelX(entry.getX()), pixelY(entry.getY()), set.getCircleRadiusDp() * density, linePaint);
            }
        }
    }

    private void drawLabels(Canvas canvas) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled() || xAxis.getValueFormatter() == null) {
            return;
        }
        labelPaint.setTextSize(xAxis.getTextSize());
        labelPaint.setColor(xAxis.getTextColor());
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float baseline = xAxis.getPosition() == i_2.a.BOTTOM
                ? contentBottom() - metrics.ascent
                : contentTop() - metrics.descent;
        float step = Math.max(1f, xAxis.getGranularity());
        for (float x = xMin; x <= xMax; x += step) {
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), pixelX(x), baseline, labelPaint);
        }
    }
}
