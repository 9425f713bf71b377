package com.ixvetix.weather.calendar.view.picker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items with the current item in the middle row, between two lines and
 * followed by the label. Dragging or flinging rolls the items; every change of the current item,
 * by touch or by setCurrentItem, is reported to the changing listeners as (wheel, old, new). A
 * cyclic wheel wraps around, a plain one stops at its first and last item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final TextPaint itemPaint;
    private final TextPaint centerPaint;
    private final Paint linePaint;
    private final int itemHeight;
    private final int minFlingVelocity;

    /** How far, in pixels, the items are moved down from their rest position. */
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private final OverScroller scroller;
    private int lastScrollerY;
    private ValueAnimator settleAnimator;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(18 * scaledDensity);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(0xff999999);
        centerPaint = new TextPaint(itemPaint);
        centerPaint.setColor(0xff333333);
        linePaint = new Paint();
        linePaint.setColor(0xffdddddd);
        itemHeight = (int) (itemPaint.getTextSize() * 2);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        scroller = new OverScroller(context);
    }

    /** A current item past the new adapter's end moves to its last item. */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        requestLayout();
        invalidate();
        int count = itemCount();
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index out of range wraps on a cyclic wheel and is ignored on a plain one. Animated, the
     * items roll from the old item to the new one.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        int old = currentItem;
        if (index == old) {
            return;
        }
        select(index);
        if (animated) {
            // At most half the visible rows away, so the rolling items stay in view.
            int rows = Math.max(-VISIBLE_ITEMS / 2, Math.min(VISIBLE_ITEMS / 2, index - old));
            offset = rows * itemHeight;
            settle();
        } else {
            offset = 0;
            invalidate();
        }
    }

    private int itemCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    private void select(int index) {
        int count = itemCount();
        index = (index % count + count) % count;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** Moves the items by dy pixels; the current item follows the row nearest the middle. */
    private void scrollItems(float dy) {
        int count = itemCount();
        offset += dy;
        while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
            offset -= itemHeight;
            select(currentItem - 1);
        }
        while (offset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
            offset += itemHeight;
            select(currentItem + 1);
        }
        if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
            offset = 0;
        }
        invalidate();
    }

    /** Rolls the current item back to the middle row. */
    private void settle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofFloat(offset, 0);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                if (settleAnimator != null) {
                    // A roll still under way jumps to its end.
                    settleAnimator.end();
                }
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollItems(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * 1000, itemHeight * 1000);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = (adapter != null ? adapter.getMaxLength() : 0) + (label != null ? label.length() : 0) + 2;
        int width = (int) (itemPaint.getTextSize() * chars) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = itemCount();
        // One extra row on each side, for the rows sliding in.
        int rows = VISIBLE_ITEMS / 2 + 1;
        for (int row = -rows; row <= rows && count > 0; row++) {
            int index = currentItem + row;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float rowY = centerY + row * itemHeight + offset;
            boolean middle = Math.abs(rowY - centerY) < itemHeight / 2f;
            TextPaint paint = middle ? centerPaint : itemPaint;
            float baseline = rowY - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, paint);
            if (middle && label != null) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, centerX + paint.measureText(text) / 2, baseline, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }
}
