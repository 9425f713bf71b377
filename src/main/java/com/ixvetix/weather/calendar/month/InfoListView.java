/*
 * A ListView of CalendarItem entries for one date, shown through CalendarListAdapter, that shares
 * vertical drags with the parent CalendarScrollView. infoItems is handed to the adapter at
 * construction and refilled in place. setTime clones the date, rebuilds the items in type order 0,
 * 1, 2 from three AlmanacRepository builders, and notifies the adapter. When the parent is not at
 * its top, the touch handlers block the parent from intercepting. A downward pull while the list
 * already shows its top hands the gesture back to the parent.
 */
package com.ixvetix.weather.calendar.month;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import app.calendar.adapter.CalendarListAdapter;
import app.calendar.model.AlmanacRepository;
import app.calendar.model.CalendarItem;

public class InfoListView extends ListView
{

    public InfoListView(Context context, Calendar calendar, DayInfoPanel dayinfopanel)
    {
        super(context);
        infoItems = new ArrayList<CalendarItem>();
        density = getContext().getResources().getDisplayMetrics().density;
        setScrollContainer(false);
        setDivider(null);
        setCacheColorHint(0);
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(0);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setDividerHeight((int)(3F * density));
        date = Calendar.getInstance();
        // Integer.MAX_VALUE has its low three bits set, so every type is rebuilt; infoItems is
        // still empty here, so there is nothing to keep.
        loadItems(Integer.MAX_VALUE);
        adapter = new CalendarListAdapter(context, infoItems);
        setAdapter(adapter);
    }

    /**
     * Returns a new list holding the items whose type equals i, in their original order; an empty
     * input gives an empty list.
     */
    private List<CalendarItem> filterByType(List<CalendarItem> list, int i)
    {
        ArrayList<CalendarItem> arraylist = new ArrayList<CalendarItem>();
        Iterator<CalendarItem> iterator = list.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            CalendarItem calendaritem = (CalendarItem)iterator.next();
            if (calendaritem.getType() == i)
                arraylist.add(calendaritem);
        } while (true);
        return arraylist;
    }

    // Each set bit reloads one item type; the other types are kept from the previous list.
    private void loadItems(int i)
    {
        // The previous items are copied before clearing, so kept types can be copied back. With i
        // = 2, for example, type 0 is copied back, type 1 is rebuilt and type 2 is copied back,
        // and the order stays 0, 1, 2.
        ArrayList<CalendarItem> arraylist = new ArrayList<CalendarItem>();
        arraylist.addAll(infoItems);
        infoItems.clear();
        if ((i & 1) > 0)
            infoItems.addAll(AlmanacRepository.buildPlaceholder(getContext(), date));
        else
            infoItems.addAll(filterByType(arraylist, 0));
        if ((i & 2) > 0)
            infoItems.addAll(AlmanacRepository.buildHuangLiDay(getContext(), date));
        else
            infoItems.addAll(filterByType(arraylist, 1));
        if ((i & 4) > 0)
            infoItems.addAll(AlmanacRepository.buildNearbyDays(getContext(), date));
        else
            infoItems.addAll(filterByType(arraylist, 2));
        arraylist.clear();
    }

    /**
     * true lets the parent intercept and false blocks it; parentScroll must already be set.
     */
    private void setParentScrollAble(boolean flag)
    {
        parentScroll.requestDisallowInterceptTouchEvent(!flag);
    }

    public Calendar getTime()
    {
        return date;
    }

    /**
     * Without a parent, or with the parent at its top, normal ListView interception applies.
     * Otherwise ACTION_DOWN records Y and blocks the parent, and ACTION_UP lets it intercept
     * again.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {

        if (parentScroll == null || parentScroll.isAtTop())
        {
            return super.onInterceptTouchEvent(motionevent);
        } else
        {
            if (motionevent.getAction() == 0)
            {
                lastTouchY = (int)motionevent.getY();
                setParentScrollAble(false);
                return super.onInterceptTouchEvent(motionevent);
            }
            if (motionevent.getAction() == 1)
                setParentScrollAble(true);
            else
                motionevent.getAction();
            return super.onInterceptTouchEvent(motionevent);
        }

    }

    /**
     * setParent must be called first, because parentScroll is used before any null check. On MOVE,
     * k is the top of the visible part of the first child. A finger moving down with position 0
     * shown and k at most 0 hands control to the parent and returns false. With lastTouchY 200 and
     * Y 230, for example, that happens without updating lastTouchY. Any other move blocks the
     * parent.
     */
    public boolean onTouchEvent(MotionEvent motionevent)
    {

        if (parentScroll.isAtTop())
            return super.onTouchEvent(motionevent);
        View view = getChildAt(0);
        if (parentScroll != null && motionevent.getAction() == 2)
        {
            int i = (int)motionevent.getY();
            int k;
            if (view == null)
            {
                k = 0;
            } else
            {
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);
                k = rect.top;
            }
            int j = lastTouchY;
            if (j < i)
            {
                if (k <= 0 && getFirstVisiblePosition() == 0)
                {
                    setParentScrollAble(true);
                    return false;
                }
                setParentScrollAble(false);
            } else
            if (j > i)
            {
                setParentScrollAble(false);
            }
            lastTouchY = i;
        }
      
        return super.onTouchEvent(motionevent);

    }

    public void setParent(CalendarScrollView calendarscrollview)
    {
        parentScroll = calendarscrollview;
    }

    /**
     * The cloned date goes to the adapter and to every builder, then all three item types are
     * rebuilt before the adapter is notified.
     */
    public void setTime(Calendar calendar)
    {
        date = (Calendar)calendar.clone();
        adapter.setSelectedDate(date);
        loadItems(Integer.MAX_VALUE);
        adapter.notifyDataSetChanged();
    }

    private Calendar date;
    private CalendarListAdapter adapter;
    private float density;
    private ArrayList<CalendarItem> infoItems;
    /**
     * Set on ACTION_DOWN during interception and updated on each MOVE that keeps the gesture in
     * the list.
     */
    private int lastTouchY;
    private CalendarScrollView parentScroll;


}
