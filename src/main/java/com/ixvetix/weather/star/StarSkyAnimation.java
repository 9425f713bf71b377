/*
 * Supplies a StarField sized to the screen rather than to the view, passing on the view's star
 * count and color. The filled flag is handed over as the particles' twinkle flag, so the fill
 * attribute decides whether each star gets a random color with alpha 200.
 */
package com.ixvetix.weather.star;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvetix.weather.utils.AppUtils;

public class StarSkyAnimation extends EffectAnimation {
    private StarField starScene = null;
    @Override
    public ParticleSystem createScene(int starCount, int color, boolean filled) {
        int screenWidth = AppUtils.getScreenWidth(getContext());
        int screenHeight = AppUtils.getScreenHeight(getContext());
        starScene= new StarField(screenWidth, screenHeight, starCount, color, filled);
        return starScene;
    }
    public StarSkyAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public StarSkyAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void clearHandler() {
        super.clearHandler();
    }

}
