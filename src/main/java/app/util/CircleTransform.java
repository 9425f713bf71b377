/*
 * Image-loading transformation that crops a bitmap to its centred square and paints it as a
 * circle, reusing a pooled bitmap of the right size when one is available. transform passes
 * straight to circleCrop and does not use the requested output size.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransform extends BitmapTransformation {

    private float borderWidth;
    private Paint borderPaint = null;
    public CircleTransform(Context ctx) {}

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // size is the shorter side less half the border width, and the offsets centre the square;
        // e.g. 200x300 with no border gives size 200 at x 0, y 50.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth /2f);
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Falls back to a new bitmap when the pool has none of this size and config.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader places the square at the canvas origin, so a circle of radius size/2
        // centred at (r, r) shows exactly the inscribed disc.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The border circle is drawn inset by half the border width.
        if(borderPaint != null) {
            canvas.drawCircle(r, r, r - borderWidth /2f, borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
