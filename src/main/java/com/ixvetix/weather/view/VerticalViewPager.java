/*
 * ViewPager made vertical by remapping each touch so that vertical movement reads as horizontal
 * before the superclass sees it. Overscroll glow is turned off. The private scroller is swapped by
 * reflection for a FixedSpeedScroller with a decelerating interpolator and a duration of 400. If
 * reflection fails, the stack trace is printed and the default scroller stays.
 */
package com.ixvetix.weather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        //去掉滑动的阴影
        setOverScrollMode(OVER_SCROLL_NEVER);
        //改变滑动速度
        FixedSpeedScroller scroller = null;
        try {
            //通过反射改变mScroller的值
            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            scroller = new FixedSpeedScroller(getContext(),
                    new DecelerateInterpolator());
            //设置滚动时长
            scroller.setDuration(400);
            mScrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private MotionEvent swapXY(MotionEvent ev) {
        int width = getWidth();
        int height = getHeight();
        // Each coordinate is scaled by the other axis's ratio so it stays in bounds. In a 200x400
        // view, (20,300) becomes (150,40), and swapping again gives back (20,300), which
        // onInterceptTouchEvent relies on.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        swapXY(ev);
        boolean intercepted = super.onInterceptTouchEvent(ev);
        //ev被修改了，所以最后为了不影响它继续往子视图中传递（上面已经交换了xy，传到子视图onTouchEvent之前需要还原），需要重新还原一下
        swapXY(ev);
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swapXY(ev); // 交换xy，让竖直滑动按水平滑动处理
        // Unlike interception, the event here stays swapped after the superclass has handled it.
        return super.onTouchEvent(ev);
    }
}
