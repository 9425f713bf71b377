/*
 * TextView whose background is a bitmap of the view's size holding a filled rounded rectangle. The
 * colour and radius setters only mark the bitmap dirty and invalidate. onDraw rebuilds it when it
 * is dirty or when the measured size differs from the last one built.
 */
package com.ixvetix.weather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class RoundTextView extends TextView {

    private int fillColor = 0x00000000;
    /**
     * Corner radius in pixels; the default fill is fully transparent.
     */
    private int cornerRadius = 18;//圆角
    private boolean backgroundDirty = true;
    private int backgroundWidth = -1;
    private int backgroundHeight = -1;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void createBackground(int width, int height) {
        // createBitmap rejects zero or negative sizes, so this needs a view with positive measured
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);  //去除画笔锯齿
        paint.setDither(true);   //防抖动
        paint.setColor(fillColor); //设置填充色

        RectF oval = new RectF(0, 0, width, height);
        canvas.drawRoundRect(oval, cornerRadius, cornerRadius, paint);//绘制圆角矩形
        BitmapDrawable mBitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        // View.draw paints the background before onDraw, so a drawable set here shows from the
        // following frame; replacing the background also asks for that redraw.
        setBackgroundDrawable(mBitmapDrawable);
    }

    public void setColorAndRadius(int color, int pixels) {
        this.fillColor = color;
        this.cornerRadius = pixels;
        backgroundDirty = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (backgroundDirty || width != backgroundWidth || height != backgroundHeight) {
            backgroundDirty = false;
            backgroundWidth = width;
            backgroundHeight = height;
            createBackground(width, height);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        fillColor = color;
        backgroundDirty = true;
        invalidate();

    }
}
