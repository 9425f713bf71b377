// Stand-in for an AVLoadingIndicatorView indicator (carried in the app's own package, not served):
// three dots in a row that swell and shrink one after another while running.
package com.ixvetix.weather.view.indicator;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class DotIndicator extends Drawable implements Animatable {

    private static final long PERIOD_MS = 750;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public DotIndicator() {
        paint.setColor(0xffffffff);
    }

    @Override
    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float spacing = bounds.width() / 3f;
        float maxRadius = Math.min(spacing, bounds.height()) / 2f * 0.8f;
        long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
        for (int i = 0; i < 3; i++) {
            // Each dot runs a third of a period behind the one before it.
            double phase = ((elapsed + i * PERIOD_MS / 3) % PERIOD_MS) / (double) PERIOD_MS;
            float scale = running ? (float) (0.5 + 0.5 * Math.abs(Math.cos(Math.PI * phase))) : 1f;
            canvas.drawCircle(bounds.left + spacing * (i + 0.5f), bounds.exactCenterY(), maxRadius * scale, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
