/*
 * On each redraw, reports the horizontal scroll offset and the maximum scroll distance to a linked
 * Today24HourView so it can follow the scrolling. The maximum is measured against the screen width
 * rather than this view's width, plus a 51dp margin. Nothing is reported until setToday24HourView
 * has been called.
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

public class HourlyIndexHorizontalScrollView extends HorizontalScrollView {
    private Today24HourView today24HourView;
    private Paint paint;


    public HourlyIndexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourlyIndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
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
        float xLeft = computeHorizontalScrollOffset();
        //HorizontalScrollView内容宽度
        float xLength = computeHorizontalScrollRange();
        //屏幕宽度
        float xScreen = AppUtils.getScreenWidth(getContext());
        // Content range minus screen width plus 51dp converted by AppUtils.dpToPx. If that
        // conversion gives 153, then range 3000 and screen 1080 give 2073.
        float width = xLength - xScreen + AppUtils.dpToPx(getContext(),51);;
        // Before a view is linked, or after linking null, scroll updates are dropped.
        if (today24HourView != null) {
            today24HourView.setScrollPosition(xLeft,width);
        }
    }

    public void setToday24HourView(Today24HourView today24HourView) {
        this.today24HourView = today24HourView;
    }
}
