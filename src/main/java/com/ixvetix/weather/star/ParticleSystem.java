/*
 * Holds a list that the subclass fills in createParticles, which this constructor calls after the
 * base fields are set, so the override can rely only on those fields. draw and update loop over
 * every particle, and both throw on an empty list, such as when the count is 0.
 */
package com.ixvetix.weather.star;

import android.graphics.Canvas;

import java.util.ArrayList;

public abstract class ParticleSystem {
    ArrayList<BaseParticle> particles;
    int width;
    int height;
    int count = 0;
    int color = 0;
    boolean twinkle = false;

    ParticleSystem(int w, int h, int c, int color, boolean t) {
        particles = new ArrayList<>();
        width = w;
        height = h;
        count = c;
        this.color = color;
        twinkle = t;
        createParticles();
    }

    protected abstract void createParticles();

    public void draw(Canvas canvas) {
        if (particles.size() == 0) {
            throw new RuntimeException("");
        }

        for (Particle p : particles) {
            p.draw(canvas);
        }
    }

    public void update() {
        if (particles.size() == 0) {
            throw new RuntimeException("");
        }

        for (Particle p : particles) {
            p.update();
        }
    }
}
