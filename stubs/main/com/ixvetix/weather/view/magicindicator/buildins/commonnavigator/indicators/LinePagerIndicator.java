// Stand-in for MagicIndicator's LinePagerIndicator (carried in the app's own package, not served): a
// rounded line under the current tab, as wide as the tab (MODE_MATCH_EDGE) or of a set width
// centred on it (MODE_EXACTLY), sliding to the next tab as the pager scrolls: its start edge eased
// by the start interpolator and its end edge by the end interpolator.
package com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final List<Rect> titleBounds = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private Integer[] colors = {0xff000000};
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<Rect> bounds) {
        titleBounds.clear();
        titleBounds.addAll(bounds);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    private float left(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() - lineWidth / 2 : title.left;
    }

    private float right(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() + lineWidth / 2 : title.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds.isEmpty()) {
            return;
        }
        Rect current = titleBounds.get(Math.min(position, titleBounds.size() - 1));
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        float start = left(current) + (left(next) - left(current)) * startInterpolator.getInterpolation(positionOffset);
        float end = right(current) + (right(next) - right(current)) * endInterpolator.getInterpolation(positionOffset);
        line.set(start, getHeight() - lineHeight, end, getHeight());
        paint.setColor(colors.length == 0 ? 0 : colors[position % colors.length]);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
