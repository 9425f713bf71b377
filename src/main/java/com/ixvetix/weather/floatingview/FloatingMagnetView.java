/*
 * Lets the user drag this frame with one finger. On release it glides sideways to whichever edge
 * it is nearer, and a short tap is reported to a listener. onTouchEvent records the start position
 * on down and follows the finger on move, clamping only the vertical position. On up it asks
 * PositionAnimator to slide the view to a fixed inset from the left or right limit. maxX and maxY
 * hold those limits; updateBounds recomputes them at construction and again at every touch-down.
 */
package com.ixvetix.weather.floatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixvetix.weather.utils.AppUtils;

public class FloatingMagnetView extends FrameLayout {

    /**
     * saveTouchDown sets these on ACTION_DOWN. dragTo measures finger travel from the raw screen
     * coordinates, and isQuickClick measures elapsed time from touchDownTime.
     */
    private long touchDownTime;
    private float touchDownRawX;
    private float touchDownRawY;
    private float viewStartX;
    private float viewStartY;
    private int statusBarHeight = 0;
    protected int maxX;
    private int maxY;
    Context context;

    /**
     * A single animator per view, shared by snapToEdge, which starts it, and ACTION_DOWN, which
     * stops it.
     */
    protected PositionAnimator animator;

    private MagnetViewListener magnetViewListener;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        animator = new PositionAnimator();
        statusBarHeight = AppUtils.getStatusBarHeight(getContext());
        setClickable(true);
        updateBounds();
    }


    private void moveBy(float x, float y) {
        setX(getX() + x);
        setY(getY() + y);
    }


    private void saveTouchDown(MotionEvent event) {
        viewStartX = getX();
        viewStartY = getY();
        touchDownRawX = event.getRawX();
        touchDownRawY = event.getRawY();
        touchDownTime = System.currentTimeMillis();
    }


    private void dragTo(MotionEvent event) {
        // X follows the finger with no clamping. For example, a view at 300 with the finger down
        // at raw 350 and now at 420 gives x = 370.
        float x = viewStartX + event.getRawX() - touchDownRawX;
        setX(x);
        float y = viewStartY + event.getRawY() - touchDownRawY;
        // keep the view between the status bar and the bottom limit
        if (y < statusBarHeight) {
            y = statusBarHeight;
        }
        if (y > (maxY - getHeight())) {
            y = maxY - getHeight();
        }
        setY(y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveTouchDown(event);
                // Bounds are refreshed here because getWidth() is still 0 during construction, so
                // maxX starts out as the full screen width.
                updateBounds();
                // Cancels a snap still in progress so it does not pull against the new drag.
                animator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
                // Every release snaps, and a release within 150 ms of the down also fires the
                // click, however far the finger moved.
                snapToEdge();
                if (isQuickClick()) {
                    notifyClick();
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps later MOVE and UP events coming to this view.
        // Other actions, such as ACTION_CANCEL, are ignored.
        return true;
    }

    protected void notifyClick() {
        if (magnetViewListener != null) {
            magnetViewListener.onMagnetClick(this);
        }
    }

    protected boolean isOnLeftSide() {
        // maxX is the screen width minus the view width, so this is the midpoint of the left
        // edge's travel. With a 1080 px screen and a 200 px view, maxX is 880 and middle is 440,
        // so x = 400 counts as left.
        int middle = maxX / 2;


        return getX() < middle;
    }


    protected boolean isQuickClick() {
        return System.currentTimeMillis() - touchDownTime < 150;
    }

    public void snapToEdge() {

        // The target x is 13 px in from either limit, so with maxX 880 the right target is 867. Y
        // stays where the drag left it.
        float pertitage = isOnLeftSide() ? 13f : maxX - 13;
        animator.moveTo(pertitage, getY());


    }


    protected void updateBounds() {
        maxX = AppUtils.getScreenWidth(getContext()) - getWidth();
        // maxY is the screen height less 45 density-scaled units. At 1920 px and density 3 that
        // gives 1785, and dragTo then keeps the view's top at or above 1785 minus its height.
        maxY = AppUtils.getScreenHeight(getContext()) - (int) (45 * AppUtils.getScreenDensity(context));

    }


    protected class PositionAnimator implements Runnable {
        /**
         * Bound to the main looper, so every step runs on the UI thread, where setX and setY are
         * called.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private long startTime;
        private float targetX;
        private float targetY;

        private void stop() {
            // removeCallbacks drops every queued post of this runnable, which ends the animation.
            handler.removeCallbacks(this);
        }

        void moveTo(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Once the view is detached, the step returns without reposting, which ends the
            // animation.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // move a growing share of the remaining distance until 400 ms have passed
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            // Example: 100 ms in, progress is 0.25, so moving from x 500 toward 13 shifts by
            // -121.75. At progress 1 the whole remaining distance is covered, landing exactly on
            // the target.
            float deltaX = (targetX - getX()) * progress;

            float deltaY = (targetY - getY()) * progress;

            moveBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.magnetViewListener = listener;
    }

}
