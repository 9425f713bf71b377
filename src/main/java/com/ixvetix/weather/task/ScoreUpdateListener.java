/*
 * Writes each animated value into the activity's score text, so the shown number counts frame by
 * frame toward the new score.
 */
package com.ixvetix.weather.task;

import android.animation.ValueAnimator;

class ScoreUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SignInDataCallback callback;
    ScoreUpdateListener(SignInDataCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        callback.activity.scoreText.setText(valueAnimator.getAnimatedValue().toString());
    }
}
