/*
 * Hosts two MonthView pages in a MonthFlipper and moves between them with horizontal slides. To go
 * to a date, the hidden page is filled with that date's month and then flipped to, so the two
 * pages alternate as the current one. Forward slides the new page in from the left, and backward
 * slides it in from the right. First-day setting and date listener are applied to both pages, but
 * the selected date only to the current one. setParent must be called before any touch, because
 * onInterceptTouchEvent and releaseParentTouch use scrollParent.
 */
package com.ixvetix.weather.calendar.month;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.Calendar;

import util.DisplayUtils;

public class MonthViewContainer extends RelativeLayout
{

    public MonthViewContainer(Context context)
    {
        super(context);
        // Type 1 is Animation.RELATIVE_TO_SELF, so 1.0 means one full width of the view; the Y
        // values are absolute zeros, so the slides are only horizontal.
        slideInFromRight = new TranslateAnimation(1, 1.0F, 1, 0.0F, 0, 0.0F, 0, 0.0F);
        slideOutToLeft = new TranslateAnimation(1, 0.0F, 1, -1F, 0, 0.0F, 0, 0.0F);
        slideInFromLeft = new TranslateAnimation(1, -1F, 1, 0.0F, 0, 0.0F, 0, 0.0F);
        slideOutToRight = new TranslateAnimation(1, 0.0F, 1, 1.0F, 0, 0.0F, 0, 0.0F);
        init(context);
    }

