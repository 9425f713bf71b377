/*
 * Draws a moon track on a circle whose geometry is fixed in dp at construction, clipped to the top
 * strip of the view, with a moon bitmap placed by setPhase. Phase 0 and phase 1 draw a static
 * dashed circle with the bitmap at the left or right end. Any other value starts a 3-second
 * animation that moves the moon along the circle from 210° and stops updating once 210 + phase·120
 * degrees is passed. While animating, onDraw clips out a box around the moon and draws the whole
 * dashed arc. It then clips to the part left of moonX and draws the passed portion filled and
 * stroked.
 */
package com.ixvetix.weather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixvetix.weather.R;

public class MoonView extends View {


    private Paint strokePaint; // 月亮的线条
    private Paint dashPaint; // 虚线
    private Paint fillPaint; // 月亮的填充
    private Paint shadePaint; // 阴影的填充

    private Bitmap moonBitmap; // 月亮图片

    /**
     * centerX equals radius, so the circle touches the view's left edge.
     */
    private int centerX, centerY, radius; // 圆心坐标和半径
    private RectF arcRect; // 弧线绘制范围

    private int moonX, moonY; // 月亮图片的位置
    private int bitmapHalfWidth, bitmapHeight; // 月亮图片的尺寸

    /**
     * Left and right span the circle's width; clipBottom cuts the circle so only its top cap
     * shows.
     */
    private int clipLeft, clipRight, clipBottom; // 剪辑区域

    private boolean leftPhase;
    private boolean fullPhase;

    /**
     * Equals clipBottom; the y used for the moon at the right end.
     */
    private int endY;

    /**
     * When true, the passed part is only stroked, not shade-filled.
     */
    boolean dimmed = false;


    public MoonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

        // 初始化画笔
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(4);
        dashPaint.setColor(Color.parseColor("#cdcce3"));
// 虚线间隔
        float[] intervals = new float[] { 10, 10, 10, 10 };
// 虚线偏移量
        float phase = 0;
// 创建虚线效果
        DashPathEffect pathEffect = new DashPathEffect(intervals, phase);
// 设置虚线效果
        dashPaint.setPathEffect(pathEffect);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        strokePaint.setColor(Color.parseColor("#9d9fff"));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#9d9fff"));

        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        shadePaint.setColor(getResources().getColor(R.color.night_bottom));


        // 初始化半径、中心坐标、半径和弧线绘制范围
        radius = dpToPx(80);
        // With radius 80dp, the center is (80dp, 90dp) and the circle's top sits at y = 10dp.
        centerX = radius;
        centerY = radius + dpToPx(10);

        // 月亮走过的范围
        clipLeft = centerX - radius;
        // Clipping at 55dp keeps the cap from y = 10dp to 55dp visible.
        clipBottom = dpToPx(55);
        clipRight = centerX + radius;

        endY = clipBottom;
        moonX = clipLeft;
        moonY = clipBottom;

