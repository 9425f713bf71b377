/*
 * Draws a particle scene supplied by a subclass and animates it on a worker thread. The first
 * onDraw, when the view already has its size, calls startAnimation, which builds the scene through
 * createScene. It then starts a loop that updates the scene and the reveal radius about every 30
 * ms and sends a message so invalidate runs on the main thread. When clipCircle is set, drawing is
 * clipped to a circle growing from the centre until it passes half the longer side. Detaching
 * stops the loop, and attaching restarts it with the same scene.
 */
package com.ixvetix.weather.star;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ixvetix.weather.R;

@SuppressLint("NewApi")
public abstract class EffectAnimation extends View{
    /**
     * Null until the first onDraw; whether it is null decides if onDraw starts the animation or
     * draws.
     */
    private ParticleSystem scene = null;

    /**
     * Written on the main thread and read by the worker loop as its stop signal.
     */
    private boolean running = false;
    private Thread animThread;
    private Paint paint;
    private int starCount;
    private int color = Color.WHITE;
    private boolean filled = false;
    private boolean clipCircle = false;

    /**
     * Reveal radii in pixels, advanced by the worker and read by onDraw for the clip circle.
     */
    private int revealRadius = 0;
    private int maxRadius = 0;
    private int durationMs = 2000;

    public void setAlpha(int alpha) {}

    public EffectAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EffectAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EffectAnimation);
        // A missing count attribute reads 0, which startAnimation turns into 20 stars.
        starCount = a.getInt(R.styleable.EffectAnimation_e_shape_count, 0);
        color = a.getColor(R.styleable.EffectAnimation_e_shape_color,Color.WHITE);
        filled = a.getBoolean(R.styleable.EffectAnimation_e_fill_enable, false);
        clipCircle = a.getBoolean(R.styleable.EffectAnimation_e_clip_circle, false);
        a.recycle();


        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//软件层绘制，以支持clipPath
    }


    /**
     * Called from startAnimation after layout; the returned scene is updated on the worker thread
     * and drawn on the main thread.
     */
    protected abstract ParticleSystem createScene(int starCount,int color, boolean filled);

    /**
     * A frame whose work takes 12 ms sleeps 18 ms; a frame over 30 ms loops again at once. An
     * interrupt during the sleep ends the loop.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            while (running && !Thread.currentThread().isInterrupted()) {
                long startTime = System.currentTimeMillis();
                advance();
                handler.sendEmptyMessage(0);
                long endTime = System.currentTimeMillis();
                long diffTime = endTime - startTime;
                if (diffTime < 30) {
                    try {
                        Thread.sleep(30 - diffTime);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
    };

    /**
     * Bound to the main looper, so the worker's messages end in invalidate on the UI thread.
     */
    private Handler handler = new Handler(getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            invalidate();
        }
    };

    private void advance() {
        if (scene != null) {
            scene.update();
        }

        // Integer math makes the growth per frame over about 2 s; for example maxRadius 540 gives
        // 540*30/2000 = 8 px per frame. A maxRadius under 67 still grows by at least 1 px.
        int deltaR = Math.max(1, maxRadius * 30 / durationMs);
        revealRadius += deltaR;
        // Once past maxRadius the clip is switched off, and nothing in this class sets it again.
        if (revealRadius > maxRadius) {
            clipCircle = false;
        }
    }
    private void startAnimation() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The flag is set before the thread starts, so a later detach is not overwritten.
        running = true;
        if (starCount == 0) {
            starCount = 20;
        }

        // The reveal ends at half the longer side, e.g. 1080x1920 gives a maxRadius of 960.
        int w = getWidth() >= getHeight() ? getWidth(): getHeight();
        maxRadius = w/2;
        revealRadius = 0;
        scene = createScene(starCount, color, filled);
        animThread = new Thread(task);
        animThread.start();
    }

    /**
     * Drops any pending redraw messages.
     */
    void clearHandler() {
        if(null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the loop after its current frame; the scene stays, and a reattach restarts
        // the thread.
        running = false;
        if (animThread != null) {
            animThread.interrupt();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (scene != null) {
            running = true;
            animThread = new Thread(task);
            animThread.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (scene != null) {
            if (clipCircle) {
                Path path = new Path();
                path.addCircle(getWidth()/2, getHeight()/2, revealRadius, Path.Direction.CCW);
                canvas.save();
                canvas.clipPath(path);
                scene.draw(canvas);
                canvas.restore();
            } else {
                scene.draw(canvas);
            }
        } else {
            // With no scene yet, this frame starts the animation instead of drawing; the stars
            // appear on a later invalidate.
            startAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
