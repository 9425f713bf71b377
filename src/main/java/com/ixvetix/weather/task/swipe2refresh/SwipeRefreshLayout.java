package com.ixvetix.weather.task.swipe2refresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh container for one scrolling child. Pulling the child past its edge on the side
 * set by setDirection (it can't scroll further that way) by more than the trigger distance and
 * letting go shows the spinner on that edge and calls the listener with the direction. The
 * listener's work ends with setRefreshing(false). A disabled or refreshing layout takes no pulls.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipeDirection direction);
    }

    /** How far, in dp, a pull must go before letting go starts a refresh. */
    private static final int TRIGGER_DP = 64;

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private SwipeDirection direction = SwipeDirection.TOP;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        triggerDistance = TRIGGER_DP * density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        // Raised above the content, which is added after it.
        spinner.setTranslationZ(4 * density);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setDirection(SwipeDirection direction) {
        this.direction = direction;
        ((LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                | (direction == SwipeDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
        spinner.requestLayout();
    }

    /** The spinner takes the first colour. */
    public void setColorSchemeColors(int... colors) {
        spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = isPull(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = isPull(dy);
                }
                if (dragging) {
                    moveContent(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    moveContent(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > triggerDistance) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh(direction);
                        }
                    }
                }
                break;
        }
        return true;
    }

    /** A move of dy is a pull when it goes the set direction and the content is at that edge. */
    private boolean isPull(float dy) {
        View content = getContent();
        if (direction == SwipeDirection.TOP) {
            return dy > touchSlop && (content == null || !content.canScrollVertically(-1));
        }
        return dy < -touchSlop && (content == null || !content.canScrollVertically(1));
    }

    private void moveContent(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
