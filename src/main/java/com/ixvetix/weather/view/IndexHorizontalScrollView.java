/*
 * On each redraw, passes the integer scroll offset and the content range minus the screen width to
 * a linked Aqi24HourView. Unlike the hourly variant it adds no extra margin. Until
 * setAqi24HourView is called, nothing is reported.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.ixvetix.weather.utils.DensityUtils;
import com.ixvetix.weather.utils.AppUtils;

public class IndexHorizontalScrollView extends HorizontalScrollView {
    private Aqi24HourView aqi24HourView;
    private Paint paint;


    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(DensityUtils.sp2px(getContext(), 12));
        paint.setAntiAlias(true);
        Color color = new Color();
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //x轴方向位移
        int xLeft = computeHorizontalScrollOffset();
        //HorizontalScrollView内容宽度
        int xLength = computeHorizontalScrollRange();
        //屏幕宽度
        int xScreen = AppUtils.getScreenWidth(getContext());

        if (aqi24HourView != null) {
            // Example: offset 500, range 3000 and screen 1080 give setScroll(500, 1920).
            aqi24HourView.setScroll(xLeft,xLength-xScreen);
        }
    }

    public void setAqi24HourView(Aqi24HourView aqi24HourView) {
        this.aqi24HourView = aqi24HourView;
    }
}
