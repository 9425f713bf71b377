/*
 * A FrameLayout that shows one child at a time and moves to the next child with optional
 * animations. setDisplayedChild wraps the index: past the end goes to 0 and below 0 goes to the
 * last child. updateChildren then makes the chosen child VISIBLE and every other child INVISIBLE.
 * When animating, the in-animation runs on the chosen child and calls an optional callback when it
 * ends, and the out-animation runs on children that were visible. Animations are set from outside
 * and shared across switches.
 */
package com.ixvetix.weather.calendar.month;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class MonthFlipper extends FrameLayout
{

    public MonthFlipper(Context context)
    {
        super(context);
        currentIndex = 0;
        inAnimation = null;
        outAnimation = null;
    }

    /**
     * With two children, showNext from index 1 asks for 2, which wraps to 0. If a child had focus
     * before the switch, focus is requested again afterwards.
     */
    private void setDisplayedChild(int i, boolean flag, Runnable runnable)
    {
        currentIndex = i;
        if (i >= getChildCount())
            currentIndex = 0;
        else
        if (i < 0)
            currentIndex = getChildCount() - 1;
        boolean hasfocus;
        if (getFocusedChild() != null)
            hasfocus = true;
        else
            hasfocus = false;
        updateChildren(currentIndex, flag, runnable);
        if (hasfocus)
            requestFocus(2);
    }

    /**
     * The listener is set on the shared inAnimation and replaces any earlier one. The callback
     * therefore runs only when flag is true and an in-animation is set; otherwise it never runs.
     */
    private void updateChildren(int i, boolean flag, final Runnable onEnd)
    {
        int j = getChildCount();
        for(int k = 0; k < j; k++)
        {
            View view = getChildAt(k);
            if(k == i)
            {
                if(flag)
                {
                    if(inAnimation != null)
                    {
                        inAnimation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

                            public void onAnimationEnd(Animation animation)
                            {
                                if(onEnd != null)
                                    onEnd.run();
                            }

                            public void onAnimationRepeat(Animation animation)
                            {
                            }

                            public void onAnimationStart(Animation animation)
                            {
                            }

                        }
);
                        view.startAnimation(inAnimation);
                    }
                }
                view.setVisibility(View.VISIBLE);
                continue;
            }
            // The out-animation plays only on children that were visible; an in-animation left on
            // a hidden child is cleared instead.
            if(flag && outAnimation != null && view.getVisibility() == 0)
                view.startAnimation(outAnimation);
            else
            if(view.getAnimation() == inAnimation)
                view.clearAnimation();
            view.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * After each add the newest child becomes current, without animation; after two adds the
     * second child, index 1, is shown.
     */
    public void addChildView(View view)
    {
        addView(view);
        if(getChildCount() == 1)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.INVISIBLE);
        setDisplayedChild(getChildCount() - 1, false, null);
    }

    public View getCurrentView()
    {
        return getChildAt(currentIndex);
    }

    public Animation getInAnimation()
    {
        return inAnimation;
    }

    /**
     * Returns the child at index 1 when the current index is 0, and index 0 otherwise, so it fits
     * exactly two children.
     */
    public View getNextView()
    {
        int i;
        if(currentIndex == 0)
            i = 1;
        else
            i = 0;
        return getChildAt(i);
    }

    public Animation getOutAnimation()
    {
        return outAnimation;
    }

    protected void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
    }

    public void setBackgroundColor(int i)
    {
        super.setBackgroundColor(i);
    }

    public void setCatch(boolean flag)
    {
    }

    public void setInAnimation(Animation animation)
    {
        inAnimation = animation;
    }

    public void setOutAnimation(Animation animation)
    {
        outAnimation = animation;
    }

    public void showNext()
    {
        // An animated step forward; showNextInstant makes the same step without animation, and
        // showNextWithCallback also runs a callback when the in-animation ends.
        setDisplayedChild(currentIndex + 1, true, null);
    }

    public void showNextInstant()
    {
        setDisplayedChild(currentIndex + 1, false, null);
    }

    public void showNextWithCallback(Runnable runnable)
    {
        setDisplayedChild(currentIndex + 1, true, runnable);
    }

    private int currentIndex;
    private Animation inAnimation;
    private Animation outAnimation;
}
