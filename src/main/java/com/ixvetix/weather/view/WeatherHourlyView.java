/*
 * Draws an hourly temperature line chart with one fixed-width column per forecast hour.
 * setShowData copies the hourly list into items and inserts a 现在 entry, built from the current
 * conditions, right after the hour that matches the device clock. It records that entry's position
 * in nowIndex, then asks for a new layout and a redraw. onMeasure sizes the view at one
 * columnWidth per item. onDraw maps each temperature between the list's min and max to a height
 * under chartBase and links neighbours with segments that are solid from the now entry onward and
 * dashed before it.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.settings.WeatherPrefs;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherHourlyView extends View {

	private Paint pointPaint;
	private Paint solidLinePaint;
	private Paint dashLinePaint;
	private Paint strokePaint;
	private Paint dashPaint; //虚线
	private Paint highlightPaint;

	/**
	 * Equals items.size() after setShowData; it drives both the measured width and the draw loops.
	 */
	private int itemCount = 0;
	/**
	 * Horizontal pixels per item, set once in initViews; item i is centred at columnWidth*i +
	 * columnWidth/2.
	 */
	private int columnWidth;
	/**
	 * Recomputed from items on each draw; when max equals min the series is flat and onDraw draws
	 * nothing.
	 */
	private int maxTemp = 0;
	private int minTemp = 0;
	
	WeatherPrefs settings;

	private int currentHour; //当前小时
	
	List<WeatherData2.HourlyForecast> items=new ArrayList<>();
	private Context context;
	
	int chartBase=40; //图标显示基准高度
	/**
	 * Segments that start at an index of nowIndex or later are drawn solid; earlier ones are
	 * dashed.
	 */
	int nowIndex=0; //天气数据中“现在”的位置
	
	public WeatherHourlyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
	}
	
	public WeatherHourlyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initViews();
	}
	
	public WeatherHourlyView(Context context) {
		super(context);
		this.context=context;
		initViews();
	}
	
	/**
	 * Seeds with array[0], so the array must be non-empty; onDraw calls this only when itemCount >
	 * 0.
	 */
	private int findMax(int[] array) {
		int max = array[0];
		for (int e : array) {
			if (max < e) {
				max = e;
			}
		}
		return max;
	}

	/**
	 * Same non-empty precondition as findMax.
	 */
	private int findMin(int[] array) {
		int min = array[0];
		for (int e : array) {
			if (min > e) {
				min = e;
			}
		}
		return min;
	}
	
	//初始化视图信息
	private void initViews() {
		settings = new WeatherPrefs(context);
		int fontSize = settings.getFontSize();
		
		// Font-size settings 2 and 1 widen the columns slightly over the 55 dp used for any other
		// value.
		if(fontSize == 2){
			columnWidth=AppUtils.dpToPxRounded(context, 55.30f);
		}else if(fontSize == 1){
			columnWidth=AppUtils.dpToPxRounded(context, 55.18f);
		}else{
			columnWidth=AppUtils.dpToPxRounded(context, 55.f);
		}
		
		if(strokePaint==null){
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setDither(true);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(3f);
			strokePaint.setColor(this.getResources().getColor(R.color.colorHalfWhite));
		}	
		if(dashPaint==null){
			dashPaint = new Paint();
			dashPaint.setAntiAlias(true);
			dashPaint.setDither(true);
			dashPaint.setStyle(Paint.Style.STROKE);
			dashPaint.setStrokeWidth(3f);
			dashPaint.setColor(this.getResources().getColor(R.color.colorHalfWhite));
			// 10 px dash and 6 px gap with no phase, the same pattern dashLinePaint gets in
			// onDraw.
			DashPathEffect effect = new DashPathEffect(new float[]{10, 6}, 0); 
			dashPaint.setPathEffect(effect);
		}	
		if(highlightPaint==null){
			highlightPaint= new Paint();
			highlightPaint.setAntiAlias(true);
			highlightPaint.setDither(true);
			highlightPaint.setStyle(Paint.Style.STROKE);
			highlightPaint.setColor(Color.parseColor("#ff3838"));
		}
		
		  // Replaces the field's 40 before any measure or draw, so onMeasure reports dpToPx(80)
		  // and the lowest point sits at dpToPx(60).
		  chartBase=60;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		solidLinePaint = new Paint();
		solidLinePaint.setColor(Color.parseColor("#D5B82F"));
		solidLinePaint.setAntiAlias(true);
		solidLinePaint.setStyle(Paint.Style.STROKE);
		solidLinePaint.setStrokeWidth(3f);
		 
		dashLinePaint = new Paint();
		dashLinePaint.setColor(Color.parseColor("#D5B82F"));
		dashLinePaint.setAntiAlias(true);
		dashLinePaint.setStyle(Paint.Style.STROKE);
		dashLinePaint.setStrokeWidth(3f); 
		DashPathEffect effect = new DashPathEffect(new float[]{10, 6}, 0);
		dashLinePaint.setPathEffect(effect); 

		// Vertical span in dp shared by temperatures strictly between min and max.
		int chartHeight=20;
		//温度折线图
		
		final int[] temp = new int[itemCount];
		// Collects each item's temperature as an int so the extremes can be found.
		for (int i = 0; i < itemCount; i++) { 
			temp[i]=new Integer(items.get(i).getTemp());
		}
		if (itemCount > 0) {
			maxTemp = findMax(temp);
			minTemp = findMin(temp);
		}
		int tempChartHeight = (maxTemp - minTemp);
		// A flat series gives a zero range; returning here keeps scale from dividing by it.
		if(tempChartHeight<=0)
			return;
		// Pixels per degree; with min 20 and max 30, scale is dpToPx(20)/10.
		float scale=(float) AppUtils.dpToPx(context, chartHeight)/tempChartHeight; 
		
		List<Point2> points=new ArrayList<>();
		
		for(int i=0;i<itemCount;i++){
			float startY = 0f;
			int temp1=new Integer(items.get(i).getTemp());
			// Interior values rise from the base by (t-min)*scale, so 25 in a 20..30 range sits
			// half of dpToPx(20) above dpToPx(60). The extremes are pinned instead: the maximum at
			// dpToPx(35), above the dpToPx(40) limit interior points approach, and the minimum on
			// the base.
			if((temp1<maxTemp)&&(temp1>minTemp)){
				startY =AppUtils.dpToPx(context, chartBase) -  (temp1-minTemp) *scale;
			}
			else if(temp1==maxTemp){
				startY =AppUtils.dpToPx(context, chartBase-25);
			}else if(temp1==minTemp){
				startY =AppUtils.dpToPx(context, chartBase);
			}
			
			// Column centre in integer pixels, e.g. columnWidth 110 and i 2 give 275.
			float startX = (columnWidth) * i+(columnWidth)/2;
			points.add(new Point2(startX, startY));
			pointPaint.setColor(Color.parseColor("#D5B82F"));
			pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);  
			pointPaint.setStrokeWidth(3f); 
			solidLinePaint.setColor(Color.parseColor("#D5B82F"));
			dashLinePaint.setColor(Color.parseColor("#D5B82F"));  
			// Line ends sit 8 dp below the mapped height; the half-white circle drawn next and the
			// companion lines go a further 8*density lower.
			float lineStartY = startY + AppUtils.dpToPx(context, 8f);
			//圆
			canvas.drawCircle(startX, AppUtils.getScreenDensity(context)*8 + lineStartY, AppUtils.dpToPxRounded(context, 3), strokePaint); 
					
			// Only items with a successor start a segment, so n items give n-1 segments.
			if((i+1)<items.size()){
				 // keeps the current point's height when the next value matches no branch
				 float endY = startY;
				 // Same height mapping as startY, applied to the next item.
				 int temp2=new Integer(items.get(i+1).getTemp());
					if((temp2<maxTemp)&&(temp2>minTemp)){
						endY =AppUtils.dpToPx(context, chartBase) -  (temp2-minTemp) *scale;
					}
					else if(temp2==maxTemp){
						endY =AppUtils.dpToPx(context, chartBase-25);
					}else if(temp2==minTemp){
						endY =AppUtils.dpToPx(context, chartBase);
					}
					
					float endX = ( columnWidth) * (i + 1)+( columnWidth)/2;
					endY +=AppUtils.dpToPx(context, 8f);
					
					solidLinePaint.setColor(Color.parseColor("#ff3838"));
					dashLinePaint.setColor(Color.parseColor("#ff3838"));
					
					// Each segment is paired with a copy 8*density lower in the half-white paint,
					// which ends under the lower circles.
					if (nowIndex<=i) {
						//画折线图
						canvas.drawLine(startX+(AppUtils.getScreenDensity(context)*3), lineStartY, endX-(AppUtils.getScreenDensity(context)*3), endY, solidLinePaint);
						canvas.drawLine(startX+(AppUtils.getScreenDensity(context)*3), lineStartY + (AppUtils.getScreenDensity(context)*8),
								endX-(AppUtils.getScreenDensity(context)*3), endY + (AppUtils.getScreenDensity(context)*8), strokePaint);
					} else {
						canvas.drawLine(startX+(AppUtils.getScreenDensity(context)*3), lineStartY, endX-(AppUtils.getScreenDensity(context)*3), endY, dashLinePaint);
						canvas.drawLine(startX+(AppUtils.getScreenDensity(context)*3), lineStartY + (AppUtils.getScreenDensity(context)*8),
								endX-(AppUtils.getScreenDensity(context)*3), endY + (AppUtils.getScreenDensity(context)*8), dashPaint);
					}
				}
		
			//高亮显示时，将圆圈 画在线条上面
		   pointPaint.setColor(Color.parseColor("#ff3838"));
		   pointPaint.setStyle(Paint.Style.STROKE);  
		   canvas.drawCircle(startX, lineStartY, AppUtils.dpToPxRounded(context, 3), pointPaint); 
			  
			
		}
	}

	class Point2 {
		public Point2(float x, float y) {
			super(); 
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's constraints: the width is one column per item and the height is
		// dpToPx(chartBase+20).
		setMeasuredDimension(columnWidth * itemCount,  AppUtils.dpToPxRounded(context, chartBase+20));
	}

	/**
	 * Null or empty hourly data returns early, so the previous items, itemCount and chart stay as
	 * they were.
	 */
	public void setShowData(WeatherData2 data) { 
		boolean needNow=true;
		List<WeatherData2.HourlyForecast> weatherItems = data.getHourly();
		if(null==weatherItems||weatherItems.size()==0)
			return ;		
		//预测天气
		List<DailyForecast> forcastList = data.getForecastConditions();
		Calendar sunSetTime = null;
		Calendar sunRiseTime = null;

		// Searches for the forecast whose year-month-day date is today and parses its sunrise and
		// sunset. Dates without a dash are skipped, and the search runs only when at least two
		// daily forecasts exist.
		if (forcastList != null && forcastList.size() > 1) {
			for(DailyForecast item:forcastList){
				String date=item.getDate(); 
				if(StringHelper.isBlank(date)||!date.contains("-"))
					continue;
				String[] d=date.split("-");
				Calendar d1 = Calendar.getInstance();
				d1.set(Calendar.YEAR, Integer.parseInt(d[0]));
				// Calendar months are zero-based, hence the -1.
				d1.set(Calendar.MONTH, Integer.parseInt(d[1])-1);
				d1.set(Calendar.DATE, Integer.parseInt(d[2]));
				if(DateUtils.daysBetween(d1, Calendar.getInstance())==0){
					sunSetTime = Calendar.getInstance();
					String sun = item.getSunset();
					sunSetTime.setTime(DateUtils.parseDateTime(sun));
					sunRiseTime = Calendar.getInstance();
					String sunrise = item.getSunrise();
					sunRiseTime.setTime(DateUtils.parseDateTime(sunrise));
					break;
				}
			}
		}
		items.clear();
		// Item hours are compared with the device clock's 0-23 hour; a non-numeric hour makes
		// parseInt throw.
		currentHour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int size=weatherItems.size();
		for (int i = 0; i < size; i++) {
			WeatherData2.HourlyForecast item = weatherItems.get(i);
			int time=Integer.parseInt(item.getHour());
		items.add(item);
			// Only the first matching hour gets a 现在 entry; needNow is cleared even when current
			// conditions are missing.
			if(needNow&&time == currentHour){   	
				WeatherData nowData=data.getCurrentConditions();
				if (nowData != null) {
					WeatherData2.HourlyForecast nowForecast = new WeatherData2.HourlyForecast();
					nowForecast.setHour("现在");
					nowForecast.setIconDay(nowData.getIcon());
					nowForecast.setIconNight(nowData.getIcon());
					String temp = nowData.getTemp();
					// Drops the fractional part, e.g. 23.7 becomes 23.
					if (temp.contains("."))
						temp = temp.substring(0, temp.indexOf("."));
					nowForecast.setTemp(temp);
					nowForecast.setAqi(nowData.getValue());
					nowForecast.setWindDir(nowData.getWindDirect());
					nowForecast.setWindSpeed(nowData.getWindSpeed());
					items.add(nowForecast);
					// The 现在 entry was appended right after item i, so its index in items is i+1.
					nowIndex=i+1;
				}
				needNow=false;
			}
		}		
		itemCount = items.size();
		if (itemCount == 0)
			return;
		// The width follows itemCount, so the view is measured again.
		requestLayout();
		invalidate();	
	}
}
