/*
 * Draws a sun-path arc as the top half of an oval whose two ends rest on the view's bottom edge.
 * When showSun is set and a sunset time is present, it fills the area under the arc up to the
 * progress fraction and places the sun bitmap, if one exists, on the arc. All geometry is worked
 * out in onDraw from the measured size, a fixed 40-pixel padding and progress.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.DensityUtils;

public class SunriseAndSunsetView extends View {

    private Paint arcPaint, textPaint, fillPaint, thinPaint;
    private RectF arcRect;

    private int arcColor = Color.BLUE;
    private Path arcPath;
    private float textSize;
    private float strokeWidth;

    private float progress;
    //圆距view左右边界的距离为padding
    private float padding;
    private Bitmap sunBitmap;
    private float iconSize;
    /**
     * onDraw only checks this for blankness; a blank value stops drawing after the bare arc.
     */
    private String sunsetTime = "18:58";
    private Context context;

    public SunriseAndSunsetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunriseAndSunsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Color.parseColor("#ff9f22");
        Color.parseColor("#ff9f22");
        Color.parseColor("#ff9f22");
        new Rect();
        showSun = false;
        this.context = context;
        initPaints();

    }
    private void initPaints() {
        textSize = DensityUtils.sp2px(context, 12);
        strokeWidth = 3;
        padding = 40;
        // For stroke width 3 this gives 12-pixel dashes and gaps with a 6-pixel phase.
        float intervals[] = {strokeWidth * 4, strokeWidth * 4, strokeWidth * 4,
                strokeWidth * 4};
        DashPathEffect mPathEffect = new DashPathEffect(intervals, strokeWidth * 2);
        arcPaint = new Paint();
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getContext().getResources().getColor(R.color.color_454545));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Copies of arcPaint inherit its colour, anti-aliasing and stroke style; fillPaint then
        // switches to a semi-transparent FILL.
        thinPaint = new Paint(arcPaint);
        thinPaint.setStrokeWidth(strokeWidth * 0.5f);
        thinPaint.setPathEffect(null);
        fillPaint = new Paint(arcPaint);
        fillPaint.setColor(Color.parseColor("#50ff9f22"));
        fillPaint.setStyle(Paint.Style.FILL);


        arcRect = new RectF();
        arcPath = new Path();
    }

    private boolean showSun;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Putting the bottom at twice the height minus padding centres the oval on the view's
        // bottom edge. The half drawn from 180 to 360 degrees therefore runs from (padding, H)
        // over the top at y=padding to (W-padding, H).
        arcRect.set(padding, padding, getMeasuredWidth() - padding, getMeasuredHeight() * 2 - padding);
        canvas.drawArc(arcRect, 180, 180, false, arcPaint);
        float rectWidth;
        if (StringHelper.isBlank(sunsetTime)) {
            return;
        }
        if (showSun) {
            // x of the progress point: progress 0 is the left end of the arc and 1 the right end.
            rectWidth = (getMeasuredWidth() - padding * 2) * progress + padding;
        } else {
            return;
        }
        float startAngle = 90;
        float circleRadius = (getMeasuredWidth() - padding * 2) * 0.5f;
        // Example: width 400 and padding 40 give radius 160. Progress 0.25 gives rectWidth 120,
        // xOffset -80 and acos(0.5) = 60 degrees of sweep. Progress 0.75 gives xOffset 80 and a
        // sweep of 180-60 = 120. xOffset 0 keeps a 90-degree sweep with sunY at padding.
        float xOffset = rectWidth - padding - circleRadius;
        //太阳图标在圆弧上的纵坐标
        float sunY = padding;
        if (xOffset != 0f) {
            if (xOffset > 0) {
                startAngle = 180 - (float) ((float) Math.acos(xOffset / circleRadius) * (180 / Math.PI));
            } else {
                startAngle = (float) ((float) Math.acos(-xOffset / circleRadius) * (180 / Math.PI));
            }
            // dy treats the arc as a circle of the horizontal radius; it matches the drawn oval
            // only when H - padding equals that radius.
            float dy = (float) Math.sqrt(Math.pow(circleRadius, 2) - Math.pow(Math.abs(xOffset), 2));
            sunY = getMeasuredHeight() - dy;
        }
        arcPath.addArc(arcRect, 180, startAngle);
        // The line drops to the bottom edge, and filling closes the path back to the arc start at
        // (padding, H), shading the area under the arc left of the progress point.
        arcPath.lineTo(rectWidth, getMeasuredHeight());
        canvas.drawPath(arcPath, fillPaint);
        if (sunBitmap != null && !sunBitmap.isRecycled()) {
            canvas.drawBitmap(sunBitmap, rectWidth - 6 * iconSize, sunY - 6 * iconSize, null);
        }
    }
}
