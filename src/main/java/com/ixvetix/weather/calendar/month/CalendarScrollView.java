/*
 * A vertical ScrollView that stacks a month calendar, a header strip and a day info panel in one
 * column, and reports its scroll position to listeners. init builds the column with the
 * MonthViewContainer first and the header bar second. It then starts ViewLoadTask, which later
 * appends a DayInfoPanel to the same column, so the panel always ends up last. onScrollChanged
 * passes each scroll to the registered ScrollListener and reports whether the scroll has passed
 * the current month's week threshold. It also fires a one-shot pendingListener at the end of the
 * scroll range and moves the panel's header by half the scroll.
 */
package com.ixvetix.weather.calendar.month;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixvetix.weather.utils.BaseAsyncTask;

import java.util.Calendar;

import util.DisplayUtils;

public class CalendarScrollView extends ScrollView
{
    /**
     * Defers adding the panel: doInBackground only waits and returns the column it was given, and
     * onPostExecute builds the panel and appends it to that column.
     */
    public class ViewLoadTask extends BaseAsyncTask<Object, Void, ViewGroup>
    {

        /**
         * Runs after doInBackground and receives the column it returned, so the panel is added to
         * the view that init passed in.
         */
        @Override
        protected final void onPostExecute(ViewGroup viewgroup)
        {
            super.onPostExecute(viewgroup);
            // The info panel is built on the UI thread after a 100 ms delay. Until then
            // infoContainer is null, and calls that use it, such as setDate and setInfoHeight,
            // would fail; onScrollChanged skips the panel until it exists.
            infoContainer = (DayInfoPanel) createInfoView();
            viewgroup.addView(infoContainer);
        }

        @Override
        protected final void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * aobj[0] must be a ViewGroup, because the cast fails otherwise; init passes the vertical
         * LinearLayout column.
         */
        @Override
        protected final ViewGroup doInBackground(Object... aobj)
        {
            try
            {
                // If the wait is interrupted, the stack trace is printed and the column is still
                // returned, so the panel is added anyway.
                Thread.sleep(100L);
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            return (ViewGroup)aobj[0];
        }

        /**
         * The task can be cancelled and shows no progress dialog; flag decides whether errors are
         * shown, and init passes false.
         */
        public ViewLoadTask(Context context, boolean flag)
        {
            super(context);
            setCancelable(true);
            setShowDialog(Boolean.FALSE);
            setShowError(flag);
        }
    }

    /**
     * Receives the scroll events forwarded by onScrollChanged and onOverScrolled of the outer
     * view.
     */
    public static interface ScrollListener
    {

        /**
         * Called on every scroll change: true when scrollY has reached the month view's week
         * threshold and is non-zero, false otherwise.
         */
        public abstract void onTopVisibilityChanged(boolean flag);

        public abstract void onOverScrolled2(int i, int j, boolean flag, boolean flag1);

        public abstract void onScrollChanged2(int i, int j, int k, int l);
    }


    public CalendarScrollView(Context context)
    {
        super(context);
        // Stays null unless assigned; onScrollChanged fires it once and then clears it.
        pendingListener = null;
        setId(0xe4a);
        init(context);
    }

    private boolean superFullScroll(int i)
    {
        return super.fullScroll(i);
    }

