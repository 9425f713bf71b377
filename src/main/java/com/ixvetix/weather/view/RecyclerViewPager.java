/*
 * ViewPager that adds up how far each touch gesture moves along each axis. Once the motion is
 * mostly horizontal, it asks its parent not to intercept the rest of the gesture, so a vertically
 * scrolling parent still gets vertical drags. The totals reset on down and the decision flag
 * clears on up and cancel. Every event then goes through the normal ViewPager dispatch.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RecyclerViewPager extends ViewPager {

    private float lastY;
    private float lastX;
    private float totalDeltaX;
    private float totalDeltaY;
    /**
     * Starts true, so the very first gesture skips the direction check; up or cancel clears it for
     * later gestures.
     */
    private boolean disallowIntercept=true;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Absolute deltas add up path length, so a zig-zag counts in full even if it ends
                // where it began.
                totalDeltaX += Math.abs(curX - lastX);
                totalDeltaY += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                if(disallowIntercept)break;
                //以水平方向滑动为主时，不让父控件拦截
                if (totalDeltaY < totalDeltaX * 0.5) {
                    disallowIntercept=true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    disallowIntercept=false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                disallowIntercept=false;
                break;
            case MotionEvent.ACTION_UP:
                disallowIntercept=false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
