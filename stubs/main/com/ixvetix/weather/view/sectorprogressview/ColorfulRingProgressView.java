// Stand-in for SectorProgressView's ColorfulRingProgressView (carried in the app's own package, not
// served): a ring whose arc, starting at the top and going clockwise, covers the given percent,
// shaded from the start colour to the end colour over a light grey full ring.
package com.ixvetix.weather.view.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float density;
    private float percent;
    private int fgColorStart = 0xffffe400;
    private int fgColorEnd = 0xffff4800;

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        float stroke = 8 * density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(0xffe1e1e1);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(stroke);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setFgColorStart(int color) {
        fgColorStart = color;
        invalidate();
    }

    public void setFgColorEnd(int color) {
        fgColorEnd = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (120 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = backgroundPaint.getStrokeWidth() / 2;
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * half;
        if (diameter <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        ring.set(cx - diameter / 2, cy - diameter / 2, cx + diameter / 2, cy + diameter / 2);
        canvas.drawArc(ring, 0, 360, false, backgroundPaint);
        if (percent <= 0) {
            return;
        }
        SweepGradient gradient = new SweepGradient(cx, cy, new int[]{fgColorStart, fgColorEnd},
                new float[]{0, percent / 100f});
        Matrix rotation = new Matrix();
        rotation.setRotate(-90, cx, cy);
        gradient.setLocalMatrix(rotation);
        foregroundPaint.setShader(gradient);
        canvas.drawArc(ring, -90, 360 * percent / 100f, false, foregroundPaint);
    }
}
