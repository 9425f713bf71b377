/*
 * Pull-to-refresh header showing one icon that grows and turns as the user pulls, spins while
 * refreshing and stops on reset. The refresh layout drives it through the header callbacks. Every
 * constructor chains to the three-argument one, which stores the context and builds the icon and
 * its animation.
 */
package com.ixvetix.weather.entities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvetix.weather.R;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class WeatherRefreshHeader extends FrameLayout implements IHeaderView {
    private ImageView refreshImage;
    private Context context;
    private int iconSize;
    private RotateAnimation rotateAnimation;

    public WeatherRefreshHeader(Context context) {
        this(context, null);
        this.context = context;
        initView();
    }

    public WeatherRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initView();
    }

    public WeatherRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Sizes are raw pixels: a 64 by 64 icon, centred, with a 20 px top margin.
        iconSize = 64;
        refreshImage = new ImageView(context);
        LayoutParams lpWeather = new LayoutParams(iconSize, iconSize);
        lpWeather.gravity = Gravity.CENTER;
        lpWeather.topMargin = 20;
        refreshImage.setLayoutParams(lpWeather);

        refreshImage.setImageResource(R.drawable.refresh_footer);
        // A scale of 0 hides the icon until a pull begins.
        refreshImage.setScaleX(0);
        refreshImage.setScaleY(0);
        addView(refreshImage);

        // One full turn about the icon's centre every 2000 ms, at constant speed and repeating
        // without end.
        rotateAnimation = new RotateAnimation(refreshImage.getRotation(),
                refreshImage.getRotation() + 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(2000);
    }

    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshImage.startAnimation(rotateAnimation);
    }

    public void onPullReleasing(float pullPercent, float maxHeadHeight, float headHeight) {
        // Unlike onPullingDown, no cap applies here, so a percent above 1 enlarges the icon past
        // its size.
        refreshImage.setScaleX(pullPercent);
        refreshImage.setScaleY(pullPercent);
        refreshImage.setRotation(pullPercent * 180f);
    }

    /**
     * Only the rotation and the spin are cleared; the scale keeps its last value.
     */
    public void reset() {
        refreshImage.setRotation(0);
        refreshImage.clearAnimation();
    }

    @Override
    public void onPullingDown(float pullPercent, float maxHeadHeight, float headHeight) {
        // Capped at full pull: at 0.5 the icon is half size and turned 90 degrees, and past 1 it
        // keeps its last state.
        if (pullPercent <= 1f) {
            refreshImage.setScaleX(pullPercent);
            refreshImage.setScaleY(pullPercent);
            refreshImage.setRotation(pullPercent * 180f);
        }
    }

    @Override
    public void onFinish(OnAnimEndListener exe) {
        // Ends at once, with no closing animation.
        exe.onAnimEnd();
    }

    public void setRefreshHeaderColorFilter(int color) {
        refreshImage.setColorFilter(color);
    }

    @Override
    public View getView() {
        return this;
    }
}
