/*
 * A white RelativeLayout that holds the day's InfoListView above an inflated header with a title
 * and an icon, and that routes touches between itself, the list and the parent CalendarScrollView.
 * init places the list with dp margins, inflates and configures the header, and loads today's
 * items. setParent must be called before any touch arrives, because dispatchTouchEvent and
 * onInterceptTouchEvent both use scrollView. While the parent is scrolled to the top, every event
 * goes straight to the list; otherwise normal dispatch applies, driven by intercepting, locked and
 * bits of flags.
 */
package com.ixvetix.weather.calendar.month;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.view.ViewCompatHelper;

import drawable.IconDrawable;

public class DayInfoPanel extends RelativeLayout
{
    /**
     * Cleared on ACTION_UP and returned by onInterceptTouchEvent as its decision.
     */
    private boolean intercepting;
    private boolean locked;
    /**
     * Set by setViewStartX; on release, when bit 0x40 of flags is set, it is kept if its size
     * exceeds flingThreshold and reset to 0 otherwise.
     */
    private int dragOffset;
    private int flags;

    public DayInfoPanel(Context context)
    {
        super(context);
        intercepting = false;
        locked = false;
        flags = 0;
        // A raw pixel count, not scaled by density, compared with the absolute value of dragOffset
        // on release.
        flingThreshold = 32;
        setBackgroundColor(-1);
        init(context);
    }

    private void init(Context context)
    {
        density = getContext().getResources().getDisplayMetrics().density;
        Calendar.getInstance();
        infoList = new InfoListView(context, Calendar.getInstance(), this);
        // The list is 450 dp tall; at density 2.0 that is 900 px, with margins of 20, 30, 6 and 6
        // px.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-1, (int)(450F * density));
        layoutparams.topMargin = (int)(10F * density);
        layoutparams.bottomMargin = (int)(15F * density);
        layoutparams.leftMargin = (int)(3F * density);
        layoutparams.rightMargin = (int)(3F * density);
        addView(infoList, layoutparams);

        android.view.LayoutInflater layoutinflater = LayoutInflater.from(context);

        // The header is inflated without a parent and added below with fixed 400 by 400 pixel
        // params that are not density-scaled.
        headerLayout = (RelativeLayout) layoutinflater.inflate(2131362016,null);
        footerLayout = (LinearLayout)headerLayout.findViewById(R.id.view_info_line);
        footerLayout.setVisibility(View.GONE);
        titleView = (TextView)headerLayout.findViewById(R.id.info_title);
        titleView.setTextColor(Color.parseColor("#a1aaaf"));
        
        ImageView imageView = (ImageView)headerLayout.findViewById(R.id.info_adviewImage);
        iconView = (ImageView)headerLayout.findViewById(R.id.info_icon);
        iconDrawable = new IconDrawable(getContext(), headerLayout);
        iconDrawable.setBackgroundColor(-328966);
        iconDrawable.setSize(0);
        iconDrawable.setColor(Color.parseColor("#dedede"));
        iconDrawable.setAlpha(255);
        
        iconView.setImageDrawable(iconDrawable);
        // The icon starts invisible even though its drawable is fully configured.
        iconView.setVisibility(View.INVISIBLE);
        
        RelativeLayout.LayoutParams layoutparams3 = new RelativeLayout.LayoutParams(400, 400);
        layoutparams3.addRule(14);
        addView(headerLayout, layoutparams3);
        infoList.setTime(Calendar.getInstance());
    }

    /**
     * Integer division halves the scroll, so a scroll of 7 moves the header by 3.
     */
    public void setIconTranslation(int i)
    {
    	ViewCompatHelper.setTranslationYCompat(headerLayout, i / 2);
    }

    /**
     * Edits the existing params in place; they are never null, because init adds the header with
     * params. With i = 300 and headerOffset at its default of 0, the margin is (300 - 0 - 350) / 2
     * = -25.
     */
    public void setHeaderMargin(int i)
    {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)headerLayout.getLayoutParams();
        layoutparams.topMargin = (i - headerOffset - 350) / 2;
    }

    /**
     * While the parent is at the top, the panel's own children never see the event; it goes to the
     * list and is always reported as handled.
     */
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        if (scrollView.isAtTop())
        {
            if (infoList != null)
                infoList.dispatchTouchEvent(motionevent);
            return true;
        } else
        {
            return super.dispatchTouchEvent(motionevent);
        }
    }

    public InfoListView getChild()
    {
        return infoList;
    }

    /**
     * ACTION_DOWN stops the parent from intercepting, then returns true if locked, or runs
     * onTouchEvent and returns intercepting. UP and CANCEL run onTouchEvent, which clears
     * intercepting on UP, and never intercept. Any other action returns false when bit 0x20 is set
     * and true when already intercepting, and otherwise evaluates onTouchEvent.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        default:
            if ((flags & 0x20) != 0)
                return false;
            if (intercepting)
                return true;
            onTouchEvent(motionevent);
            return intercepting;

        case 3: // '\003'
        case 1: // '\001'
            onTouchEvent(motionevent);
            return false;

        case 0: // '\0'
            scrollView.requestDisallowInterceptTouchEvent(true);
            break;
        }
        if (locked)
            return true;
        else
        {
            onTouchEvent(motionevent);
            return intercepting;
        }
    }

    /**
     * Returns false while locked. DOWN and MOVE are consumed. On UP with bit 0x40 set, a drag of
     * -40 against a threshold of 32 returns early with the offset kept; a drag of 10 redraws and
     * resets the offset to 0.
     */
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        if (locked)
            return false;
        switch (motionevent.getAction())
        {
        default:
            return super.onTouchEvent(motionevent);

        case 0: // '\0'
        case 2: // '\002'
            return true;

        case 1: // '\001'
            intercepting = false;
            break;
        }
        if ((flags & 0x40) != 0)
        {
            if (Math.abs(dragOffset) > flingThreshold)
                return true;
            invalidate();
            dragOffset = 0;
        }
        return true;
    }

    /**
     * Passes the same scroll view to the list, which needs it in its touch handlers.
     */
    public void setParent(CalendarScrollView calendarscrollview)
    {
        scrollView = calendarscrollview;
        infoList.setParent(calendarscrollview);
    }

    public void setTime2(Calendar calendar)
    {
        Calendar calendar1 = (Calendar)calendar.clone();
        // The list clones the calendar itself, so later changes to the caller's calendar do not
        // reach it.
        infoList.setTime(calendar);
    }

    /**
     * The fraction is truncated: 12.7 becomes 12. The view then redraws.
     */
    public void setViewStartX(float f)
    {
        dragOffset = (int)f;
        invalidate();
    }

    private ImageView iconView;
    private IconDrawable iconDrawable;
    private float density;
    private InfoListView infoList;
    private CalendarScrollView scrollView;
    private int flingThreshold;
    private TextView titleView;
    private RelativeLayout headerLayout;
    private LinearLayout footerLayout;
    private int headerOffset;
}