    private void init(Context context)
    {
        // Scales dp values to pixels; at density 2.0, for example, the 8 dp side padding of the
        // month view becomes 16 px.
        density = getContext().getResources().getDisplayMetrics().density;
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFadingEdgeLength(0);
        setVerticalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(false);
        setSmoothScrollingEnabled(true);
        // These two heights give getScrollRange: an expanded height of 900 and a collapsed height
        // of 300 give a range of 600.
        visibleHeight = DisplayUtils.getCollapsedHeight(context);
        screenHeight = DisplayUtils.getExpandedHeight(context);
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(1);
        monthView = new MonthViewContainer(context);
        monthView.setPadding((int)(8F * density), 0, (int)(8F * density), (int)(7F * density));
        linearlayout.addView(monthView);
        linearlayout.setGravity(17);
        linearlayout.setHorizontalGravity(1);
        // The header bar is appended after the month view; the task adds the panel later, so the
        // panel follows the header.
        addHeaderBar(context, linearlayout);
        (new ViewLoadTask(context, false)).execute(new Object[] {
            linearlayout
        });
        // ScrollView takes only one direct child, so the column is wrapped in a single
        // RelativeLayout that fills the width and wraps its content.
        RelativeLayout relativelayout = new RelativeLayout(context);
        relativelayout.addView(linearlayout, new FrameLayout.LayoutParams(-1, -2));
        addView(relativelayout, new FrameLayout.LayoutParams(-1, -2));
        ViewConfiguration viewconfiguration = ViewConfiguration.get(context);
        float f = context.getResources().getDisplayMetrics().density;
        viewconfiguration.getScaledMaximumFlingVelocity();
    }

    /**
     * Appends a bottom-aligned row holding a full-width background frame. The row is
     * getWASHeight() minus 7 dp tall, with 3 dp side margins: at density 2.0, 21 px minus 14 px
     * gives 7 px. It also builds the white 7 dp extraPaddingView that setExtraPadding shows or
     * hides.
     */
    private void addHeaderBar(Context context, ViewGroup viewgroup)
    {
        int i = (int)(7F * getContext().getResources().getDisplayMetrics().density);
        extraPaddingView = new FrameLayout(context);
        extraPaddingView.setLayoutParams(new LinearLayout.LayoutParams(-1, i));
        extraPaddingView.setBackgroundColor(-1);
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setGravity(80);
        FrameLayout framelayout = new FrameLayout(context);
        framelayout.setLayoutParams((ViewGroup.LayoutParams) new LinearLayout.LayoutParams(-1, -2));
        framelayout.setBackgroundResource(2131165865);
        linearlayout.addView(framelayout);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, getWASHeight() - i);
        layoutparams.setMargins((int)(3F * density), 0, (int)(3F * density), 0);
        linearlayout.setLayoutParams(layoutparams);
        viewgroup.addView(linearlayout);
    }

