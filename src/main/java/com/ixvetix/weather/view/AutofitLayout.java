/*
 * A frame layout that attaches an AutofitHelper to each TextView child as it is added. It applies
 * the enabled flag, minimum size and precision read once from the layout's own XML attributes.
 * Helpers are kept in a weak map keyed by view, so an entry goes away once its view is collected.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvetix.weather.R;

import java.util.WeakHashMap;

public class AutofitLayout extends FrameLayout {

    private WeakHashMap<View, AutofitHelper> textViews = new WeakHashMap<>();

    private float maxTextSize;

    private float minTextSize;

    private boolean autoFitEnabled;

    public AutofitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public AutofitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        boolean enabled = true;
        // -1 marks an unset value, and addView only passes on values above 0.
        int minSize = -1;
        float maxSize = -1;
        if (attrs != null) {
            // Indices 0, 1 and 2 in the styleable are read as min size, precision and the enabled
            // flag; the order must match the attribute declaration. maxSize holds the precision.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyleAttr, 0);
            enabled = a.getBoolean(2, true);
            minSize = a.getDimensionPixelSize(0, -1);
            maxSize = a.getFloat(1, -1);
            a.recycle();
        }
        autoFitEnabled = enabled;
        minTextSize = minSize;
        maxTextSize = maxSize;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other ViewGroup addView overloads, which inflation also uses, route through this
        // method, so every child passes here.
        super.addView(child, index, params);
        // Only TextView children are auto-fitted; other children are left as they are.
        if (!(child instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) child;
        AutofitHelper helper = AutofitHelper.attach(textView);
        helper.setEnabled(autoFitEnabled);
        if (maxTextSize > 0) {
            helper.setPrecision(maxTextSize);
        }
        if (minTextSize > 0) {
            // minTextSize is already in pixels from getDimensionPixelSize, hence the pixel unit.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }
        textViews.put(textView, helper);
    }
}
