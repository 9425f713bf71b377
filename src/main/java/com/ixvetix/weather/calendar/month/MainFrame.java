/*
 * A RelativeLayout that reports each size change to an optional listener and then saves the new
 * width and height through DisplayUtils.saveViewSize.
 */
package com.ixvetix.weather.calendar.month;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import util.DisplayUtils;

public class MainFrame extends RelativeLayout
{
    private OnSizeChangedListener listener;

    public MainFrame(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    protected void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
        if (listener != null)
            listener.onSizeChanged2(i, j, k, l);
        // Saved on every size change, after the listener has run, using the new width i and height
        // j.
        DisplayUtils.saveViewSize(getContext(), i, j);
    }

    public MainFrame(Context context, AttributeSet attributeSet, int i)
    {
        super(context, attributeSet, i);
    }

    public static interface OnSizeChangedListener
    {

        public abstract void onSizeChanged2(int i, int j, int k, int l);
    }

}
