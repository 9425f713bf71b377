/*
 * Draws an hourly forecast strip: a smoothed temperature curve with a gradient fill beneath it,
 * merged weather icons and wind-level badges for runs of equal values, air-quality badges and hour
 * labels along the bottom, and a dot and text bubble that follow the scroll position. setData
 * first runs initPaints, which fixes the dp-based sizes. It then runs buildItems, which turns each
 * forecast into a cell rectangle and a curve point, and requests a new measure and draw.
 * setScrollPosition turns a scroll offset and range into the selected hour and redraws. onDraw
 * finds where icon runs end, draws the curve and the selected hour's highlighted run, then draws
 * each hour's pieces in index order, since the icon and wind passes carry run lengths from one
 * hour to the next.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvetix.weather.adapter.HourlyWeatherAdapter.HourlyItem;
import com.ixvetix.weather.entities.ViewHint;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.DensityUtils;
import com.ixvetix.weather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import com.ixvetix.weather.utils.AppUtils;

public class Today24HourView extends View {
    Context context;

    /**
     * One entry per hour index, all 4. buildItems reads gridOffsets[i] for each forecast, so it
     * covers lists of up to 32 hours. With yTopMargin 5 and yBottomMargin 2, an entry of 4 gives
     * each cell a height of 60 px.
     */
    private static final int[] gridOffsets = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    /**
     * These sizes are static, so every instance of this view shares them, and the latest setData
     * on any instance sets them for all. initPaints replaces these pixel defaults with dp-based
     * values.
     */
    public static int hourCount = 24;
    public static int hourWidth = 40;
    public static int leftPadding = 20;

    //右侧的占位padding
    public static int rightPadding = 20;

    //底部的padding
    private static int bottomPadding = 60;

    /* 整个View的宽高 */
    public int chartWidth;
    public int chartHeight;

    /**
     * Vertical band of the temperature curve: the highest temperature lands on tempTopY and the
     * lowest on tempBottomY, which lies further down the screen.
     */
    private int tempTopY;
    private int tempBottomY;

    /**
     * Set only by setScrollPosition; getScrollBarX turns their ratio into the x of the moving
     * marker.
     */
    private float scrollRange = 0;
    private float scrollOffset = 0;
    /**
     * Hour under the marker, recomputed on each scroll; the bubble, dot, air-quality text and
     * highlighted run are drawn only for this index.
     */
    private int selectedIndex = 0;

    /**
     * Placeholders until setData replaces them with the highest and lowest hourly temperature.
     */
    private int maxValue = 26;
    private int minValue = 10;

    /**
     * Only buildItems reads these two, together with gridOffsets, to size each hour's cell
     * rectangle.
     */
    private int yTopMargin = 5; // 图表Y坐标系上下的Margin宽度
    private int yBottomMargin = 2;

    private Paint linePaint;//温度曲线


    private Paint markerPaint;//天气分段处的垂直线
    private Paint bitmapPaint;


    /**
     * One ViewHint per forecast, in the same order, holding the cell bounds, the curve point and
     * the icon code in text; run grouping compares these codes as strings.
     */
    private List<ViewHint> items;
    private List<HourlyItem> forecasts;
    private TextPaint textPaint;

    /**
     * Indexes of the last hour of each run of equal icon codes, rebuilt in every onDraw before
     * drawTempCurve reads it for the divider lines.
     */
    List<Integer> groupEnds = new ArrayList<>();
    Paint outlinePaint;
    /**
     * Curve points, one per hour, filled by buildItems; the same Point objects are stored on each
     * ViewHint.
     */
    List<Point> points;
    private Paint fillPaint;
    /**
     * Scratch knot lists shared by drawTempCurve and drawSelectedFill; each clears and refills
     * them just before fitting its splines, so their contents only hold between those steps.
     */
    List<Integer> xPositions;
    List<Integer> yPositions;
    /**
     * Count of consecutive hours so far with the same icon code (dayRunLength) or wind level
     * (levelRunLength). drawDayIcon and drawWindLevel raise it while the next hour matches and
     * reset it to 1 after drawing the merged run.
     */
    int dayRunLength = 1;//图标 如果相等则合并
    int levelRunLength = 1;
    /**
     * Hour window for day icons: hour h uses the day icon when rangeLow < h <= rangeHigh.
     */
    private int rangeHigh;
    private int rangeLow;
    /**
     * Width of the parent, taken in setScrollPosition; 0 until then.
     */
    int viewWidth = 0;//组件的宽
    int iconSize;

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Fits a cubic spline through the values, treated as knots at unit steps, and returns one
     * cubic per gap, so n values give n-1 segments. It finds the slope at each knot by solving a
     * tridiagonal system (rows 2,1 at the ends and 1,4,1 inside) with forward elimination and back
     * substitution. It needs at least two values, since it reads index 1. Example: knots 0,1,2
     * give slopes 1,1,1 and segments with no square or cube term, a straight line.
     */
    private List<CubicPolynomial> computeSpline(List<Integer> ptslst) {
        int len1 = ptslst.size();
        int len = len1 - 1;
        float[] m = new float[(len + 1)], d = new float[(len + 1)], x = new float[(len + 1)];

        // calculate temp data
        m[0] = 0.5f;
        // Forward elimination: m holds the reciprocal of each reduced diagonal entry, starting
        // from 1/2 for the first row.
        for (int i = 1; i < len; i++)
            m[i] = 1 / (4 - m[i - 1]);
        m[len] = 1 / (2 - m[len - 1]);

        // d carries the right-hand side through the same elimination. That side is 3 times the
        // centred difference, or the one-sided difference at either end.
        d[0] = 3 * (ptslst.get(1) - ptslst.get(0)) * m[0];
        for (int i = 1; i < len; i++)
            d[i] = (3 * (ptslst.get(i + 1) - ptslst.get(i - 1)) - d[i - 1]) * m[i];
        d[len] = (3 * (ptslst.get(len) - ptslst.get(len - 1)) - d[len - 1]) * m[len];

        // reverse elimination
        x[len] = d[len];
        for (int i = len - 1; i >= 0; i--) {
            x[i] = d[i] - m[i] * x[i + 1];
        }

        // generate polynomial curve
        List<CubicPolynomial> rtVal = new LinkedList<CubicPolynomial>();
        for (int i = 0; i < len; i++) {
            // The four arguments make a + b·t + c·t² + d·t³ equal knot i at t=0 and knot i+1 at
            // t=1, with slopes x[i] and x[i+1] there; a+b+c+d simplifies to the next knot.
            CubicPolynomial polynomial = new CubicPolynomial(ptslst.get(i),
                    x[i], 3 * (ptslst.get(i + 1) - ptslst.get(i)) - 2
                    * x[i] - x[i + 1], 2 * (ptslst.get(i) - ptslst.get(i + 1))
                    + x[i] + x[i + 1]);
            rtVal.add(polynomial);
        }

        return rtVal;
    }

    public Today24HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The draw code reads forecasts directly on every frame, alongside the items derived from it
     * here, so the two must stay in step.
     */
    public void setData(List<HourlyItem> forecasts,int rangeHigh,int rangeLow) {
        this.forecasts = forecasts;
        this.rangeHigh = rangeHigh;
        this.rangeLow = rangeLow;
        int size = forecasts.size();//获取列表中的天气数据数量
        // An empty list stores the list and the range but leaves items, paints and sizes as they
        // were; onDraw then draws nothing.
        if (size == 0) {return;}
        // Both arrays hold the same temperatures, so the curve's range is simply their max and
        // min; a temperature that is not an integer string throws NumberFormatException.
        int[] max = new int[size];
        int[] min = new int[size];
        for (int i = 0; i < size; i++) {
            max[i] = Integer.valueOf(forecasts.get(i).getTemperature());
            min[i] = Integer.valueOf(forecasts.get(i).getTemperature());
        }

        this.maxValue = maxOf(max);
        this.minValue = minOf(min);
        // hourCount must match the list before initPaints runs, because initPaints sizes
        // chartWidth from it.
        hourCount = forecasts.size();
        // initPaints must run before buildItems. It creates the points list and sets chartHeight,
        // tempTopY and tempBottomY, which buildItems and calcPoint read.
        initPaints();
        buildItems();
        // chartWidth follows the hour count, so the view is measured again.
        requestLayout();
        invalidate();
    }

    // 根据滚动位置计算当前选中的小时索引
    private int getScrollIndex() {
        // Returns floor((scrollX - leftPadding) / hourWidth), the first i for which the marker is
        // left of the cell's right edge. Example: leftPadding 20, hourWidth 70 and scrollX 440
        // give 420/70 = 6. Falls back to the last hour once the marker is past the end.
        int scrollX = getScrollBarX();
        int itemX = leftPadding + (hourWidth / 2);

        for (int i = 0; i < hourCount; i++) {
            itemX += hourWidth;

            if (scrollX + hourWidth / 2 < itemX) {
                return i;
            }
        }

        return hourCount - 1;
    }
    /**
     * 综合起始位置，高度值以及绘图区域高度绘制
     *
     * @param startX 给定x的高度的点的起始坐标x
     * @param endX   给定x的高度的点的结束坐标x
     * @param height 表示温度值
     */
    private Point calcPoint(int startX, int endX, int height) {
        // Linear map of the temperature into the curve band, with x at the cell's centre. Example:
        // min 10, max 26, tempTopY 67, tempBottomY 180 and a temperature of 18 give a ratio of
        // 0.5, so y = 180 - 0.5*113 = 123 after truncation.
        double num = (double) (height - minValue) * 1.0 / (maxValue - minValue);
        return new Point((startX + endX) / 2, (int) (tempBottomY - num * (tempBottomY - tempTopY)));
    }
    private int maxOf(int[] values) {
        // Returns the largest value, or 0 for a null or empty array; minOf mirrors it for the
        // smallest.
        int rtValue = 0;

        if (values != null && values.length > 0) {
            rtValue = values[0];

            for (int temp : values) {
                if (rtValue < temp) {
                    rtValue = temp;
                }
            }
        }

        return rtValue;
    }

    private int minOf(int[] values) {
        int rtValue = 0;

        if (values != null && values.length > 0) {
            rtValue = values[0];

            for (int temp : values) {
                if (rtValue > temp) {
                    rtValue = temp;
                }
            }
        }

        return rtValue;
    }

    // 将数据转换成每个小时的绘制参数：矩形区域、曲线上的点以及图标
    private void buildItems() {
        // Rebuilds items from scratch; points is cleared rather than replaced, so it keeps the
        // list created by initPaints.
        items = new ArrayList<ViewHint>();
        points.clear();
        for (int i = 0; i < forecasts.size(); i++) {
            HourlyItem hourly = forecasts.get(i);
            //计算矩形坐标
            int startX = leftPadding + (hourWidth) * i;
            // endX is the last pixel column of the cell; the next cell starts one pixel later.
            int endX = startX + hourWidth - 1;

            // Cell top is the baseline (chartHeight - bottomPadding), plus (yTopMargin -
            // offset)/(yTopMargin - yBottomMargin)*60, minus 80. With an offset of 4 that is
            // (1/3)*60 - 80 = -60, so every cell is 60 px tall and ends at the baseline.
            double temp1 = chartHeight - bottomPadding;
            double temp2 = yTopMargin - gridOffsets[i];
            double temp3 = yTopMargin - yBottomMargin;
            temp2 = temp2 * 1.0 / temp3;
            temp2 *=60;
            temp1 += temp2;
            temp1 -=80;
            Rect rect = new Rect(startX, (int) temp1, endX, chartHeight - bottomPadding);
            // Integer.parseInt throws NumberFormatException for a temperature that is not an
            // integer string.
            Point point = calcPoint(startX, endX, Integer.parseInt(hourly.getTemperature()));
            points.add(point);

            if (i == 0) {
                new Point(startX, chartHeight - bottomPadding);
            }

            ViewHint viewHint = new ViewHint();
            viewHint.bounds = rect;
            String time = String.valueOf(hourly.getHour());
            int windLevel = Integer.parseInt(hourly.getWindLevel());//风力等级
            int temperature = Integer.parseInt(hourly.getTemperature());//获取到温度
            viewHint.position = point;

            int hour = hourly.getHour();
            // Hours in (rangeLow, rangeHigh] take the day icon. Other hours take the night icon
            // only when its code is "30" or "31"; otherwise they fall back to the day icon.
            if (hour <= rangeHigh && hour > rangeLow) {//dayIcon
                viewHint.text = hourly.getDayIcon();
            } else {
                String nightIcon = hourly.getNightIcon();
                if (nightIcon.equals("30") || nightIcon.equals("31")) {
                    viewHint.text = hourly.getNightIcon();
                } else {
                    viewHint.text = hourly.getDayIcon();
                }
            }

            items.add(viewHint);
        }
    }

    /**
     * Creates the paints and the point and knot lists, then fixes every size in pixels from dp.
     * Example at 2 px per dp with 24 hours: hourWidth 70, side paddings 20, bottom padding 30,
     * chartWidth 20+20+24*70 = 1720 and chartHeight 360. From 150dp = 300 px, the curve band runs
     * from (300-30)/4 = 67 down to (300-30)*2/3 = 180.
     */
    private void initPaints() {
        new Path();
        points = new LinkedList<Point>();
        xPositions = new LinkedList<Integer>();
        yPositions = new LinkedList<Integer>();
        //轮廓线
        outlinePaint = new Paint();
        outlinePaint.setColor(getResources().getColor(2131034181));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(5);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setTextSize(20);
        //曲线
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(2131034175));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        //曲线下的颜色
        fillPaint = new Paint();
        new Color();
        fillPaint.setColor(Color.WHITE);
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        fillPaint.setPathEffect(effect);
        fillPaint.setStrokeWidth(2);
        fillPaint.setAntiAlias(true);
        //天气分段处的垂直线
        markerPaint = new Paint();
        new Color();
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStrokeWidth(2);
        markerPaint.setAntiAlias(true);
        //文字的颜色
        textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 12));
        new Color();
        textPaint.setColor(Color.YELLOW);
        textPaint.setAntiAlias(true);

        //绘制天气图标的画笔
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // These run after hourCount is set, so chartWidth covers every hour.
        hourWidth = AppUtils.dpToPx(this.context, 35);
        leftPadding = AppUtils.dpToPx(this.context, 10);
        rightPadding = AppUtils.dpToPx(this.context, 10);
        bottomPadding = AppUtils.dpToPx(this.context, 15);
        //设置整个view的宽、高以及曲线上下的高度
        chartWidth = leftPadding + rightPadding + hourCount * hourWidth;
        chartHeight = AppUtils.dpToPx(this.context, 180);
        tempTopY = (AppUtils.dpToPx(this.context, 150) - bottomPadding) / 4;
        tempBottomY = (AppUtils.dpToPx(this.context, 150) - bottomPadding) * 2 / 3;

        iconSize = AppUtils.dpToPx(this.context, 25);//25dp
    }

    private int getScrollBarX() {
        // X of the moving marker: the scrolled fraction scrollOffset/scrollRange, spread over all
        // hour cells and starting at leftPadding. Example: 24 hours of 70 px with offset 420 of
        // range 1680 give 0.25*1680 + 20 = 440.
        return (int) (hourCount * hourWidth * scrollOffset / scrollRange) + leftPadding;
    }

    private int getTempBarY() {
        // Y of the marker on the curve. It finds the cell containing scrollX, then interpolates
        // linearly between that hour's point and the next by how far scrollX reaches into the
        // cell. Example: cell left 440, hourWidth 70 and scrollX 475 give p = 0.5, halfway between
        // the two points' y. In the last cell, or past every cell, it returns the last point's y.
        int scrollX = getScrollBarX();
        int startX = leftPadding;
        int chosedIndex = 0;
        Point left = null;
        for (int i = 0; i < hourCount; i++) {
            startX += hourWidth;
            if (scrollX < startX) {
                left = items.get(i).position;
                chosedIndex = i;
                break;
            }
        }//获取当前小时数的位置

        int rightPos = chosedIndex + 1;
        if (rightPos < hourCount && left != null) {
            Point right = items.get(rightPos).position;
            Rect rect = items.get(chosedIndex).bounds;

            double p = (double) (scrollX - rect.left) * 1.0 / hourWidth;
            int tempY = (int) (left.y + p * (right.y - left.y));

            return tempY;
        } else {
            return items.get(hourCount - 1).position.y;
        }
    }

    private void drawTimeLabel(Canvas canvas, Rect rect, int index) {
        // Only even hours get a label, centred under the cell: "现在" for the current hour and
        // "HH:00" otherwise. bound runs from the baseline to 12dp below it with top and bottom
        // swapped, and only its centre is used.
        int bottom = chartHeight - bottomPadding;
        if (index % 2 == 0) {
            Rect bound = new Rect(rect.left, bottom + AppUtils.dpToPx(getContext(), 12), rect.right, bottom);
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // This baseline centres the text on bound's middle: subtracting the font's top and
            // bottom metrics places the glyph box, not the baseline, at the centre.
            int baseline = (bound.bottom + bound.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            HourlyItem last = forecasts.get(index);

            String hourText = DateUtils.formatTwoDigits(last.getHour())+":00";
            String showText = last.isCurrent() ? "现在" : hourText;
            this.textPaint.setColor(this.context.getResources().getColor(WeatherUtils.getAqiColorRes(Integer.parseInt(last.getAirQualityCode()))));
            this.textPaint.setTextSize(DensityUtils.sp2px(this.getContext(), 11));
            this.textPaint.setColor(this.context.getResources().getColor(2131034156));
            canvas.drawText(showText, bound.centerX(), baseline, this.textPaint);
        }
    }

    // 绘制风力等级
    private void drawWindLevel(Canvas canvas, int itemIndex, Point point) {
        // Called once per hour in ascending order. levelRunLength carries the length of the
        // current run of equal wind levels between calls, so nothing is drawn until the run ends
        // at a change or at the last hour. Example: levels 2,2,2,3 draw one badge over hours 0..2
        // at index 2 and another over hour 3.
        int windLevel = Integer.parseInt(forecasts.get(itemIndex).getWindLevel());//获取到风力等级
        if (itemIndex <= forecasts.size() - 2 && windLevel == Integer.valueOf(forecasts.get(itemIndex + 1).getWindLevel())) {
            this.levelRunLength++;
        } else {
            if ((itemIndex <= forecasts.size() - 2 && windLevel != Integer.valueOf(forecasts.get(itemIndex + 1).getWindLevel())) || (itemIndex == forecasts.size() - 1)) {
                // The run ends at itemIndex and began levelRunLength-1 hours earlier. The badge
                // spans those cells, from 20dp to 3dp above the baseline.
                int leftX = this.leftPadding + (hourWidth * (itemIndex - (this.levelRunLength - 1)));
                int rightX = leftX + (hourWidth * this.levelRunLength) - 1;
                int topY = (chartHeight - this.bottomPadding) - AppUtils.dpToPx(getContext(), 20);
                int bottomY = (chartHeight - this.bottomPadding) - AppUtils.dpToPx(getContext(), 3);
                Rect bounds = new Rect(leftX, topY, rightX, bottomY);
                Drawable img = ContextCompat.getDrawable(getContext(), 2131166029);
                img.setBounds(bounds);
                img.draw(canvas);
                Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
                int baseline = (int) (((bounds.bottom + bounds.top) - fontMetricsInt.bottom) - fontMetricsInt.top) / 2;
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                this.textPaint.setColor(getResources().getColor(2131034156));
                String valueText = windLevel == 0 ? "微风" : windLevel + "级";
                this.textPaint.setTextSize(DensityUtils.sp2px(getContext(), 12));
                // A merged run's label is centred in the on-screen part of the run, clamped to
                // getScreenLeftX and getScreenRightX but kept at least one hour wide, so it stays
                // in view while the run is partly scrolled off.
                if (this.levelRunLength > 1) {
                    if (getScreenLeftX() > ((float) leftX) && getScreenLeftX() < ((float) rightX)) {
                        leftX = (int) getScreenLeftX();
                        if ((rightX - leftX) < hourWidth) {
                            leftX = rightX - hourWidth;
                        }
                    }
                    if (((float) rightX) > getScreenRightX() && ((float) leftX) < getScreenRightX()) {
                        rightX = (int) getScreenRightX();
                        if ((rightX - leftX) < hourWidth) {
                            rightX = leftX + hourWidth;
                        }
                    }
                    int left = leftX + ((rightX - leftX) / 2);
                    // The x expression simplifies to left, the centre of the clamped span.
                    canvas.drawText(valueText, (left - (this.iconSize / 2)) + (((this.iconSize + (left - (this.iconSize / 2))) - (left - (this.iconSize / 2))) / 2), (float) baseline, this.textPaint);
                } else {
                    canvas.drawText(valueText, bounds.centerX(), (float) baseline, this.textPaint);
                }
            }
            // Resets the counter for the next run once a run has been drawn.
            this.levelRunLength = 1;
        }
    }

    //绘制半透明的空气质量标识
    private void drawWeatherIcon(Canvas canvas, Rect rect, int index) {
        // For every hour, draws the air-quality background at alpha 80 of 255 in an 11dp band
        // ending 24dp above the baseline. drawAirQuality repaints the same band, one pixel
        // narrower and opaque, for the selected hour.
        HourlyItem last = forecasts.get(index);
        int bottom = chartHeight - bottomPadding - AppUtils.dpToPx(getContext(), 24);
        Rect bound = new Rect(rect.left, bottom - AppUtils.dpToPx(getContext(), 11), rect.right, bottom);

        Drawable image = ContextCompat.getDrawable(this.context, WeatherUtils.getAqiBgRes(Integer.parseInt(last.getAirQualityCode())));
        image.setAlpha(80);
        image.setBounds(bound);
        image.draw(canvas);
    }

    //绘制空气质量
    private void drawAirQuality(Canvas canvas, Rect rect, int index) {
        // Only the selected hour gets this. It draws a 14dp dot centred on the marker at
        // (getScrollBarX, getTempBarY) and the opaque air-quality background. Above the band it
        // writes the air-quality text with "污染" removed, coloured by level.
        if (index == selectedIndex) {
            int y = this.getTempBarY();
            Drawable img = ContextCompat.getDrawable(getContext(), 2131166026);//可以绘制小圆点
            img.setBounds(getScrollBarX() - AppUtils.dpToPx(getContext(), 7),
                    y - AppUtils.dpToPx(getContext(), 7),
                    getScrollBarX() + AppUtils.dpToPx(getContext(), 7),
                    y + AppUtils.dpToPx(getContext(), 7));
            img.draw(canvas);

            HourlyItem last = forecasts.get(index);
            int bottom = chartHeight - bottomPadding - AppUtils.dpToPx(getContext(), 24);
            Rect bound = new Rect(rect.left, bottom - AppUtils.dpToPx(getContext(), 11), rect.right - 1, bottom);
            Drawable image = ContextCompat.getDrawable(this.context, WeatherUtils.getAqiBgRes(Integer.parseInt(last.getAirQualityCode())));
            image.setBounds(bound);
            image.draw(canvas);

            // bounds has its top 5dp and its bottom 12dp above the band. Only its centre, 8.5dp
            // above the band, is used to place the text.
            Rect bounds = new Rect(rect.left, (bottom - AppUtils.dpToPx(getContext(), 11)) - AppUtils.dpToPx(getContext(), 5), rect.right - 1, (bottom - AppUtils.dpToPx(getContext(), 11)) - AppUtils.dpToPx(getContext(), 12));
            Paint.FontMetricsInt fontMetricsInt = this.textPaint.getFontMetricsInt();
            int baseline = (int) (((bounds.bottom + bounds.top) - fontMetricsInt.bottom) - fontMetricsInt.top) / 2;
            this.textPaint.setTextAlign(Paint.Align.CENTER);

            String showText = WeatherUtils.getAirQualityText(this.context, Integer.parseInt(last.getAirQualityCode()));
            showText = showText.replace("污染", "");

            this.textPaint.setColor(this.context.getResources().getColor(WeatherUtils.getAqiColorRes(Integer.parseInt(last.getAirQualityCode()))));
            this.textPaint.setTextSize(DensityUtils.sp2px(getContext(), 10));
            canvas.drawText(showText, bounds.centerX(), (float) baseline, this.textPaint);
        }
    }

    private void drawCurrentMarker(Canvas canvas, int index) {
        HourlyItem last = forecasts.get(index);
        // The bubble sits 8dp to 30dp above the marker's curve y. Hours in the second half of
        // items (index >= size/2; 12 and up for 24 hours) put it left of the marker, others to the
        // right, so it opens toward the middle of the chart.
        if (selectedIndex == index) {
            int y = getTempBarY();
            if (index >= items.size() / 2) {
                Drawable img = ContextCompat.getDrawable(getContext(), 2131166031);//提示气泡背景
                img.setBounds(getScrollBarX() - AppUtils.dpToPx(getContext(), 110),
                        y - AppUtils.dpToPx(getContext(), 30),
                        getScrollBarX() - AppUtils.dpToPx(getContext(), 4),
                        y - AppUtils.dpToPx(getContext(), 8));
                img.draw(canvas);
            } else {
                Drawable img = ContextCompat.getDrawable(getContext(), 2131166030);//提示气泡背景
                img.setBounds(getScrollBarX() + AppUtils.dpToPx(getContext(), 4),
                        y - AppUtils.dpToPx(getContext(), 30),
                        getScrollBarX() + AppUtils.dpToPx(getContext(), 110),
                        y - AppUtils.dpToPx(getContext(), 8));
                img.draw(canvas);
            }
            if (index >= items.size() / 2) {
                Rect bounds = new Rect(getScrollBarX() - AppUtils.dpToPx(getContext(), 110),
                        y - AppUtils.dpToPx(getContext(), 30),
                        getScrollBarX() + AppUtils.dpToPx(getContext(), 5),
                        y - AppUtils.dpToPx(getContext(), 8));
                Paint.FontMetricsInt fontMetricsInt = this.textPaint.getFontMetricsInt();
                int baseline = (int) (((bounds.bottom + bounds.top) - fontMetricsInt.bottom) - fontMetricsInt.top) / 2;
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                this.textPaint.setTextSize(DensityUtils.sp2px(getContext(), 13));
                this.textPaint.setColor(getResources().getColor(2131034320));
                String showText = last.getHour() + "点 " + last.getWeatherText() + " " + last.getTemperature() + "°";
                canvas.drawText(showText, bounds.centerX(), (float) baseline, this.textPaint);
            } else {
                Rect bounds = new Rect(getScrollBarX() + AppUtils.dpToPx(getContext(), 5),
                        y - AppUtils.dpToPx(getContext(), 30),
                        getScrollBarX() + AppUtils.dpToPx(getContext(), 110),
                        y - AppUtils.dpToPx(getContext(), 8));
                Paint.FontMetricsInt fontMetricsInt = this.textPaint.getFontMetricsInt();
                int baseline = (int) (((bounds.bottom + bounds.top) - fontMetricsInt.bottom) - fontMetricsInt.top) / 2;
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                this.textPaint.setTextSize(DensityUtils.sp2px(getContext(), 13));
                this.textPaint.setColor(getResources().getColor(2131034320));
                String hourText = last.getHour() + "点 ";
                // Only this right-side variant shows "现在" for the current hour; the left-side
                // variant always shows the hour.
                String showText = (last.isCurrent() ? "现在 " : hourText) + last.getWeatherText() + " " + last.getTemperature() + "°";
                canvas.drawText(showText, bounds.centerX(), (float) baseline, this.textPaint);
            }

        }
    }

    // 曲线下阴影
    private void drawTempCurve(Canvas canvas, List<Point> points) {//绘制温度曲线及曲线下面的背景色
        // Fits one parametric spline through all hours and draws it twice: as a filled area down
        // to 20dp above the baseline, then as the stroked line on top. It then adds divider lines
        // where the icon changes.
        Path linePath = new Path();//未填充阴影的线
        Path path = new Path();//填充阴影的线
        new Path();
        xPositions.clear();
        yPositions.clear();
        // Knots are the cell left edges at each hour's y, plus the last cell's right edge
        // repeating the last y, so n hours give n+1 knots and n segments, one per cell. Example
        // with hourWidth 70 and leftPadding 20: points at x 54 and 124 give knots at x 19, 89 and
        // 159. The walk stops at the first null point.
        int index = 0;
        while (index < points.size() && points.get(index) != null) {
            if (index == points.size() - 1) {
                xPositions.add(points.get(index).x - (hourWidth / 2));
                xPositions.add(points.get(index).x + (hourWidth / 2));
                yPositions.add(points.get(index).y);
            } else {
                xPositions.add(points.get(index).x - (hourWidth / 2));
            }
            yPositions.add(points.get(index).y);
            index++;
        }
        // x and y are fitted separately against the knot index, so the curve is parametric and
        // each segment covers one cell.
        List<CubicPolynomial> xPolynomials = computeSpline(xPositions);
        List<CubicPolynomial> yPolynomials = computeSpline(yPositions);
        linePath.moveTo(xPolynomials.get(0).evaluate(0.0f), yPolynomials.get(0).evaluate(0.0f));
        path.moveTo(xPolynomials.get(0).evaluate(0.0f), yPolynomials.get(0).evaluate(0.0f));
        // Each segment is sampled at t = 1/8 through 8/8 and joined by straight lines; t=0 is
        // skipped because it repeats the previous segment's end.
        for (index = 0; index < xPolynomials.size(); index++) {
            int i = 1;
            while (i <= 8) {
                float px = xPolynomials.get(index).evaluate(((float) i) / 8.0f);
                float py = yPolynomials.get(index).evaluate(((float) i) / 8.0f);
                linePath.lineTo(px, py);
                path.lineTo(px, py);
                // setShader replaces the paint's shader on each call, so the fill uses the
                // gradient from the final sample's y down to 20dp above the baseline.
                fillPaint.setShader(new LinearGradient((float) px, (float) py, (float) px, (float) (chartHeight - bottomPadding) - AppUtils.dpToPx(getContext(), 20),
                        getResources().getColor(2131034188), getResources().getColor(2131034192), Shader.TileMode.MIRROR));
                i++;
            }
        }
        //阴影线结束
        path.lineTo(((float) xPolynomials.get(xPolynomials.size() - 1).evaluate(1.0f)), (chartHeight - bottomPadding) - AppUtils.dpToPx(getContext(), 20));
        path.lineTo(((float) xPolynomials.get(0).evaluate(0.0f)), (chartHeight - bottomPadding) - AppUtils.dpToPx(getContext(), 20));
        path.lineTo(((float) xPolynomials.get(0).evaluate(0.0f)), yPolynomials.get(0).evaluate(0.0f));
        path.close();
        canvas.drawPath(path, this.fillPaint);
        //画出温度曲线
        canvas.drawPath(linePath, linePaint);

        // For each group end except the last hour, draws a vertical line from 15dp above the
        // baseline up to 1dp below the curve at the segment's right end, the boundary between two
        // icons.
        for (index = 0; index < xPolynomials.size(); index++) {
            for (Integer groupEnd : this.groupEnds) {
                if (groupEnd.intValue() == index && index != hourCount - 1) {
                    float x1 = xPolynomials.get(index).evaluate(1.0f);
                    float y1 = (chartHeight - bottomPadding) - AppUtils.dpToPx(getContext(), 15);
                    float x2 = xPolynomials.get(index).evaluate(1.0f);
                    float y2 = yPolynomials.get(index).evaluate(1.0f);
                    y2 = y2 + AppUtils.dpToPx(getContext(), 1);
                    canvas.drawLine(x1, y1, x2, y2, markerPaint);
                }
            }
        }
    }
    /**
     * 填充选中item所在的相邻相同天气区段
     */
    private void drawSelectedFill(Canvas canvas, List<Point> points) {//绘制选中点所在区段的背景色
        // Highlights the run of hours that share the selected hour's icon code with a gradient
        // fill that uses a different top colour. It builds its knots the same way as
        // drawTempCurve.
        Path path = new Path();
        xPositions.clear();
        yPositions.clear();
        int index = 0;
        for (index = 0; index < points.size() && points.get(index) != null; index++) {
            if (index == points.size() - 1) {
                xPositions.add(points.get(index).x - (hourWidth / 2));
                xPositions.add(points.get(index).x + (hourWidth / 2));
                yPositions.add(points.get(index).y);
            } else {
                xPositions.add(points.get(index).x - (hourWidth / 2));
            }
            yPositions.add(points.get(index).y);
        }
        List<CubicPolynomial> xPolynomials = computeSpline(xPositions);
        List<CubicPolynomial> yPolynomials = computeSpline(yPositions);
        //寻找相邻相同的天气
        int groupStart = 0;
        int groupEnd = 0;
        for (index = 0; index < xPolynomials.size(); index++) {
            if (index == selectedIndex) {
                int i = selectedIndex;
                // Walks left from selectedIndex while the icon code matches; groupStart becomes
                // the run's first hour, or 0 if the run reaches the start.
                while (i >= 0 && items.get(i).text.equals(items.get(index).text)) {
                    i--;
                }
                groupStart = i + 1;
                i = groupStart;
                path.moveTo(xPolynomials.get(i).evaluate(0.0f), yPolynomials.get(i).evaluate(0.0f));
                // Traces segments from groupStart up to the one before the selected hour, then the
                // selected one, then from the selected hour onward while the code still matches;
                // groupEnd ends as the last matching hour.
                while (i < this.selectedIndex && ((ViewHint) this.items.get(i)).text.equals(((ViewHint) this.items.get(index)).text)) {
                    int j = 1;
                    while (j <= 8) {
                        float px = xPolynomials.get(i).evaluate(((float) j) / 8.0f);
                        float py = yPolynomials.get(i).evaluate(((float) j) / 8.0f);
                        path.lineTo(px, py);
                        fillPaint.setShader(new LinearGradient((float) px, (float) py, (float) px, (float) (chartHeight - bottomPadding) - AppUtils.dpToPx(getContext(), 20),
                                getResources().getColor(2131034184), getResources().getColor(2131034192), Shader.TileMode.MIRROR));
                        j++;
                    }
                    i++;
                }//相邻的相同天气状况相连
                int j = 1;
                while (j <= 8) {
                    float px = xPolynomials.get(index).evaluate(((float) j) / 8.0f);
                    float py = yPolynomials.get(index).evaluate(((float) j) / 8.0f);
                    path.lineTo(px, py);
                    fillPaint.setShader(new LinearGradient((float) px, (float) py, (float) px, (float) (chartHeight - bottomPadding) - AppUtils.dpToPx(getContext(), 20),
                            getResources().getColor(2131034184), getResources().getColor(2131034192), Shader.TileMode.MIRROR));
                    j++;
                }
                i = this.selectedIndex;
                while (i < xPolynomials.size() && ((ViewHint) this.items.get(i)).text.equals(((ViewHint) this.items.get(index)).text)) {
                    j = 1;
                    while (j <= 8) {
                        float px = xPolynomials.get(i).evaluate(((float) j) / 8.0f);
                        float py = yPolynomials.get(i).evaluate(((float) j) / 8.0f);
                        path.lineTo(px, py);
                        fillPaint.setShader(new LinearGradient((float) px, (float) py, (float) px, (float) (chartHeight - bottomPadding) - AppUtils.dpToPx(getContext(), 20),
                                getResources().getColor(2131034184), getResources().getColor(2131034192), Shader.TileMode.MIRROR));
                        j++;
                    }
                    groupEnd = i;
                    i++;
                }
            }
        }
        // Closes the area between the run's outer knots down to 20dp above the baseline and back
        // to its first knot.
        path.lineTo(((float) xPolynomials.get(groupEnd).evaluate(1.0f)), (chartHeight - bottomPadding) - AppUtils.dpToPx(getContext(), 20));
        path.lineTo((float) xPolynomials.get(groupStart).evaluate(0.0f), (chartHeight - bottomPadding) - AppUtils.dpToPx(getContext(), 20));
        path.lineTo((float) xPolynomials.get(groupStart).evaluate(0.0f), yPolynomials.get(groupStart).evaluate(0.0f));
        path.close();
        canvas.drawPath(path, fillPaint);
    }


    private void drawDayIcon(Canvas canvas, int itemIndex, List<Point> points) {//绘制天气图标，相邻相同天气合并显示
        int left;
        int right;
        int top;
        int bottom;
        Rect rect;
        // Uses the same run logic as drawWindLevel, applied to icon codes with dayRunLength. When
        // a run ends, one bitmap for its code, taken from WeatherIconIds.getNightIconRes, is
        // scaled into an iconSize-wide box 2dp to 27dp below tempBottomY. Integer.valueOf throws
        // for a code that is not an integer string.
        String icon = ((ViewHint) this.items.get(itemIndex)).text;
        if (itemIndex <= this.items.size() - 2 && icon.equals(((ViewHint) this.items.get(itemIndex + 1)).text)) {
            this.dayRunLength++;
        } else if ((itemIndex <= this.items.size() - 2 && !icon.equals(((ViewHint) this.items.get(itemIndex + 1)).text)) || (itemIndex == this.items.size() - 1)) {
            left = this.leftPadding + (hourWidth * (itemIndex - (this.dayRunLength - 1)));
            right = left + (hourWidth * this.dayRunLength);
            top = tempBottomY + AppUtils.dpToPx(getContext(), 2);
            bottom = top + AppUtils.dpToPx(getContext(), 25);
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), WeatherIconIds.getNightIconRes(Integer.valueOf(icon).intValue()));
            rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF((float) left, (float) top, (float) right, (float) bottom);
            int startX = left;
            int endX = right;
            // A merged run centres the icon in the run's on-screen part, clamped as in
            // drawWindLevel and kept at least one hour wide; a single hour centres it in its own
            // cell.
            if (this.dayRunLength > 1) {
                if (getScreenLeftX() > ((float) startX) && getScreenLeftX() < ((float) endX)) {
                    startX = (int) getScreenLeftX();
                    if ((endX - startX) < hourWidth) {
                        startX = endX - hourWidth;
                    }
                }
                if (((float) endX) > getScreenRightX() && ((float) startX) < getScreenRightX()) {
                    endX = (int) getScreenRightX();
                    if ((endX - startX) < hourWidth) {
                        endX = startX + hourWidth;
                    }
                }
                int centerX = startX + ((endX - startX) / 2);
                rectF = new RectF((float) (centerX - (this.iconSize / 2)), (float) top, (float) ((centerX - (this.iconSize / 2)) + this.iconSize), (float) bottom);
            } else {
                int centerX = startX + (hourWidth / 2);
                rectF = new RectF((float) (centerX - (this.iconSize / 2)), (float) top, (float) ((centerX - (this.iconSize / 2)) + this.iconSize), (float) bottom);
            }
            if (!(bitmap == null || bitmap.isRecycled())) {
                canvas.drawBitmap(bitmap, rect, rectF, this.bitmapPaint);
            }
            this.dayRunLength = 1;
        }
    }
    public float getScreenLeftX() {
        // Left edge of the visible window in chart coordinates; with leftPadding at 10dp it comes
        // to scrollOffset + 1dp.
        return this.scrollOffset + ((float) this.leftPadding) - ((float) AppUtils.dpToPx(getContext(), 9));
    }

    public float getScreenRightX() {
        // The padding and 9dp terms cancel, leaving scrollOffset + viewWidth as the window's right
        // edge.
        return (((float) this.viewWidth) - ((float) this.leftPadding)) + getScreenLeftX() + ((float) AppUtils.dpToPx(getContext(), 9));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // forecasts is read before anything else, so setData must have been called; an empty list
        // draws nothing.
        if (forecasts.isEmpty()) {
            return;
        }
        groupEnds.clear();   //每一段的终点
        for (int j = 0; j < items.size(); j++) {  //找终点的算法
            String icon = ((ViewHint) this.items.get(j)).text;
            // Hour j ends a run when it is the last hour or the next hour's code differs; the two
            // halves of the condition reduce to that. Example: codes A,A,B,B,B,C give 1, 4, 5.
            if ((j > this.items.size() - 2 || !icon.equals(((ViewHint) this.items.get(j + 1)).text))
                    && ((j <= this.items.size() - 2 && !icon.equals(((ViewHint) this.items.get(j + 1)).text)) || j == this.items.size() - 1)) {
                groupEnds.add(j);
            }
        }
        // The full fill and line go first and the highlighted run over them, then the per-hour
        // pieces, each painting over what came before. The loop must go from index 0 upward
        // because drawDayIcon and drawWindLevel count runs across calls.
        drawTempCurve(canvas, points);
        drawSelectedFill(canvas, points);
        for (int index = 0; index < items.size(); index++) {
            Rect rect = items.get(index).bounds;
            Point point = items.get(index).position;
            drawCurrentMarker(canvas, index);//绘制当前点
            drawDayIcon(canvas, index, points);//绘制天气图标
            drawWeatherIcon(canvas, rect, index);
            drawAirQuality(canvas, rect, index);
            drawWindLevel(canvas, index, point);
            drawTimeLabel(canvas, rect, index);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured size with the chart's own size whatever the parent's specs say;
        // both values are 0 until setData runs initPaints.
        setMeasuredDimension(chartWidth, chartHeight);
    }

    public void setScrollPosition(float leftOverlap, float scrollRange) {
        // The marker is placed at the fraction leftOverlap/scrollRange of the full hour width.
        this.scrollRange = scrollRange;
        this.scrollOffset = leftOverlap;
        // The scroll view holding this chart is the visible window.
        this.viewWidth = ((View) getParent()).getWidth();
        // The selected hour is recomputed from the new offset before the redraw, so the bubble,
        // dot and highlight move together.
        selectedIndex = getScrollIndex();
        invalidate();
    }

}
