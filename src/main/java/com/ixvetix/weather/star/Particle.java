/*
 * Per-frame contract: update advances one step, draw paints the current state.
 */
package com.ixvetix.weather.star;

import android.graphics.Canvas;

interface Particle {
    void update();
    void draw(Canvas canvas);
}
