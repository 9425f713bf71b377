package util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Page slides for the calendar screens, each moving one full view width in 500 ms, and the length
 * of a fling that finishes a drag.
 */
public class AnimationUtils2 {

    private static final long SLIDE_DURATION = 500L;
    /** Pixels a second assumed for a drag released without a fling. */
    private static final float MIN_VELOCITY = 1500F;

    public static final Animation slideInFromRight = slide(1F, 0F);
    public static final Animation slideOutToLeft = slide(0F, -1F);
    public static final Animation slideInFromLeft = slide(-1F, 0F);
    public static final Animation slideOutToRight = slide(0F, 1F);

    private static Animation slide(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.ABSOLUTE, 0F, Animation.ABSOLUTE, 0F);
        animation.setDuration(SLIDE_DURATION);
        return animation;
    }

    /**
     * Milliseconds to cover remaining of total pixels at the fling's velocity (pixels a second),
     * never longer than a plain slide would take for that share of the width.
     */
    public static long computeDuration(float remaining, float total, float velocity) {
        float speed = Math.max(Math.abs(velocity), MIN_VELOCITY);
        long atSpeed = Math.round(1000 * Math.abs(remaining) / speed);
        return Math.min(atSpeed, Math.round(SLIDE_DURATION * Math.abs(remaining) / total));
    }
}
