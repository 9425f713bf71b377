/*
 * A horizontal step selector: it draws a grey track with one dot per label, colours the dots and
 * segments before the selected index with the theme colour, and puts the label text above each dot
 * and a larger thumb circle over the selected one. onMeasure computes the shared layout state
 * (width and itemSpacing), and both onDraw and updateProgress depend on it. Touches map an x
 * coordinate to an index and redraw the view, and on release the chosen index goes to the
 * listener. setItems must run before the first measure or draw, because both read items.size().
 */
package com.ixvetix.weather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ixvetix.weather.R;

import app.util.DeviceInfo;

import java.util.ArrayList;

public class CustomSeekBar extends View {

    private OnProgressSelectedListener listener; // 选择完成监听

    private ArrayList<String> items; // 文字信息

    private int downX = 0;
    private int downY = 0;

    private int upX = 0;
    private int upY = 0;

    private int moveX = 0;
    private int moveY = 0;

    // 相邻圆点之间的间距
    private int itemSpacing = 0;

    // 当前偏移位置
    private int progress = 2;

    /**
     * The constructor replaces this with half the thumb bitmap's height, 30 / 2 = 15 px.
     */
    private int thumbRadius = 38;
    private Bitmap selectedThumb; // 滑块图片

    private Paint textPaint;
    private Paint thumbPaint;
    private Paint linePaint;

    private int textOffset = 60; // 字体偏移

    private int textSize; // 字体大小

    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;

    private int width;
    private int height;
    private Bitmap inactiveDot;
    private Bitmap activeDot;
    private int[] colors;

    public interface OnProgressSelectedListener {
        void onProgressSelected(int pos);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 圆点
     */
    private Bitmap createCircleBitmap(int width, int height, int color) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        Canvas canvas = new Canvas(bm);
        // The radius is the smaller half-side, so the circle fills the square bitmap; for 18x18 it
        // is centred at (9, 9) with radius 9.
        canvas.drawCircle(width / 2, height / 2, Math.min(width / 2, height / 2), paint);//圆心的x坐标/y坐标
        return bm;
    }

    int themeColor;
    float density ;

    @SuppressLint("ResourceType")
    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        themeColor = context.getResources().getColor(R.color.theme_color);
        density = DeviceInfo.getDensity(context) ;

        colors = new int[]{themeColor,0xffd4d5d8};

        // 当前偏移位置
        progress = 0;

        // A fixed 900x900 offscreen bitmap, drawn at the view's top-left in onDraw before the
        // track.
        cacheBitmap = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas();
        cacheCanvas.setBitmap(cacheBitmap);

        // 加载滑块

        selectedThumb = createCircleBitmap(30, 30, themeColor);
        inactiveDot = createCircleBitmap(18, 18, Color.parseColor("#d4d5d8"));
        activeDot = createCircleBitmap(18, 18, themeColor);

