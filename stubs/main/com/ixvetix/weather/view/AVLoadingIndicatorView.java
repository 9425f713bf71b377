// Stand-in for AVLoadingIndicatorView (com.wang.avi, carried in the app's own package, not served): a
// view that shows a loading indicator drawable and keeps it animating while the view is shown.
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private Drawable indicator;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(Drawable indicator) {
        if (this.indicator instanceof Animatable) {
            ((Animatable) this.indicator).stop();
        }
        this.indicator = indicator;
        updateAnimation();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (!(indicator instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) indicator;
        if (isAttachedToWindow() && isShown()) {
            if (!animatable.isRunning()) {
                animatable.start();
                invalidate();
            }
        } else {
            animatable.stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicator == null) {
            return;
        }
        indicator.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        indicator.draw(canvas);
        if (indicator instanceof Animatable && ((Animatable) indicator).isRunning()) {
            postInvalidateOnAnimation();
        }
    }
}