    /**
     * Gets a tracker on first use and clears an existing one, so each gesture starts with no
     * recorded movement.
     */
    private void ensureVelocityTracker()
    {
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
            return;
        } else
        {
            velocityTracker.clear();
            return;
        }
    }

    /**
     * Returns 10.5 dp in pixels, truncated: at density 3.0, 31.5 becomes 31.
     */
    private int getWASHeight()
    {
        double d = density;
        Double.isNaN(d);
        return (int)(d * 10.5D);
    }

    /**
     * Links the new panel back to this view, so the panel and its list can call isAtTop and
     * requestDisallowInterceptTouchEvent on it.
     */
    private View createInfoView()
    {
        DayInfoPanel dayinfopanel = new DayInfoPanel(getContext());
        dayinfopanel.setParent(this);
        return dayinfopanel;
    }

    /**
     * Releases the tracker and nulls the field, so the next ensureVelocityTracker obtains a fresh
     * one.
     */
    private void recycleVelocityTracker()
    {
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void setTime2(Calendar calendar)
    {
        infoContainer.setTime2(calendar);
    }

    public void fling(int i)
    {
    }

    /**
     * Goes through superFullScroll to reach the ScrollView implementation directly.
     */
    public boolean fullScroll(int i)
    {
        return superFullScroll(i);
    }

    /**
     * Needs the panel to exist; before the load task finishes, infoContainer is null.
     */
    public InfoListView getCurrentInfoList()
    {
        return infoContainer.getChild();
    }

    public int getInfoHeight()
    {
        return infoHeight;
    }

    /**
     * onScrollChanged fires pendingListener once scrollY reaches this offset.
     */
    public int getScrollRange()
    {
        return screenHeight - visibleHeight;
    }

    /**
     * The panel and its list use this to decide whether a touch goes straight to the list or
     * through normal dispatch.
     */
    public boolean isAtTop()
    {
        return getScrollY() <= 0;
    }

    public void setDate(Calendar calendar)
    {
        setTime2(calendar);
    }

    /**
     * On ACTION_DOWN it starts a fresh velocity tracker seeded with the down event; the decision
     * to intercept is left to ScrollView.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        if (motionevent.getAction() == 0)
        {
            motionevent.getY();
            ensureVelocityTracker();
            velocityTracker.addMovement(motionevent);
        }
        return super.onInterceptTouchEvent(motionevent);
    }

    protected void onOverScrolled(int i, int j, boolean flag, boolean flag1)
    {
        super.onOverScrolled(i, j, flag, flag1);
        // Each over-scroll resets the tracker, clearing an existing one or obtaining a new one,
        // before the listener is called.
        ensureVelocityTracker();
        if (scrollListener2 != null)
            scrollListener2.onOverScrolled2(i, j, flag, flag1);
    }

    protected void onScrollChanged(int i, int j, int k, int l)
    {
        super.onScrollChanged(i, j, k, l);
        int i1 = getScrollRange();
        if (scrollListener2 != null)
        {
            scrollListener2.onScrollChanged2(i, j, k, l);
            // With a threshold of 120, for example, a scrollY of 150 reports true and 0 reports
            // false; zero is excluded even if the threshold is zero or negative.
            if (j >= monthView.getWeekThresHold() && j != 0)
                scrollListener2.onTopVisibilityChanged(true);
            else
                scrollListener2.onTopVisibilityChanged(false);
        }
        // Fires only once per assignment, because the field is nulled right after the call.
        if (j >= i1 && pendingListener != null)
        {
            pendingListener.onScrollChanged2(i, j, k, l);
            pendingListener = null;
        }
        if (infoContainer != null)
            infoContainer.setIconTranslation(j);
    }

    protected void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
    }

    public void requestDisallowInterceptTouchEvent(boolean flag)
    {
        // When a child blocks interception, the tracker is released before the request reaches
        // ScrollView.
        if (flag)
            recycleVelocityTracker();
        super.requestDisallowInterceptTouchEvent(flag);
    }

    /**
     * Shows the padding view with true, VISIBLE, and removes it from layout with false, GONE, so
     * it takes no space.
     */
    public void setExtraPadding(boolean flag)
    {
        if (flag)
        {
            extraPaddingView.setVisibility(0);
            return;
        } else
        {
            extraPaddingView.setVisibility(8);
            return;
        }
    }

    /**
     * Reuses the panel's LinearLayout params when they exist and creates them only when missing.
     * It then passes the current height minus screenHeight as the header margin: 1200 minus 900
     * gives 300. Like setDate, it needs the panel to exist.
     */
    public void setInfoHeight(int i)
    {
        infoHeight = i;
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)infoContainer.getLayoutParams();
        if (layoutparams == null)
        {
            layoutparams = new LinearLayout.LayoutParams(-1, infoHeight);
            infoContainer.setLayoutParams(layoutparams);
        } else
        {
            layoutparams.height = infoHeight;
        }
        int j = getHeight();
        int k = screenHeight;
        infoContainer.setHeaderMargin(j - k);
    }

    public void setOnScrollChangedListener(ScrollListener scrollListener1)
    {
        scrollListener2= scrollListener1;
    }

    /**
     * Every touch that reaches this view is reported as handled, and ScrollView's own touch
     * handling is not called.
     */
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        return true;
    }

    private CalendarScrollView.ScrollListener scrollListener2;
    private ScrollListener pendingListener;
    /**
     * Null until ViewLoadTask's onPostExecute creates the panel.
     */
    private DayInfoPanel infoContainer;
    private int screenHeight;
    private int visibleHeight;
    private int infoHeight;
    private float density;
    private VelocityTracker velocityTracker;
    private FrameLayout extraPaddingView;
    private MonthViewContainer monthView;




}
