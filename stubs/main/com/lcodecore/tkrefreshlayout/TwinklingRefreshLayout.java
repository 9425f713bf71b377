// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): a layout around
// one scrolling child that shows the app's header above it when the child, scrolled to its top, is
// pulled down, and calls the refresh listener when the pull passes the header height on release or
// when startRefresh() is called. finishRefreshing() lets the header close. Load-more and over-scroll
// are not offered; their switches are accepted.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class TwinklingRefreshLayout extends RelativeLayout {

    private final float density;
    private final int touchSlop;
    private final FrameLayout headerContainer;
    private IHeaderView headerView;
    private RefreshListenerAdapter listener;
    private float headHeight;
    private float maxHeadHeight;
    private boolean refreshing;
    private float downY;
    private boolean pulling;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = 80 * density;
        maxHeadHeight = 120 * density;
        headerContainer = new FrameLayout(context);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setHeaderView(IHeaderView header) {
        headerContainer.removeAllViews();
        headerView = header;
        if (header != null) {
            headerContainer.addView(header.getView(),
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Height in dp at which a release starts a refresh, and at which the header rests while it runs. */
    public void setHeaderHeight(float heightDp) {
        headHeight = heightDp * density;
    }

    /** Furthest the header can be pulled, in dp. */
    public void setMaxHeadHeight(float heightDp) {
        maxHeadHeight = heightDp * density;
    }

    public void setEnableLoadmore(boolean enable) {
    }

    public void setEnableOverScroll(boolean enable) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setPull(headHeight);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        OnAnimEndListener closed = new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                refreshing = false;
                setPull(0);
                if (headerView != null) {
                    headerView.reset();
                }
                if (listener != null) {
                    listener.onFinishRefresh();
                }
            }
        };
        if (headerView != null) {
            headerView.onFinish(closed);
        } else {
            closed.onAnimEnd();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = canStartPull(event);
                break;
            default:
                break;
        }
        return pulling;
    }

    /** Takes the gesture when the content is at its top and the finger moves down past the slop. */
    private boolean canStartPull(MotionEvent event) {
        View content = content();
        return !refreshing && event.getY() - downY > touchSlop
                && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The header follows half the finger's travel, up to the maximum height.
        float pull = Math.max(0, Math.min(maxHeadHeight, (event.getY() - downY) / 2));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = canStartPull(event);
                }
                if (pulling) {
                    setPull(pull);
                    if (headerView != null) {
                        headerView.onPullingDown(pull / headHeight, maxHeadHeight, headHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pull >= headHeight) {
                        startRefresh();
                    } else {
                        if (headerView != null) {
                            headerView.onPullReleasing(0, maxHeadHeight, headHeight);
                        }
                        setPull(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerContainer) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void setPull(float pull) {
        headerContainer.getLayoutParams().height = (int) pull;
        headerContainer.requestLayout();
        View content = content();
        if (content != null) {
            content.setTranslationY(pull);
        }
    }
}
