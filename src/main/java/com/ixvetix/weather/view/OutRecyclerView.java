/*
 * Decides touch interception from the direction of movement since the last ACTION_DOWN. Vertical
 * moves are intercepted, with the parent still allowed to take them, unless blockParentIntercept
 * is set. In that case it asks the parent not to intercept and leaves the event to its children.
 * Horizontal or zero moves are not intercepted. Each event reaching onInterceptTouchEvent is first
 * passed to the optional touch listener.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class OutRecyclerView extends RecyclerView {

    private float downX, downY;
    private boolean needIntercept = false;
    private TouchEventListener touchListener;
    private boolean blockParentIntercept = false;

    public OutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public OutRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedIntercept(boolean needIntercept){
        this.needIntercept=needIntercept;
    }


    /**
     * Returns a char code as an int. Ties, including (0, 0), give 'd'; for example dx = 5, dy =
     * -12 gives 't'.
     */
    private int getSwipeDirection(float x, float y) {
        if(Math.abs(x)>Math.abs(y)){
            //判定为水平方向滑动
            if(x>0){
                //右滑
                return 'r';
            }else{
                return 'l';
            }

        }else if(Math.abs(y)>Math.abs(x)) {

            if(y>0){
                //下滑
                return 'b';
            }else{
                return 't';
            }
        }
        return 'd';
    }

    public void setBlockParentIntercept(boolean blockParentIntercept) {
        this.blockParentIntercept = blockParentIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currX = ev.getX();
        float currY = ev.getY();
        // The listener sees every intercept-stage event, DOWN and UP included, before any decision
        // is made.
        if(touchListener!=null){
            touchListener.onTouch(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Origin for all later MOVE deltas in the same gesture.
                downX = currX;
                downY=currY;
                break;
            case MotionEvent.ACTION_MOVE:
                float differenceX = currX - downX;
                float differenceY = currY - downY;
                int swipeDirection=getSwipeDirection(differenceX,differenceY);
                switch (swipeDirection){
                    //垂直方向滑动
                    case 'b':
                    case 't':{
                        if (!blockParentIntercept){
                            //允许父容器拦截，自身拦截事件
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        }else{
                            //禁止父容器拦截，自身不拦截事件
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    }
                    case 'd':{
                        // The field is reset and then returned, so horizontal and zero moves
                        // return false whatever setNeedIntercept was given earlier.
                        setNeedIntercept(false);
                        return needIntercept;
                    }
                    //左滑动
                    case 'l':{
                        setNeedIntercept(false);
                        return needIntercept;
                    }
                    //右滑动
                    case 'r':{
                        setNeedIntercept(false);
                        return needIntercept;
                    }

                }

        }
        // DOWN, UP, CANCEL and any other action reach RecyclerView's own handling; MOVE returns
        // inside the inner switch.
        return super.onInterceptTouchEvent(ev);
    }

    public interface TouchEventListener {
        void onTouch(MotionEvent event);
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchListener = listener;
    }
}
