/*
 * A RecyclerView that takes horizontal drags away from its children. DOWN records the start point
 * and clears needIntercept. Each MOVE classifies the dominant axis of the displacement from that
 * start, and a horizontal result sets the flag. MOVE returns the flag itself, while DOWN and all
 * other actions fall through to RecyclerView's own interception.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {
    private boolean needIntercept = false;

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Codes per the case comments below: 114 right, 108 left, 98 down, 116 up. A tie between the
     * axes, including no movement, takes the vertical branch, so (0, 0) gives 116. Example: dx =
     * 30, dy = -10 gives 114.
     */
    private int getSwipeDirection(float x1, float y1) {
        int swipeDirection = 0;
        if (Math.abs(x1) > Math.abs(y1)) {
            if (x1 > 0)
                swipeDirection = 114;
            else
                swipeDirection = 108;
        } else {
            if (y1 > 0)
                swipeDirection = 98;
            else
                swipeDirection = 116;
        }
        return swipeDirection;
    }

    /**
     * 手指按下屏幕的坐标，要放在成员变量
     */
    private float downX;
    private float downY;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float moveX = e.getX();
        float moveY = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录第一次的坐标
                downX = moveX;
                downY = moveY;
                // Clearing the flag on every DOWN makes each gesture start out not intercepted.
                setNeedIntercept(false);
                break;
            case MotionEvent.ACTION_MOVE:
                //记录后一次的坐标
                int swipeDirection = getSwipeDirection(moveX-downX, moveY-downY);

                // 左右滑动时
                switch (swipeDirection) {
// 向下滑动
                    case 98:
                        // Vertical moves leave the flag unchanged, so the gesture keeps whatever
                        // state a horizontal move already set.
                        break;
// 向上滑动
                    case 116:
                        break;
// 向左滑动
                    case 108:
                        // needIntercept is reset on each DOWN, so once a horizontal move has been seen
                        // the later MOVEs of that gesture are intercepted.
                        setNeedIntercept(true);
                        break;

// 向右滑动
                    case 114:
                        setNeedIntercept(true);
                        break;
                    default:
                        break;

                }
                // MOVE events skip super, so RecyclerView's own interception logic is not
                // consulted for them.
                return needIntercept;
        }

        // DOWN still reaches super here, so RecyclerView records the gesture start for its own
        // scrolling.
        return super.onInterceptTouchEvent(e);

    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }
}
