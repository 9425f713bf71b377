/*
 * A translucent SurfaceView stacked above the window that hands its size and an integer alpha to a
 * pluggable RainRenderer. The renderer is supplied through setType, and sizes are recorded in
 * onSizeChanged. A renderer attached after the first layout gets no size until the view's size
 * changes again.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * @description: (处理下雨动画)
 **/
public class DynamicRainView extends SurfaceView implements SurfaceHolder.Callback  {
    private Context context;
    private RenderThread renderThread;
    private SurfaceHolder holder;
    private int viewWidth;
    private int viewHeight;
    private RainRenderer renderer;

    public DynamicRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // With the surface on top and the translucent format set below, content under the rain
        // shows through transparent pixels.
        this.setZOrderOnTop(true); // 设置动画处于最顶层
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);

    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // The size is forwarded only when a renderer is already set, so setType should come before
        // layout.
        if (renderer != null)
            renderer.setSize(context,w, h);
    }

    /**
     * This int overload is separate from View.setAlpha(float). It is ignored while no renderer is
     * set.
     */
    public void setAlpha(int alpha) {
        if (renderer != null)
            renderer.setAlpha2(alpha);
    }

    public void setType(RainRenderer renderer) {
        this.renderer = renderer;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When the surface goes away, the render thread, if one exists, is told to stop.
        if (renderThread != null) {
            renderThread.setRunning(false);
        }
    }

    /**
     * The contract for whatever draws the rain: it receives the view size in pixels and an integer
     * alpha.
     */
    public interface RainRenderer {
        void setSize(Context context, int width, int height);
        void setAlpha2(int alpha);
    }

    private class RenderThread extends Thread {
        public void setRunning(boolean running)
        {
            throw null;
        }


    }


}
