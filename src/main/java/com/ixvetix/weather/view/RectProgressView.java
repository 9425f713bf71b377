/*
 * Draws a circular progress indicator inside a centred square. The square is a rounded rectangle
 * with a circular hole cut through it, and a pie wedge covers the part of the circle that progress
 * has not reached yet. onMeasure works out the square, hole and wedge bounds from the smaller view
 * dimension, and onDraw uses them, so nothing is drawn until a measure pass has run. setProgress
 * stores the fraction and redraws; at 1 the wedge has zero sweep.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvetix.weather.R;

public class RectProgressView extends View {
    private float progress;
    private Paint paint;
    private PorterDuffXfermode xferMode;
    private RectF roundRect;
    private RectF arcRect;
    private float sweepAngle;
    private float circleRadius;
    private float circleX,circleY;
    public RectProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public void setProgress(float p){
        progress=p;
        invalidate();
    }
    public RectProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectProgressView);
        // Attributes are read by index: index 0 is the initial progress, and index 1 is the fill
        // colour, which defaults to a translucent grey.
        progress = a.getFloat(0, 0f);
        int color = a.getColor(1, 0xEE888888);
        a.recycle();
        sweepAngle = 360 * progress;
        roundRect = new RectF();
        arcRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // XOR取两个图层的交集以外的部分绘制到画布
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // roundRect stays empty until onMeasure has seen a positive width and height, so earlier
        // draws do nothing.
        if (!roundRect.isEmpty()) {
            // 保存图层
            canvas.saveLayer(roundRect,null,Canvas.ALL_SAVE_FLAG);
            // 绘制图形1
            float radius = getHeight()/8.0f;

            // The offscreen layer saved above lets XOR combine only the circle with the rounded
            // square, so the hole comes out transparent instead of erasing what lies behind the
            // view.
            canvas.drawRoundRect(roundRect, radius, radius,
                    paint);
            // 设置图形的绘制模式
            paint.setXfermode(xferMode);
            // 绘制图形2
            canvas.drawCircle(circleX, circleY, circleRadius,
                    paint);
            // 清空绘制模式
            paint.setXfermode(null);
            // 还原画布
            canvas.restore();
            // 绘制扇形
            float sweep = 360* progress;
            sweepAngle = sweep;
            // -90 degrees is twelve o'clock, and the wedge covers the arc that is still left. For
            // example, progress 0.25 starts at 0 (three o'clock) and sweeps 270 back round to
            // twelve, leaving the first quarter open. The xfermode must already be cleared because
            // the same paint is reused.
            canvas.drawArc(arcRect, -90 + sweepAngle, 360 - sweepAngle, true,
                    paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > 0 && height > 0) {
            if (width > height) {
                // Example: a 200x100 view gives the square (50,0)-(150,100), a hole of radius 40
                // and a wedge box 60 wide centred on (100,50), so a ring of the hole shows around
                // the wedge.
                roundRect.set((width - height) / 2f, 0, (width + height) / 2f,
                        height);
                circleRadius = 0.4f*height;
                float len = height * 0.3f;
                circleX = width/2f;
                circleY = height/2f;
                arcRect.set(width/2f-len, height/2f-len, width/2f+len, height/2f+len);
            } else {
                roundRect.set(0, (height - width) / 2f, width,
                        (width + height) / 2f);
                circleRadius = 0.4f*width;
                float len = width * 0.3f;
                circleX = width/2f;
                circleY = height/2f;
                arcRect.set(width/2f-len, height/2f-len, width/2f+len, height/2f+len);
            }
        }
    }
}
