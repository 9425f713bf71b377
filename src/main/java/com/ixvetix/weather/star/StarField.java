/*
 * Fills the system with count star particles, each given the field's width, height, color and
 * twinkle flag; drawing is the base loop unchanged.
 */
package com.ixvetix.weather.star;

import android.graphics.Canvas;

public class StarField extends ParticleSystem {
    public StarField(int width, int height, int stars,int color, boolean twinke) {
        super(width, height, stars, color, twinke);

    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
    @Override
    protected void createParticles() {
        for (int i = 0; i < count; i++) {
            particles.add(new StarParticle(width, height, color, twinkle));
        }
    }


}
