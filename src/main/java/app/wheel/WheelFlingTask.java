/*
 * TimerTask that scrolls a WheelView with slowing speed, one step per run. The first run clamps
 * the start velocity to ±2000. Each run then shifts totalScrollY by velocity/100, clamps against
 * the item bounds unless wheelView.j() is true, moves velocity 20 closer to zero, and posts
 * message 1000 to the view's handler. Once |velocity| is at most 20, it calls wheelView.b() and
 * posts message 2000 instead.
 */
package app.wheel;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {

    private final WheelView wheelView;
    private float currentVelocity;
    private final float initialVelocity;

    public WheelFlingTask(WheelView wheel, float initialVelocity) {
        this.wheelView = wheel;
        this.initialVelocity = initialVelocity;
        // Integer.MAX_VALUE marks a velocity that has not been taken from initialVelocity yet
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (this.currentVelocity == Integer.MAX_VALUE) {
            boolean velocityExceedsThreshold = Math.abs(this.initialVelocity) > (float) 2000;
            if (velocityExceedsThreshold) {
                // For example, 3500 becomes 2000, -2600 becomes -2000, and 1200 is kept.
                this.currentVelocity = this.initialVelocity > 0 ? 2000f : -2000f;
            } else {
                this.currentVelocity = this.initialVelocity;
            }
        }

        boolean velocityWithinRange = Math.abs(this.currentVelocity) >= 0
                && Math.abs(this.currentVelocity) <= 20;

        if (velocityWithinRange) {
            this.wheelView.b();
            this.wheelView.getHandler().sendEmptyMessage(2000);
        } else {
            // Integer division of the velocity: 1500 moves 15 per run, and a positive velocity
            // lowers totalScrollY.
            int scrollDelta = (int) (this.currentVelocity / 100.0f);
            this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - scrollDelta);
            if (!this.wheelView.j()) {
                float itemHeight = this.wheelView.getItemHeight();
                float minScrollY = ((-this.wheelView.getInitPosition()) * itemHeight);
                float maxScrollY = (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
                // When the wheel is within a quarter item of either end, the position before this
                // step becomes the bound, so the check below snaps it back there.
                if (((double) this.wheelView.getTotalScrollY()) - (((double) itemHeight) * 0.25d) < ((double) minScrollY)) {
                    minScrollY = (float) (this.wheelView.getTotalScrollY() + scrollDelta);
                } else if (((double) this.wheelView.getTotalScrollY()) + (((double) itemHeight) * 0.25d) > ((double) maxScrollY)) {
                    maxScrollY = (float) (this.wheelView.getTotalScrollY() + scrollDelta);
                }
                if (this.wheelView.getTotalScrollY() <= minScrollY) {
                    // 40 here drops to 20 in the decay below, so the next run is in the stop range
                    // and the fling ends at the bound. The same holds for -40 at the upper end.
                    this.currentVelocity = 40.0f;
                    this.wheelView.setTotalScrollY((int) minScrollY);
                } else if (this.wheelView.getTotalScrollY() >= maxScrollY) {
                    this.wheelView.setTotalScrollY((int) maxScrollY);
                    this.currentVelocity = -40.0f;
                }
            }
            // Decay is linear toward zero: from 2000, after 99 moving runs the velocity is 20, and
            // the next run stops.
            if (this.currentVelocity < 0.0f) {
                this.currentVelocity += 20.0f;
            } else {
                this.currentVelocity -= 20.0f;
            }
            this.wheelView.getHandler().sendEmptyMessage(1000);
        }
    }
}
