/*
 * Holds the bounds, color and random source for each particle, and swaps the color for a random
 * one only when twinkling is on.
 */
package com.ixvetix.weather.star;

import java.util.Random;

abstract class BaseParticle implements Particle {
    private boolean twinkle;
    int width;
    int height;
    int color;
    Random random;

    BaseParticle(int w, int h, int c, boolean t) {
        width = w;
        height = h;
        color = c;
        twinkle = t;
        random = new Random();
    }

    void randomizeColor() {
        if (twinkle) {
            int a = 200;
            int r = random.nextInt(255);
            int g = random.nextInt(255);
            int b = random.nextInt(255);
            // Alpha is fixed at 200; each channel is 0 to 254, since nextInt's bound is exclusive.
            color = (a << 24) | (r << 16) | (g << 8) | b;
        }
    }
}
