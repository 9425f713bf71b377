/*
 * Draws a sun path as a dashed circle above a horizon at 100dp, with marker dots 13dp in from each
 * end, plus a sun bitmap. setPhase picks the mode. 0 is sunrise, with the icon on the left marker.
 * 1 is sunset, with the icon on the right marker. Any other value runs a 3-second linear animation
 * that moves the sun along the circle and redraws the part of the path already travelled as a
 * solid orange line. The geometry is fixed in dp in initPaints and does not depend on the measured
 * size, so the view needs about 240dp of width and 100dp of height to show it all. Before setPhase
 * is called, only the dashed arc and the dots are drawn.
 */
package com.ixvetix.weather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixvetix.weather.R;

public class SunriseView extends View {
    private int centerX, centerY;
    private int sunX, sunY;
    private int baseY;
    private int sunsetY;
    private int radius;
    private Paint dashedPaint;
    private Paint arcStrokePaint;
    private Paint dotPaint;
    private int leftX;
    private int rightX;
    private Paint gradientPaint;
    private Bitmap sunBitmap;
    private RectF arcRect;
    private int bitmapHalfWidth;
    private int bitmapOffsetY;
    private boolean sunriseMode;
    private boolean sunsetMode;
    private boolean animating;

    public SunriseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#eae1c7"));
        PathEffect effect = new DashPathEffect(new float[]{10, 10, 10, 10}, 0F);
        paint.setPathEffect(effect);
        dashedPaint = paint;

        arcStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcStrokePaint.setStyle(Paint.Style.STROKE);
        arcStrokePaint.setStrokeWidth(4);
        arcStrokePaint.setColor(Color.parseColor("#ff9f22"));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ff9f22"));
        dotPaint = paint;
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gradientPaint.setColor(getResources().getColor(R.color.color_ed6442));
        // The circle is centred at (120dp, 130dp) with radius 120dp, so it spans x 0..240dp and
        // reaches 10dp from the top. The horizon lies 30dp above the centre, so only a cap of the
        // circle shows above it.
        radius = dpToPx(120);
        centerX = radius;
        centerY = radius + dpToPx(10);
        leftX = centerX - radius;
        baseY = dpToPx(100);
        rightX = centerX + radius;
        sunsetY = baseY;
        sunX = leftX;
        sunY = baseY;
        arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    /**
     * The int cast truncates; e.g. 13dp at density 1.5 gives 19px.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public SunriseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    boolean flag = false;

    public void setFlag(boolean animate, boolean flag) {
        this.flag = flag;
    }

    public void setPhase(float phase) {
        // The comparisons are exact, so only 0 and exactly 1 pick the static modes; every other
        // value, including ones outside 0..1, animates.
        if (phase == 0f) {
            sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sunrise);
            bitmapHalfWidth = sunBitmap.getWidth() / 2;
            // A full-height offset puts the icon's bottom edge on its anchor point; the animated
            // mode uses half the height so the icon is centred on the sun position.
            bitmapOffsetY = sunBitmap.getHeight();
            sunriseMode = true;
            animating = false;
            sunsetMode = false;
            invalidate();
        } else if (phase == 1f) {
            sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sunrise);
            bitmapHalfWidth = sunBitmap.getWidth() / 2;
            bitmapOffsetY = sunBitmap.getHeight();
            sunriseMode = false;
            animating = false;
            sunsetMode = true;
            sunX = rightX;
            sunY = sunsetY;
            invalidate();
        } else {
            sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sunrise);
            bitmapHalfWidth = sunBitmap.getWidth() / 2;
            bitmapOffsetY = sunBitmap.getHeight() / 2;
            sunriseMode = false;
            animating = true;
            sunsetMode = false;
            // Angles are in degrees, clockwise from +x with y pointing down, so 210 is upper-left,
            // 270 straight up and 330 upper-right.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(210f, 330f);
            valueAnimator.setDuration(3000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (Float) animation.getAnimatedValue();
                    // The animator always runs the full 3 seconds, but the sun stops moving once
                    // the angle passes 210 + phase*120. For example, phase 0.5 stops at 270: sunX
                    // = centerX and sunY = centerY - radius = 10dp. A negative phase makes every
                    // update return here.
                    if (animatedValue - 210f > phase * 120) {
                        return;
                    }
                    sunX = centerX + (int) (radius * Math.cos((double) animatedValue * 3.14 / 180));
                    sunY = centerY + (int) (radius * Math.sin((double) animatedValue * 3.14 / 180));
                    invalidate();
                }
            });
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            canvas.save();
            canvas.drawCircle(leftX + dpToPx(13), baseY, dpToPx(3), dotPaint);
            canvas.drawCircle(rightX - dpToPx(13), baseY, dpToPx(3), dotPaint);
            // First the drawing is limited to the area above the horizon between the two ends.
            // Then a box around the sun, half the bitmap's width wide and bitmapOffsetY tall, is
            // cut out so the path does not run through the icon.
            canvas.clipRect(leftX, 0, rightX, baseY, Region.Op.INTERSECT);
            canvas.clipRect(sunX - bitmapHalfWidth / 2, sunY - bitmapOffsetY / 2, sunX + bitmapHalfWidth / 2, sunY + bitmapOffsetY / 2, Region.Op.DIFFERENCE);

            dashedPaint.setColor(Color.parseColor("#eae1c7"));
            // useCenter is true, so this is a wedge from 200 to 340 degrees; only the parts inside
            // the current clip appear.
            canvas.drawArc(arcRect, 200, 140, true, dashedPaint);

            Shader gradient = new LinearGradient(sunX, 0, sunX, getMeasuredHeight(), Color.parseColor("#fdf8e6"), Color.parseColor("#fdf8e6"), Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);

            // Another clip to the left of sunX limits the solid orange copy to the part of the
            // path already travelled.
            canvas.clipRect(leftX, 0, sunX, baseY, Region.Op.INTERSECT);
            canvas.drawArc(arcRect, 200, 140, true, arcStrokePaint);
            // The clip is restored before the bitmap is drawn, so the cut-out does not hide the
            // icon.
            canvas.restore();
            if (sunBitmap != null && !sunBitmap.isRecycled()) {
                canvas.drawBitmap(sunBitmap, sunX - bitmapHalfWidth, sunY - bitmapOffsetY, null);
            }
        } else if (sunriseMode || sunsetMode) {
            canvas.save();
            canvas.drawCircle(leftX + dpToPx(13), baseY, dpToPx(3), dotPaint);
            canvas.drawCircle(rightX - dpToPx(13), baseY, dpToPx(3), dotPaint);
            // Static modes cut out the same box around sunX/sunY, then draw the whole dashed
            // circle clipped to the area above the horizon.
            canvas.clipRect(sunX - bitmapHalfWidth / 2, sunY - bitmapOffsetY / 2, sunX + bitmapHalfWidth / 2, sunY + bitmapOffsetY / 2, Region.Op.DIFFERENCE);
            canvas.clipRect(0, 0, getWidth(), baseY, Region.Op.INTERSECT);
            canvas.drawCircle(centerX, centerY, radius, dashedPaint);
            canvas.restore();
            if (sunBitmap != null && !sunBitmap.isRecycled()) {
                if (sunriseMode) {
                    // The icon is centred on the left dot's x, with its bottom 3dp below the
                    // horizon, level with the bottom of the dot.
                    canvas.drawBitmap(sunBitmap, leftX - bitmapHalfWidth + dpToPx(13), baseY - bitmapOffsetY + dpToPx(3), null);
                } else {
                    // sunsetY equals baseY as set in initPaints, so the sunset icon lines up with
                    // the right dot the same way.
                    canvas.drawBitmap(sunBitmap, rightX - bitmapHalfWidth - dpToPx(13), sunsetY - bitmapOffsetY + dpToPx(3), null);
                }
            }
        } else {
            canvas.save();
            canvas.drawCircle(leftX + dpToPx(13), baseY, dpToPx(3), dotPaint);
            canvas.drawCircle(rightX - dpToPx(13), baseY, dpToPx(3), dotPaint);
            // State before any setPhase call: only the markers and the dashed arc above the
            // horizon.
            canvas.clipRect(0, 0, getWidth(), baseY, Region.Op.INTERSECT);
            canvas.drawCircle(centerX, centerY, radius, dashedPaint);
            canvas.restore();
        }
    }
}
