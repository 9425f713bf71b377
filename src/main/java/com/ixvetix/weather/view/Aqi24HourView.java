/*
 * Draws a horizontally scrolling chart of hourly air-quality values. setData stores the LayoutItem
 * list and its min and max values. It then computes pixel sizes, places each item's point and
 * label bounds, and creates the paints. setScroll maps a scroll offset to a selected column and
 * redraws. onDraw draws grid lines, hour labels and gradient curve segments, then dots and a value
 * badge that rides along the curve. A non-empty setData must come before measuring or drawing, and
 * setScroll must supply a nonzero range before a draw. The column width and margins are static, so
 * every instance shares them and each setData rewrites them for all.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.LayoutItem;
import com.ixvetix.weather.utils.DensityUtils;
import com.ixvetix.weather.utils.WeatherUtils;

import java.util.List;
import com.ixvetix.weather.utils.AppUtils;

public class Aqi24HourView extends View {
    /**
     * The default of 24 is replaced by the list size in setData, and every loop over columns runs
     * to this count.
     */
    private int pointCount = 24;
    public static int columnWidth = 60;
    public static int leftMargin = 20;
    public static int rightMargin = 20;
    private static int bottomMargin = 60;
    public int height;
    public int width;
    Context context;
    private int topY;
    private int bottomY;
    private List<LayoutItem> items;
    private TextPaint gridPaint;
    private TextPaint labelPaint;
    private Paint pointPaint;
    private Paint linePaint;
    private Paint dashPaint;
    private Paint fadedPaint;
    private Paint defaultPaint;
    /**
     * The range must be nonzero before drawing, because getScrollBarX divides by it.
     */
    private int scrollRange = 0;
    private int scrollOffset = 0;
    private int selectedIndex = 0;
    /**
     * Values at minValue map to bottomY and values at maxValue map to topY; see computePoint.
     */
    public int maxValue = 30;
    public int minValue = 21;
    /**
     * These two are only read in layoutPoints, where they cancel the fixed 60 and 80 offsets.
     */
    private int rowCount = 5;
    private int divisor = 2;

    public Aqi24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public Aqi24HourView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Width spans every column plus both margins. For example, 24 columns of 120 px with margins
     * of 40 and 60 px give 40 + 60 + 2880 = 2980. The curve is kept between a quarter and two
     * thirds of the area above the bottom margin. With 280 px height and 80 px margin, that area
     * is 200 px, giving topY 50 and bottomY 400/3 = 133.
     */
    private void loadDimensions() {
        columnWidth = AppUtils.dpToPx(context, 60);
        leftMargin = AppUtils.dpToPx(context, 20);
        rightMargin = AppUtils.dpToPx(context, 30);
        bottomMargin = AppUtils.dpToPx(context, 40);
        width = leftMargin + rightMargin + pointCount * columnWidth;
        height = AppUtils.dpToPx(context, 140);
        topY = (AppUtils.dpToPx(context, 140) - bottomMargin)/4 ;
        bottomY = ((AppUtils.dpToPx(context, 140) - bottomMargin ) * 2) /3;
    }

    /**
     * pointPaint's colour and linePaint's colour, width and shader are overwritten per item while
     * drawing, so the values set here are only starting states.
     */
    private void initPaints() {
        // Creating a new Paint and set the color white
        pointPaint = new Paint();
        pointPaint.setColor(Color.WHITE);
        pointPaint.setAntiAlias(true);
        pointPaint.setTextSize(8);

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);

        dashPaint = new Paint();
        dashPaint.setColor(Color.WHITE);
        //创建了虚线样式
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        //将该效果添加到paint中
        dashPaint.setPathEffect(effects);
        dashPaint.setStrokeWidth(3);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);

        fadedPaint = new Paint();
        fadedPaint.setTextSize(1);
        fadedPaint.setColor(Color.WHITE);
        fadedPaint.setAlpha(100);
        fadedPaint.setAntiAlias(true);

        labelPaint = new TextPaint();
        labelPaint.setTextSize(DensityUtils.sp2px(getContext(), 12));
        labelPaint.setColor(Color.BLACK);
        labelPaint.setAntiAlias(true);

        gridPaint = new TextPaint();
        gridPaint.setColor(getResources().getColor(R.color.ultra_light_grey));
        gridPaint.setAntiAlias(true);

        defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);
    }

    /**
     * Needs at least pointCount items and the dimensions from loadDimensions. Each column i starts
     * at leftMargin + i * columnWidth, and its right edge is inclusive.
     */
    private void layoutPoints() {
        for (int i = 0; i < pointCount; i++) {
            LayoutItem item = items.get(i);
            int left = leftMargin + i * (columnWidth);
            int right = left + columnWidth - 1;
            // With rowCount 5 and divisor 2 the added term is 4/3 * 60 - 80 = 0. The top then
            // equals the bottom, leaving a zero-height rectangle on the bottom grid line.
            // drawLabel and getAqiBarY use only its left, right and bottom.
            Rect bounds = new Rect(left, (int) (height - bottomMargin + (rowCount - 1) * 1.0 / (rowCount - divisor) * 60 - 80), right, (int) (height - bottomMargin));
            Point cell = computePoint(left, right, item.type);
            item.position = cell;
            item.bounds = bounds;
        }
    }

    /**
     * x is the column centre, and y falls linearly from bottomY to topY as the value rises from
     * minValue to maxValue. For example, min 21, max 30, value 25.5, topY 50 and bottomY 133 give
     * 133 - 0.5 * 83 = 91.5, truncated to 91.
     */
    private Point computePoint(int left, int right, int temp) {
        return new Point((left + right) / 2,
                (int) ((bottomY - (temp - minValue) * 1.0 / (maxValue - minValue) * (bottomY - topY))));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Horizontal grid lines at the bottom of the plot area, the top edge, and one and two
        // thirds down.
        canvas.drawLine(0, height - bottomMargin, width, height - bottomMargin, gridPaint);
        canvas.drawLine(0, 0, width, 0, gridPaint);
        canvas.drawLine(0, (height - bottomMargin) / 3, width, (height - bottomMargin) / 3, gridPaint);
        canvas.drawLine(0, (height - bottomMargin) * 2 / 3, width, (height - bottomMargin) * 2 / 3, gridPaint);

        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = items.get(i);
            drawLabel(canvas, i, item);
            drawCurve(canvas, i, item);
        }
        // A second pass, so that dots and the badge are painted over every curve segment,
        // including segments drawn after an earlier item.
        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = items.get(i);
            drawSelectedLabel(canvas, i, item);
        }
    }

    /**
     * Draws the dot and tick for every item, not only the selected one. item.index is used as a
     * colour resource id.
     */
    private void drawSelectedLabel(Canvas canvas, int index, LayoutItem item) {
        Point cell = item.position;
        pointPaint.setColor(getResources().getColor(item.index));
        canvas.drawCircle(cell.x, cell.y, 10, pointPaint);
        canvas.drawLine(cell.x, height - bottomMargin, cell.x, height - bottomMargin - AppUtils.dpToPx(getContext(),3), gridPaint);
        if (selectedIndex == index) {
            // The badge follows the scroll position with x from getScrollBarX and y from
            // getAqiBarY, so it glides along the curve instead of jumping between columns.
            int dotY = getAqiBarY();
            Drawable aqiDrawable = ContextCompat.getDrawable(getContext(), WeatherUtils.getAqiBgRes(item.type));
            aqiDrawable.setBounds(getScrollBarX(), dotY - AppUtils.dpToPx(getContext(), 24), getScrollBarX() + columnWidth, dotY - AppUtils.dpToPx(getContext(), 4));
            aqiDrawable.draw(canvas);
            Rect mTextBounds = new Rect(getScrollBarX(), dotY - AppUtils.dpToPx(getContext(), 24), getScrollBarX() + columnWidth, dotY - AppUtils.dpToPx(getContext(), 6));
            Paint.FontMetricsInt fontMetricsInt = labelPaint.getFontMetricsInt();
            // Centres the text vertically. With a top of 100, a bottom of 136 and font metrics of
            // -30 and 8, the baseline is (236 - 8 + 30) / 2 = 129.
            int baseline = (mTextBounds.bottom + mTextBounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelPaint.setAlpha(255);
            // Shows the value followed by the quality text with a fixed substring removed.
            String quality = WeatherUtils.getAirQualityText(getContext(), item.type).replace("污染","");
            canvas.drawText(item.type + "  " + quality, mTextBounds.centerX(), baseline, labelPaint);
        }
    }

    /**
     * Finds the column containing the scroll bar x, then interpolates between its point and the
     * next one. For example, being 30 px into a 120 px column with points at y 90 and 60 gives 90
     * + 0.25 * (60 - 90) = 82.5, truncated to 82. It falls back to the last point's y when x is in
     * the last column or past every column.
     */
    private int getAqiBarY() {
        int leftEdge = leftMargin;
        int xCell = getScrollBarX();
        int cellIndex = 0;
        Point position = null;
        for (int i = 0; i < pointCount; i++) {
            leftEdge += columnWidth;
            if (xCell < leftEdge) {
                cellIndex = i;
                position = items.get(cellIndex).position;
                break;
            }
        }
        int nextIndex = cellIndex + 1;
        if (nextIndex < pointCount && position != null) {
            Point nextPosition = items.get(nextIndex).position;
            Rect bounds = items.get(cellIndex).bounds;
            int result = (int) (position.y + 1.0 * (xCell - bounds.left) / columnWidth * (nextPosition.y - position.y));
            return result;
        }
        return items.get(pointCount - 1).position.y;

    }

    /**
     * Maps offset / range onto x from leftMargin up to the left edge of the last column.
     * Multiplying before dividing keeps integer precision. For example, 24 columns of 120 px,
     * offset 500 and range 2000 give 40 + 23 * 120 * 500 / 2000 = 730.
     */
    private int getScrollBarX() {
        return leftMargin + (pointCount - 1) * columnWidth * scrollOffset / scrollRange;
    }

    /**
     * Uses the current scroll bar x rather than its argument and returns the first column whose
     * right edge passes it. With x 730, margin 40 and 120 px columns, the edge 760 is reached at
     * column 5.
     */
    private int indexAtScroll(int gridX) {
        int scrollBarX = getScrollBarX();
        int leftEdge = leftMargin;
        for (int i = 0; i < pointCount; i++) {
            leftEdge += columnWidth;
            if (scrollBarX < leftEdge) {
                return i;
            }
        }
        return pointCount - 1;
    }

    /**
     * The first item has no previous point, so it draws nothing.
     */
    private void drawCurve(Canvas canvas, int index, LayoutItem item) {
        linePaint.setColor(Color.YELLOW);
        linePaint.setStrokeWidth(3);
        // draw curve
        Point pointCur = item.position;
        if (index != 0) {
            Point pointPrev = items.get(index - 1).position;

            Path bezierPath = new Path();

            bezierPath.moveTo(pointPrev.x, pointPrev.y);
            // Both control points sit at the horizontal midpoint and keep their end's y. Each
            // segment therefore starts and ends flat, so consecutive segments join smoothly.
            bezierPath.cubicTo((pointPrev.x + pointCur.x) / 2, pointPrev.y,
                    (pointPrev.x + pointCur.x) / 2, pointCur.y,
                    pointCur.x, pointCur.y);

            int startColor = getResources().getColor(items.get(index - 1).index);
            int endColor = getResources().getColor(item.index);
            LinearGradient lg = new LinearGradient(pointPrev.x, pointPrev.y, pointCur.x, pointCur.y, startColor, endColor, Shader.TileMode.CLAMP);
            // Once the shader is set, it supplies the stroke colour in place of the yellow set
            // above.
            linePaint.setShader(lg);
            canvas.drawPath(bezierPath, linePaint);
        }
    }

    /**
     * The label occupies the strip of height bottomMargin below the bottom grid line. Alpha is set
     * before each drawText because labelPaint is shared with the badge text.
     */
    private void drawLabel(Canvas canvas, int index, LayoutItem item) {
        Rect labelBounds = item.bounds;
        Rect bounds = new Rect(labelBounds.left, labelBounds.bottom, labelBounds.right, labelBounds.bottom + bottomMargin);
        Paint.FontMetricsInt fontMetricsInt = labelPaint.getFontMetricsInt();
        int baseline = (bounds.bottom + bounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        labelPaint.setTextAlign(Paint.Align.CENTER);
        String label = item.title;
        if (selectedIndex == index) {
            Drawable drawableTop = ContextCompat.getDrawable(getContext(), R.drawable.time_bar_section);
            // The highlight is inset 10 dp on each side and reaches 50 dp above the strip into the
            // plot area.
            drawableTop.setBounds(bounds.left + AppUtils.dpToPx(getContext(), 10), bounds.top - AppUtils.dpToPx(getContext(), 50), bounds.right - AppUtils.dpToPx(getContext(), 10), bounds.bottom);
            drawableTop.draw(canvas);

            labelPaint.setAlpha(255);
            canvas.drawText(label, bounds.centerX(), baseline, labelPaint);
        } else {
            labelPaint.setAlpha(100);
            canvas.drawText(label, bounds.centerX(), baseline, labelPaint);
        }
    }

    public void setData(List<LayoutItem> items, int max, int min) {
        this.items = items;
        // A null or empty list is still stored, but the sizes, positions and paints are left as
        // they were.
        if (items != null && items.size() > 0) {
            this.maxValue = max;
            this.minValue = min;
            // pointCount belongs to this chart, so another chart's list does not change it.
            this.pointCount = items.size();
            // Must run before layoutPoints, which reads the margins, height, topY and bottomY
            // computed here.
            loadDimensions();
            layoutPoints();
            initPaints();
        }
    }

    public void setScroll(int offset, int range) {
        // Both values are stored before indexAtScroll, which reads them through getScrollBarX.
        scrollRange = range;
        scrollOffset = offset;
        selectedIndex = indexAtScroll(scrollOffset);
        invalidate();
    }

    public void refresh() {
        // requestLayout makes onMeasure report the sizes computed by the latest setData.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs and reports the size computed in loadDimensions, which stays
        // 0 until setData receives a non-empty list.
        setMeasuredDimension(width, height);
    }
}