        // Bounding box 0..160dp wide and 10..170dp tall, used by every drawArc call.
        arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

    }

    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setDimmed(boolean isGradientLight,boolean dimmed) {
        // Only stored, with no invalidate, so the change shows on the next draw.
        this.dimmed = dimmed;
    }

    public void setPhase(float phase) {
        if (phase == 0) {
            moonBitmap = BitmapFactory.decodeResource(getResources(), 2131165875);
            bitmapHalfWidth = moonBitmap.getWidth() / 2;
            // The full bitmap height is used here; the static draw offsets in onDraw are built
            // around it.
            bitmapHeight = moonBitmap.getHeight();
            leftPhase=true;
            animating = false;
            fullPhase = false;
            invalidate();
        } else if (phase == 1) {
            moonBitmap = BitmapFactory.decodeResource(getResources(), 2131165875);
            bitmapHalfWidth = moonBitmap.getWidth() / 2;
            bitmapHeight = moonBitmap.getHeight();
            leftPhase = false;
            animating = false;
            fullPhase = true;
            // Puts the moon at the track's right end, the same spot the static draw uses for the
            // full phase.
            moonX=clipRight;
            moonY=endY;
            invalidate();

        } else {
            // 加载月亮图片
            moonBitmap = BitmapFactory.decodeResource(getResources(), 2131165875);
            bitmapHalfWidth = moonBitmap.getWidth() / 2;
            // Half height here, so drawing at moonY - bitmapHeight places the image's vertical
            // middle on the track point.
            bitmapHeight = moonBitmap.getHeight() / 2;
            leftPhase = false;
            animating = true;
            fullPhase = false;

            // Degrees on a y-down canvas, so the sine is negative and the points lie above the
            // center. At 210°, x ≈ 80 − 69 = 11dp and y ≈ 90 − 40 = 50dp, just above clipBottom;
            // at 270°, the moon is at the top, (80dp, 10dp).
            ValueAnimator animator = ValueAnimator.ofFloat(210f, 330f);
            animator.setDuration(3000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float angle = (float) animation.getAnimatedValue();
                    // The animator still runs for the full 3 seconds, but past the target angle
                    // frames no longer move the moon. For example, phase 0.5 stops the moon at
                    // 270°.
                    if(angle-210f <= phase* 120f){

                        moonX = centerX + (int) (radius * Math.cos(angle * 3.14 / 180));
                        moonY = centerY + (int) (radius * Math.sin(angle * 3.14 / 180));
                        invalidate(); // 刷新视图
                    }

                }
            });
            animator.setInterpolator(new LinearInterpolator());
            // 开始动画
            animator.start();
        }

    }

    /**
     * Picks between the animated and static paths in onDraw.
     */
    private boolean animating;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            // save/restore brackets every clip, so the bitmap drawn after restore is not clipped.
            canvas.save();
            // 裁剪区域
            canvas.clipRect(clipLeft, 0, clipRight, clipBottom, Region.Op.INTERSECT);
            // Removes a box around the moon, a quarter of the bitmap width on each side and
            // bitmapHeight/2 above and below, so track lines do not show under the image.
            canvas.clipRect(moonX - bitmapHalfWidth / 2, moonY - bitmapHeight / 2, moonX + bitmapHalfWidth / 2, moonY + bitmapHeight / 2, Region.Op.DIFFERENCE);

            if (dimmed) {
                dashPaint.setColor(Color.parseColor("#cdcce3"));
            }
            // 还未走过的虚线范围
            canvas.drawArc(arcRect, 200, 140, true, dashPaint);

            // 创建线性渐变Shader
            LinearGradient gradient = new LinearGradient(
                    moonX,  // 渐变的起始点x坐标
                    0,        // 渐变的起始点y坐标
                    moonX,  // 渐变的结束点x坐标
                    getMeasuredHeight(),        // 渐变的结束点y坐标
                    Color.parseColor("#fdf8e6"),       // 起始颜色
                    Color.parseColor("#fdf8e6"),      // 结束颜色
                    Shader.TileMode.CLAMP     // 平铺模式
            );

            // 将渐变应用到填充画笔
            shadePaint.setShader(gradient);

            // 裁剪区域
            canvas.clipRect(clipLeft, 0, moonX, clipBottom, Region.Op.INTERSECT);

            // 已经走过的阴影范围
            if(!dimmed){
                canvas.drawArc(arcRect, 200, 140, true, shadePaint);//渐变
            }


            // 月亮已经走过的范围
            canvas.drawArc(arcRect, 200, 140, true, strokePaint);

            canvas.restore();
            // 绘制月亮图片
            if (moonBitmap != null && !moonBitmap.isRecycled()) {
                // bitmapHalfWidth centers the image horizontally on moonX.
                canvas.drawBitmap(moonBitmap, moonX - bitmapHalfWidth, moonY - bitmapHeight, null);
            }
        }else {
            // Static path: the full dashed circle clipped to the top strip shows the same cap as
            // the animated arc.
            if (leftPhase || fullPhase) {
                canvas.save();
                canvas.clipRect(0,0,getWidth(),clipBottom,Region.Op.INTERSECT);
                canvas.drawCircle(centerX, centerY, radius, dashPaint);
                canvas.restore();
                if (moonBitmap != null && !moonBitmap.isRecycled()) {
                    if (leftPhase){
                        // Left end: nudged 13dp right and 3dp down from the clip corner.
                        canvas.drawBitmap(moonBitmap, clipLeft - bitmapHalfWidth+dpToPx(13), clipBottom - bitmapHeight+dpToPx(3), null);
                    }else{
                        canvas.drawBitmap(moonBitmap, clipRight - bitmapHalfWidth -dpToPx(13), endY - bitmapHeight+dpToPx(3), null);
                    }
                }
            } else {

                // Reached before any setPhase call, when all three flags are false, so only the
                // track is drawn.
                canvas.save();
                canvas.clipRect(0,0,getWidth(),clipBottom,Region.Op.INTERSECT);
                canvas.drawCircle(centerX, centerY, radius, dashPaint);
                canvas.restore(); // 不限制画笔范围
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
