package drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Round icon of the calendar info header: a filled background with a centred dot whose radius is
 * the size in dp. The host view is invalidated on every change.
 */
public class IconDrawable extends Drawable {

    private final View host;
    private final float density;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;

    public IconDrawable(Context context, View host) {
        this.host = host;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        paint.setAlpha(alpha);
        invalidate();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidate();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawOval(bounds.left, bounds.top, bounds.right, bounds.bottom, backgroundPaint);
        if (size > 0) {
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), size * density, paint);
        }
    }

    private void invalidate() {
        invalidateSelf();
        if (host != null) {
            host.invalidate();
        }
    }
}