        // 滑块半径
        thumbRadius = selectedThumb.getHeight() / 2;
        // With a 15 px thumb radius this is 25 px, so label baselines sit 25 px above the track
        // line.
        textOffset = thumbRadius + 10;

        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics());

        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());

        linePaint = new Paint(Paint.DITHER_FLAG);
        linePaint.setAntiAlias(true); // 设置画笔的锯齿效果

        linePaint.setStrokeWidth(density*4);

        textPaint = new Paint(Paint.DITHER_FLAG);
        textPaint.setAntiAlias(true); // 设置画笔的锯齿效果
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        thumbPaint = new Paint(Paint.DITHER_FLAG);
        thumbPaint.setAntiAlias(true); // 设置画笔的锯齿效果


    }

    /**
     * 设置文字信息
     *
     * @param items 文字
     */
    public void setItems(ArrayList<String> items) {
        // A null list falls back to three default labels. A non-null list is kept by reference, so
        // later changes to it show up on the next draw.
        if (items != null) {
            this.items = items;
        } else {
            String[] itemsStr = {"低", "中", "高"};

            this.items = new ArrayList<>();
            for (int i = 0; i < itemsStr.length; i++) {
                this.items.add(itemsStr[i]);
            }


        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAlpha(0);
        canvas.drawRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), linePaint);
        canvas.drawBitmap(cacheBitmap, 0, 0, null);

        // linePaint is shared by every shape, so its alpha must be restored after the transparent
        // rectangle above, or the track would be drawn invisible.
        linePaint.setAlpha(255);
        linePaint.setColor(colors[1]);
        // The track sits at two-thirds of the 50dp height. The width here is already reduced by
        // thumbRadius / 2 in onMeasure.
        canvas.drawLine(thumbRadius, height*2/3, width - thumbRadius - activeDot.getWidth()/2,
                height*2/3, linePaint);


        // Dots before progress are drawn active, each with a theme-coloured segment to its right.
        // The dot at progress and those after it are inactive, and the last inactive dot is pinned
        // near the right edge instead of being spaced.
        for (int i = 0;i < items.size() ;i++){
            if(i<progress){
                linePaint.setColor(colors[0]);

                canvas.drawLine(selectedThumb.getWidth()/2  + itemSpacing * i +activeDot.getWidth()*(i+1) , height*2/3,
                        selectedThumb.getWidth()/2  + itemSpacing * i +(i+1)*activeDot.getWidth() + itemSpacing,
                        height *2/3, linePaint);

                // Dot x is thumbWidth / 2 + i * (itemSpacing + dotWidth); with thumb 30, dot 18
                // and spacing 502, i = 2 gives 15 + 1040 = 1055.
                canvas.drawBitmap(activeDot,selectedThumb.getWidth()/2  + itemSpacing * i+i*activeDot.getWidth(), height*2/3 - activeDot.getHeight()/2,linePaint);
            }else{
                linePaint.setAlpha(255);
                if(i == items.size()-1){
                    canvas.drawBitmap(inactiveDot,width - activeDot.getWidth() - thumbRadius/2, height*2/3 - inactiveDot.getHeight()/2,linePaint);
                }else {
                    canvas.drawBitmap(inactiveDot,selectedThumb.getWidth()/2  + itemSpacing * i+i*activeDot.getWidth(), height*2/3 - inactiveDot.getHeight()/2,linePaint);

                }

            }

            // Label x starts from the dot position and is nudged by density-scaled amounts. The
            // last label is anchored to the pinned right-edge dot, and the second-to-last gets a
            // slightly larger left shift than the rest.
            if(i == items.size()-1){
                canvas.drawText(items.get(i), width - activeDot.getWidth() -thumbRadius/4- textSize/2 + density*2, height*2/3 - textOffset, textPaint);
            }else if (i == items.size()-2){
                canvas.drawText(items.get(i), selectedThumb.getWidth()/2  + itemSpacing * i+i*activeDot.getWidth() -density*3, height*2/3 - textOffset, textPaint);
            }else{
                canvas.drawText(items.get(i), selectedThumb.getWidth()/2  + itemSpacing * i+i*activeDot.getWidth()-density*2, height*2/3 - textOffset, textPaint);

            }


        }



        // 绘制滑动块
        if(progress == items.size() - 1 ){
            // At the last index the thumb uses the same pinned right-edge position as the last dot
            // instead of the spacing formula.
            canvas.drawBitmap(selectedThumb,width - activeDot.getWidth() - thumbRadius/2 -selectedThumb.getWidth()/4, height*2/3- thumbRadius ,thumbPaint);
        }else{
            // The thumb's left edge is the dot x minus a quarter of the thumb width, which roughly
            // centres the 30 px thumb over the 18 px dot.
            canvas.drawBitmap(selectedThumb,selectedThumb.getWidth()/2  + itemSpacing * progress+progress*activeDot.getWidth()-selectedThumb.getWidth()/4 , height*2/3 - thumbRadius,thumbPaint);

        }




    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = widthSize;
        float scale = Math.max((float) (widthSize / 1080), (float) (heightSize / 1920));
        // The height is always 50dp whatever the height spec asks for.
        int rHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        height = rHeight;
        setMeasuredDimension(width, height);
        // This reduction comes after setMeasuredDimension, so the view keeps its full measured
        // width, while drawing and hit-testing use the reduced value.
        width -= thumbRadius/2;
        int spaceW = width;

        // This needs at least two items, because it divides by items.size() - 1. Example: 1080
        // becomes 1073 after subtracting 7, then (1073 - 3 * 18 - 15) / 2 = 502 px between dots.
        itemSpacing = (spaceW - items.size() * inactiveDot.getWidth() - selectedThumb.getWidth()/2) / (items.size() - 1);

        int offset = itemSpacing / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the MOVE and UP events of a gesture coming to this
        // view after its DOWN.
        super.onTouchEvent(event);

        switch (event.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                updateProgress(downX, downY);
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                updateProgress(moveX, moveY);
                break;
            // 松开
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                updateProgress(upX, upY);
                // The listener hears only on release, with the final index, so setResponseOnTouch
                // must have been called before the user lifts a finger.
                listener.onProgressSelected(progress);
                break;
        }
        return true;
    }

    /**
     * 刷新progress
     *
     * @param x 手指水平方向坐标
     * @param y 手指垂直方向坐标
     */
    private void updateProgress(int x, int y) {
        // 计算出progress从而更新界面
        if(x > width - thumbRadius/2){
            // Touches within the last thumbRadius / 2 of the reduced width snap to the last index.
            progress = items.size()-1;
        }else {
            // Adding a third of the spacing rounds towards the next dot once the finger is
            // two-thirds of the way there; with spacing 502, x = 300 gives 467 / 502 = 0 and x =
            // 400 gives 567 / 502 = 1.
            progress = Math.max(0, (x+itemSpacing/3) / itemSpacing);

        }
        invalidate();
    }

    /**
     * 设置当前偏移位置
     *
     * @param progress 当前位置
     */
    public void setProgress(int progress) {
        // The value is stored without clamping and the view redraws, but the listener is not
        // called here; only a touch release calls it.
        this.progress = progress;
        invalidate();
    }


    public void setResponseOnTouch(OnProgressSelectedListener listener) {
        this.listener = listener;
    }
}
