/*
 * Draws one day's slot of a high/low temperature line chart. setData supplies three-element high
 * and low arrays for the previous, current and next day, with 100 marking a missing neighbour.
 * setRange supplies the min and max that valueToY maps onto the drawable height. onDraw places
 * both current values at the horizontal centre, runs lines toward each edge from the neighbour's
 * height, labels them, and repeats lines and circles 4*density lower with pointFillPaint.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.settings.WeatherPrefs;

import com.ixvetix.weather.R;

import java.text.SimpleDateFormat;

public class WeatherLineView extends View {
	private float[] lowTemps;
	private float[] highTemps;
	/**
	 * Raw pixels, not scaled by density, reserved above and below the plot next to one text line.
	 */
	private int padding = 6;

	private TextPaint labelPaint;
	private Paint.FontMetrics fontMetrics;

	/**
	 * Set by setRange; the two must differ, since valueToY divides by their difference.
	 */
	private int maxValue;
	private int minValue;
	
	/**
	 * These defaults are replaced in initPaints by density-scaled values.
	 */
	private int textSize = 28;
	private int lineWidth = 2;
	private int pointRadius = 6;
	private float density;
	
	private Paint lowCirclePaint;
	private Paint highCirclePaint;
	private Paint highLinePaint;
	private Paint lowLinePaint;

	private Context context;
	private Paint pointFillPaint;
	private Paint pointStrokePaint;
	
	private Paint dotPaint;	//圆点
	private Paint gridPaint;
	
	
	/**
	 * Delegates to the three-argument constructor, which already stores context and builds the
	 * paints.
	 */
	public WeatherLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context=context;
	}

	public WeatherLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new SimpleDateFormat("yyyy-MM-dd");
		this.context=context;
		setup(context, attrs, defStyle);
		initPaints();
	}
 
	private void setup(Context context, AttributeSet attrs, int defStyle) {
	}

	/**
	 * Returns the height above the plot's bottom, not a canvas y: with 200 px usable, range 10..30
	 * and value 20, it gives 100. The usable band leaves one text line and one padding at the top
	 * and bottom; out-of-range values fall outside it.
	 */
	private float valueToY(float value) {
		int gapValue = maxValue - minValue;
		int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		int height = getHeight() - textHeight * 2 - padding * 2;
		float startValue = height * (value - minValue);// 相对于最小值的高度
		return startValue / gapValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Nothing is drawn until setData has supplied both arrays; setRange should come first, or
		// a zero range gives non-finite heights.
		if(highTemps==null||lowTemps==null)
			return;
		
		/*
		 * 最高气温折线
		 */
		int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		// Canvas y grows downward, so the plot height is subtracted from the bottom after
		// reserving a text line and padding; the maximum lands at textHeight + padding.
		float startHY = getHeight() - textHeight - padding - valueToY(highTemps[1]);
		 
		// 100 marks a missing previous day and leaves the left half empty.
		if (highTemps[0] != 100) {
			float startHFH = getHeight() - textHeight - padding - valueToY(highTemps[0]);
			// The line stops 2*density short of the centre, leaving a gap at the circle.
			canvas.drawLine(0 , startHFH , getWidth() / 2 - (int)(density*2), startHY, highLinePaint);
			canvas.drawLine(0 , startHFH +(int)(density*4), getWidth() / 2 - (int)(density*2), startHY +(int)(density*4), pointFillPaint);
		}  

		if (highTemps[2] != 100) {
			float startHEH = getHeight() - textHeight - padding - valueToY(highTemps[2]);
			canvas.drawLine(getWidth() / 2 + (int)(density*2), startHY+(int)(density*4), getWidth(), startHEH+(int)(density*4), pointFillPaint);
			canvas.drawLine(getWidth() / 2 + (int)(density*2), startHY, getWidth(), startHEH, highLinePaint);
		} 

		canvas.drawCircle(getWidth() / 2, startHY+(int)(density*4), pointRadius, pointFillPaint);
		canvas.drawCircle(getWidth() / 2, startHY, pointRadius, highCirclePaint);
		
		// The cast truncates, so 23.8 is labelled 23°.
		String text = (int)highTemps[1] + "°";
		float thw = labelPaint.measureText(text);
		float hx = getWidth() / 2 - thw / 2;

		// fontMetrics.top is negative, so the baseline falls below the point and the high label
		// sits beneath its circle.
		canvas.drawText(text, (int) hx, (int) (startHY - fontMetrics.top) + padding+(int)(density*2), labelPaint);

		/*
		 * 最低气温折线
		 */
		float startLY = getHeight() - textHeight - padding - valueToY(lowTemps[1]);
		text = (int)lowTemps[1] + "°";
		float tlw = labelPaint.measureText(text);
		float lx = getWidth() / 2 - tlw / 2;
		// The baseline is raised by the descent plus padding, so the low label sits above its
		// circle.
		canvas.drawText(text, (int) (lx), (int) (startLY - fontMetrics.bottom) - padding , labelPaint);

		if (lowTemps[0] != 100) {
			float startLFH = getHeight() - textHeight - padding - valueToY(lowTemps[0]);
			// Unlike the other segments, this lower copy runs all the way to the centre.
			canvas.drawLine(0, startLFH +(int)(density*4), getWidth() / 2 , startLY+ (int)(density*4), pointFillPaint);
			canvas.drawLine(0, startLFH, getWidth() / 2 - (int)(density*2), startLY, lowLinePaint);
		}  

		canvas.drawCircle(getWidth() / 2, startLY+(int)(density*4), pointRadius, pointFillPaint);

		if (lowTemps[2] != 100) {
			float startLEH = getHeight() - textHeight - padding - valueToY(lowTemps[2]);
			canvas.drawLine(getWidth() / 2 + (int)(density*2), startLY + (int)(density*4), getWidth(), startLEH + (int)(density*4), pointFillPaint);
			canvas.drawLine(getWidth() / 2 + (int)(density*2), startLY, getWidth(), startLEH, lowLinePaint);
		}

		canvas.drawCircle(getWidth() / 2, startLY, pointRadius, lowCirclePaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width = measureSize(widthMode, widthSize, 0);
		int height = measureSize(heightMode, heightSize, 1);
		setMeasuredDimension(width, height);
	}


	
	/**
	 * flag 0 measures width; any other value measures height. EXACTLY keeps the given size.
	 * Otherwise the content size is 80 dp plus the view padding, and height also adds two text
	 * lines and 2*padding. AT_MOST caps the result at the offered size.
	 */
	private int measureSize(int mode, int size, int flag) {
		int result = size;
		if (mode != MeasureSpec.EXACTLY) {
			if (0 == flag) {//horizontal
				result = dpToPx(getContext(), 80) + getPaddingLeft() + getPaddingRight();
			} else {
				// Depends on fontMetrics, which initPaints sets in the constructor before any
				// measure.
				int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
				result = dpToPx(getContext(), 80) +textHeight * 2 + getPaddingTop() + getPaddingBottom()+(int)(padding * 2);
			}
			if (mode == MeasureSpec.AT_MOST) { 
				result = Math.min(result, size);//取与参考值最小的一个
			}
		}
		return result;
	}
	
	//将DP转化为PX
	private static int dpToPx(Context context, float dp) { 
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	private void initPaints() {
		density = context.getResources().getDisplayMetrics().density; 
		// Truncating casts: at density 2.75, lineWidth becomes 4 and pointRadius becomes 8.
		lineWidth = (int)(1.5* density);
		pointRadius=(int)(3.0f* density);
        int fontSize = new WeatherPrefs(context).getFontSize();
        // Font-size settings 1 and 2 give 15 and 17 dp text; any other value gives 13 dp.
        if(fontSize == 1){
    		textSize =(int)(15.0f* density);
		}else if(fontSize == 2){
			textSize =(int)(17.0f* density);
		}else{
			textSize =(int)(13.0f* density);
		}

		labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setTextSize(textSize);
		labelPaint.setColor(Color.parseColor("#000000"));

		// Read after setTextSize so the metrics match the chosen size; both measuring and drawing
		// use them.
		fontMetrics = labelPaint.getFontMetrics();
		
		/* 小球画笔 */
		lowCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lowCirclePaint.setStyle(Paint.Style.STROKE);// 画线框
		lowCirclePaint.setStrokeWidth(lineWidth);
		lowCirclePaint.setColor(Color.parseColor("#fd4747"));
		
		highCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highCirclePaint.setStyle(Paint.Style.STROKE);// 画线框
		highCirclePaint.setStrokeWidth(lineWidth);
		highCirclePaint.setColor(Color.parseColor("#3c57ff"));
		
		lowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lowLinePaint.setStyle(Paint.Style.STROKE);// 画线框  
		lowLinePaint.setStrokeWidth(lineWidth);
		lowLinePaint.setColor(Color.parseColor("#fd4747"));
		
		highLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highLinePaint.setStyle(Paint.Style.STROKE);// 画线框
		highLinePaint.setStrokeWidth(lineWidth);
		highLinePaint.setColor(Color.parseColor("#3c57ff"));
		
		if(dotPaint==null){
			dotPaint = new Paint();
			dotPaint.setAntiAlias(true);
			dotPaint.setDither(true);
			dotPaint.setStyle(Paint.Style.STROKE);
			dotPaint.setStrokeWidth(3f);
			dotPaint.setColor(this.getResources().getColor(R.color.circleColor));
		}		
		if(gridPaint==null){
			gridPaint = new Paint();
			gridPaint.setAntiAlias(true);
			gridPaint.setDither(true);
			gridPaint.setStyle(Paint.Style.STROKE);
			dotPaint.setColor(this.getResources().getColor(R.color.circleColor));
		}
		
		if(pointFillPaint==null){
			pointFillPaint = new Paint();
			pointFillPaint.setAntiAlias(true);
			pointFillPaint.setDither(true);
			pointFillPaint.setStyle(Paint.Style.STROKE);
			pointFillPaint.setStrokeWidth(3f);
			pointFillPaint.setColor(this.getResources().getColor(R.color.pointFillColor));
		}
		
		if(pointStrokePaint==null){
			pointStrokePaint = new Paint();
			pointStrokePaint.setAntiAlias(true);
			pointStrokePaint.setDither(true);
			pointStrokePaint.setStyle(Paint.Style.STROKE);
			pointStrokePaint.setColor(this.getResources().getColor(R.color.pointFillColor));
		}
		
	}
	
	/**
	 * Each array needs at least three entries: previous, current and next day. Index 1 is always
	 * drawn, while 100 at index 0 or 2 suppresses that side.
	 */
	public void setData(float[] highTemps,float[] lowTemps) {
		this.highTemps = highTemps;
		this.lowTemps = lowTemps;
		invalidate();
	}

	/**
	 * Bounds for valueToY; maxRange should exceed miniRange and enclose every value drawn.
	 */
	public void setRange(int miniRange, int maxRange) {
		this.minValue = miniRange;
		this.maxValue = maxRange;
		invalidate();
	}
	
}
