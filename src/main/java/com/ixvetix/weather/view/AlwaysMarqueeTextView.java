/*
 * Reports itself as focused at all times, so marquee scrolling, which TextView ties to focus,
 * keeps running even when the view never receives real focus.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A textView that marquees continuously, even if it is not focused
 */
public class AlwaysMarqueeTextView extends AppCompatTextView {
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        // The application context is passed up instead of the given one, so the view holds no
        // reference to the caller's context.
        super(context.getApplicationContext(), attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
