/*
 * Lottie view that cancels its animation whenever it leaves the window and returns no saved
 * instance state, so nothing of the animation is restored after recreation.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class RecyclableLottieAnimationView extends LottieAnimationView {
    public RecyclableLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclableLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animation is cancelled every time the view leaves the window.
        cancelAnimation();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        // Returning null throws away the state the superclass has just built.
        return null;
    }
}
