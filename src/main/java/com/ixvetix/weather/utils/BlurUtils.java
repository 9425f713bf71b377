package com.ixvetix.weather.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Turns a widget background drawable into a blurred bitmap of the drawable's own size.
 */
public class BlurUtils {

    /** The picture is shrunk by this factor and scaled back up; larger blurs more. */
    private static final int SCALE = 8;

    /**
     * Draws the drawable at its intrinsic size, blurs it by shrinking and filtered scaling, then
     * cuts the result back to the drawable's shape, so rounded corners stay clear.
     */
    public static Bitmap blur(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap shape = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(shape));

        Bitmap small = Bitmap.createScaledBitmap(shape, Math.max(1, width / SCALE), Math.max(1, height / SCALE), true);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(shape, 0, 0, paint);
        return result;
    }
}
