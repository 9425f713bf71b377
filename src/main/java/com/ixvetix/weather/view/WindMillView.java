/*
 * Draws a windmill: a filled hub, three blades turned by the current angle, and a stand from the
 * hub to near the bottom. All geometry is derived from the measured width in onMeasure. The blade
 * color comes from styled attribute index 0 and defaults to white. Animation is a loop of
 * messages: each TickHandler message advances the angle, invalidates the view and schedules the
 * next tick 10 ms later. The loop runs until stopAnimation removes the pending tick or the view is
 * collected.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ixvetix.weather.R;

import java.lang.ref.WeakReference;

public class WindMillView extends View {
    private int viewWidth;
    private int viewHeight;
    private float radius;
    private float bladeWidth;
    /**
     * The blade rotation in degrees. It moves by offsetAngle on each tick.
     */
    private int angle;
    private  Paint paint = new Paint();
    private Path path = new Path();
    private RectF rect = new RectF();
    private int color;
    private int centerX, centerY;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the view must be
     * created on a thread that has a looper.
     */
    private  WindMillView.TickHandler handler = new WindMillView.TickHandler(this);
    public WindMillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void drawStand(Canvas canvas){
        //init path and draw
        path.reset();
        // The stand is a trapezoid that runs from 1.5 blade widths below the hub centre down to 2
        // blade widths above the bottom. It widens from one blade width at the top to two at the
        // bottom.
        path.moveTo(centerX-bladeWidth/2,centerY+bladeWidth+(bladeWidth/2));
        path.lineTo(centerX+bladeWidth/2,centerY+bladeWidth+(bladeWidth/2));
        path.lineTo(centerX+bladeWidth,viewHeight-(bladeWidth*2));
        path.lineTo(centerX-bladeWidth,viewHeight-(bladeWidth*2));
        path.close();
        //init arc
        rect.set(centerX-bladeWidth/2,centerY+bladeWidth,centerX+bladeWidth/2,centerY+(bladeWidth*2));
        // The top arc sweeps the upper half (180 to 360 degrees) of a small oval under the hub.
        // The lower arc sweeps the bottom half (0 to 180 degrees) of an oval at the base.
        path.addArc(rect,180,180);
        rect.set(centerX-bladeWidth,viewHeight-(bladeWidth*3),centerX+bladeWidth,viewHeight-bladeWidth);
        path.addArc(rect,0,180);


        canvas.drawPath(path,paint);

    }
    private void drawHub(Canvas canvas){
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX,centerY,bladeWidth,paint);
    }
    private void drawBlades(Canvas canvas){

        canvas.save();
        path.reset();
        // The rotation applies only until restore, so the hub and stand are drawn unrotated.
        canvas.rotate(angle,centerX,centerY);
        path.moveTo(centerX,centerY-bladeWidth);
        path.lineTo(centerX,centerY-bladeWidth-radius);
        path.lineTo(centerX+bladeWidth,bladeWidth+(2*radius/3));
        path.close();
        canvas.drawPath(path,paint);
        // One blade path is drawn three times, 120 degrees apart.
        canvas.rotate(120,centerX,centerY);
        canvas.drawPath(path,paint);

        canvas.rotate(120,centerX,centerY);
        canvas.drawPath(path,paint);
        canvas.restore();


    }
    /**
     * Message handler used to schedule firing of timer animations.
     */
    static class TickHandler extends Handler {
        /**
         * The weak reference means queued ticks do not keep the view alive. Once the view is
         * collected, the tick is dropped and the loop stops.
         */
        private WeakReference<WindMillView> viewRef;

        TickHandler(WindMillView clock) {
            viewRef = new WeakReference<>(clock);
        }

        @Override
        public void handleMessage(Message m) {
            WindMillView view = viewRef.get();
            if (view != null) {
                view.advanceRotation(m);
            }
        }
    }

   public WindMillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // load the styled attributes and set their properties
        initAttributes(context, attrs);

    }

    private void advanceRotation(Message m) {
        // The angle moves by offsetAngle while it is in [0, 360). Once it reaches 360 or leaves
        // that range, it wraps back into [0, 360).
        if(angle>=0 && angle<360) {
            // Example: with offsetAngle 1, angle 359 becomes 360. On the next tick it is out of
            // range and wraps to ((360 % 360) + 360) % 360 = 0. With offsetAngle -1, angle 0
            // becomes -1 and then wraps to 359. A wrap tick does not advance the angle.
            angle += offsetAngle;
        }else {
            angle = ((angle % 360) + 360) % 360;
        }
        invalidate();
        // Rescheduling here is what keeps the animation running.
        startAnimation();
    }
    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WindMillView);
        if (typedArray != null) {
            // Without a color attribute, or with null attrs, the blades are white.
            color = typedArray.getColor(0, Color.WHITE);
            typedArray.recycle();
        }
        paint.setAntiAlias(true);
        paint.setColor(color);
    }
    public void startAnimation() {
        // Removing the pending tick first keeps repeated calls from stacking several tick chains.
        stopAnimation();
        handler.sendEmptyMessageDelayed(0,10);
    }
    public void stopAnimation() {
            handler.removeMessages(0);
    }




    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stand is drawn last, so it covers the blades where they overlap.
        drawHub(canvas);
        drawBlades(canvas);
        drawStand(canvas);

    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);



        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        viewWidth = width;
        viewHeight= height;
        // Both centre coordinates come from the width, so the hub sits a half-width down from the
        // top. Example: width 400 gives centre (200, 200), bladeWidth 10 and radius 200 - 20 =
        // 180.
        centerY = width/2;
        centerX = width/2;
        bladeWidth = width/40.0F;
        radius = (float) (centerY-(2*bladeWidth));


    }
    /**
     * 旋转速度间隔微调，正数为顺时针旋转
     */
    int offsetAngle = 1;
    /**
     * The step in degrees is applied from the next tick. A value of zero keeps the blades still
     * while the ticks keep running.
     */
    public void setOffsetAngle(int offsetAngle) {
        this.offsetAngle = offsetAngle;
    }
}
