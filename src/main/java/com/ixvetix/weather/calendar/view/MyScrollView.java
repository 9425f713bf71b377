/*
 * Reports the vertical scroll offset to a listener during a drag and during the fling that
 * follows. Each touch event reports getScrollY(). On ACTION_UP, a handler message is posted after
 * 20 ms and then re-posts itself every 5 ms while the offset keeps changing.
 */
package com.ixvetix.weather.calendar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    //定义滚动变化监听
    private ScrollListener scrollListener;

    // 定义scrollview滚动的y距离
    private int lastScrollY;

    // 触控事件
    private Handler scrollHandler = new Handler() {
        // Polling stops on the first tick where the offset equals the last recorded one; for
        // example, readings of 340 then 340 post nothing more.
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (scrollListener != null)
                scrollListener.onScrolled(scrollY);
            // 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
            if (lastScrollY != scrollY) {
                // 当滚动的最后一个距离和记录的距离相等的时候移除handler，停止整个scrollView的滚动控制
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
        }
        ;
    };

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 监听触碰事件，并回调滚动变化监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // lastScrollY is updated only when a listener is set.
        if (scrollListener != null) {
            scrollListener.onScrolled(getScrollY());
            lastScrollY = getScrollY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The 20 ms delay lets the fling begin before the first comparison.
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A null listener stops reports, but each release still runs the polling loop.
     */
    public void setScrolListener(ScrollListener scrolListener) {
        this.scrollListener = scrolListener;
    }

    public interface ScrollListener {

        void onScrolled(int scrollY);
    }
}