    /**
     * viewFlipper is assigned before createMonthView runs, because each MonthView is built with
     * it. After the two adds the second page is current, and it takes the focus.
     */
    private void setupFlipper(Context context)
    {
        viewFlipper = new MonthFlipper(context);
        viewFlipper.addChildView(createMonthView());
        viewFlipper.addChildView(createMonthView());
        ((View)viewFlipper.getCurrentView()).requestFocus();
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-1, baseHeight);
        viewFlipper.setBackgroundColor(0);
        addView(viewFlipper, layoutparams);
        setBackgroundResource(2131165864);
    }

    @SuppressLint("NewApi")
	private void init(Context context)
    {
        setId(12);
        firstDayType = loadFirstDayType(context);
        // Both heights come from the expanded height, and they must be set before setupFlipper,
        // which sizes the flipper and each page with baseHeight.
        maxHeight = baseHeight = DisplayUtils.getExpandedHeight(context);
        android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        setupFlipper(context);
    }

    /**
     * A stored value of 0, or no stored value, gives 2; any other stored value gives 1.
     */
    private int loadFirstDayType(Context context)
    {
        android.content.SharedPreferences sharedpreferences = context.getSharedPreferences("first_day", 0);
        if (sharedpreferences.getInt("first_day", 0) == 0)
            return 2;
        else
            return 1;
    }

    private View createMonthView()
    {
        MonthView monthview = new MonthView(getContext(), viewFlipper);
        monthview.setParent(this);
        monthview.initView(Calendar.getInstance(), firstDayType, baseHeight);
        monthview.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -2));
        monthview.setBackgroundColor(-1);
        return monthview;
    }

    private int getLineHeight()
    {
        return ((MonthView)viewFlipper.getCurrentView()).getLineHeight();
    }

    private MonthView getNextView()
    {
        return (MonthView)viewFlipper.getNextView();
    }

    /**
     * The hidden page gets the date before the flip, so it shows the target month as it becomes
     * current; the durations are set to 500 ms on every call.
     */
    public void goToDateForward(Calendar calendar, boolean flag)
    {
        getNextView().setupDates(getContext(), calendar, calendar);
        if (flag)
        {
            slideInFromLeft.setDuration(500L);
            slideOutToRight.setDuration(500L);
            viewFlipper.setInAnimation(slideInFromLeft);
            viewFlipper.setOutAnimation(slideOutToRight);
            viewFlipper.showNext();
            return;
        } else
        {
            viewFlipper.showNextInstant();
            return;
        }
    }

    public void goToDateBackward(Calendar calendar, boolean flag)
    {
        getNextView().setupDates(getContext(), calendar, calendar);
        if (flag)
        {
            slideInFromRight.setDuration(500L);
            slideOutToLeft.setDuration(500L);
            viewFlipper.setInAnimation(slideInFromRight);
            viewFlipper.setOutAnimation(slideOutToLeft);
            viewFlipper.showNext();
            return;
        } else
        {
            viewFlipper.showNextInstant();
            return;
        }
    }

    public void releaseParentTouch()
    {
        scrollParent.requestDisallowInterceptTouchEvent(false);
    }

    public MonthView getCurrentView()
    {
        return (MonthView)viewFlipper.getCurrentView();
    }

    public int getFirstDayType()
    {
        return firstDayType;
    }

    public int getMaxHeight()
    {
        return maxHeight;
    }

    public int getMinHeight()
    {
        return ((MonthView)viewFlipper.getCurrentView()).getLineHeight();
    }

    public Calendar getSelectedDate()
    {
        return ((MonthView)viewFlipper.getCurrentView()).getSelected();
    }

    public int getWeekThresHold()
    {
        MonthView monthview = (MonthView)viewFlipper.getCurrentView();
        int i = monthview.getMarginTop();
        int j = monthview.getHeight() / 6 - getLineHeight();
        int k = monthview.getCurrentLine();
        return i - j + k * (getLineHeight() + monthview.getMarginTop());
    }

    public void refreshViews()
    {
        ((MonthView)viewFlipper.getCurrentView()).refresh();
        ((MonthView)viewFlipper.getNextView()).refresh();
    }

    /**
     * On ACTION_DOWN it stops the scroll view from intercepting and never intercepts itself, so
     * the month pages get the whole gesture; releaseParentTouch lifts the block.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        if (motionevent.getAction() == 0)
            scrollParent.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Updates the field and both pages, but does not write the value back to the first_day
     * preferences.
     */
    public void setFirstDayType(int i)
    {
        firstDayType = i;
        ((MonthView)viewFlipper.getCurrentView()).setFirstDayType(i);
        ((MonthView)viewFlipper.getNextView()).setFirstDayType(i);
    }

    public void setOnDateChangedListener(WeekView.OnDateChangeListener ondatechangelistener)
    {
        ((MonthView)viewFlipper.getCurrentView()).setOnDateChangedListener(ondatechangelistener);
        ((MonthView)viewFlipper.getNextView()).setOnDateChangedListener(ondatechangelistener);
    }

    public void setParent(CalendarScrollView calendarscrollview)
    {
        scrollParent = calendarscrollview;
    }

    public void setSelectedDate(Calendar calendar)
    {
        ((MonthView)viewFlipper.getCurrentView()).setSelected(calendar);
    }

    /**
     * Same setup as the single-argument constructor: the four slides, then init.
     */
    public MonthViewContainer(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        slideInFromRight = new TranslateAnimation(1, 1.0F, 1, 0.0F, 0, 0.0F, 0, 0.0F);
        slideOutToLeft = new TranslateAnimation(1, 0.0F, 1, -1F, 0, 0.0F, 0, 0.0F);
        slideInFromLeft = new TranslateAnimation(1, -1F, 1, 0.0F, 0, 0.0F, 0, 0.0F);
        slideOutToRight = new TranslateAnimation(1, 0.0F, 1, 1.0F, 0, 0.0F, 0, 0.0F);
        init(context);
    }

    public MonthViewContainer(Context context, AttributeSet attributeSet, int i)
    {
        super(context, attributeSet, i);
        slideInFromRight = new TranslateAnimation(1, 1.0F, 1, 0.0F, 0, 0.0F, 0, 0.0F);
        slideOutToLeft = new TranslateAnimation(1, 0.0F, 1, -1F, 0, 0.0F, 0, 0.0F);
        slideInFromLeft = new TranslateAnimation(1, -1F, 1, 0.0F, 0, 0.0F, 0, 0.0F);
        slideOutToRight = new TranslateAnimation(1, 0.0F, 1, 1.0F, 0, 0.0F, 0, 0.0F);
        init(context);
    }

    /**
     * Flipper height and the value passed to each page, taken from the expanded height.
     */
    private int baseHeight;
    private TranslateAnimation slideInFromLeft;
    private TranslateAnimation slideInFromRight;
    private TranslateAnimation slideOutToLeft;
    private TranslateAnimation slideOutToRight;
    private MonthFlipper viewFlipper;
    private int firstDayType;
    /**
     * Equal to baseHeight after init; getMinHeight gives the current page's line height instead.
     */
    private int maxHeight;
    private CalendarScrollView scrollParent;
}
