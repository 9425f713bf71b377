/*
 * Draws one bitmap, scaled by two and centred about 84.5% across and a quarter down the screen,
 * turning slowly while its opacity swings between 50 and 220. start3 runs a thread that posts a
 * redraw message every 15 ms to a main-looper Handler. Each onDraw adds 0.4 degrees of rotation
 * and steps alpha by one, so the pace follows the frame rate.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.AppUtils;

public class PulseBitmapView extends View implements Runnable{
    
	private boolean running = true;
	private Paint paint;
	  private Handler handler;
	
	private boolean fadingIn = true;
	private int alpha ;
	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	
	private RectF srcRect = new RectF();
	private RectF dstRect = new RectF();
	// 图片中心点在屏幕上的位置
	private float posX;
	private float posY;
    private int screenHeight;
    private int screenWidth;
	
    PulseBitmapView(Context context){    
        super(context);    
        paint = new Paint();
        paint.setAntiAlias(true);
        bitmap = BitmapFactory.decodeResource(
		context.getResources(),R.drawable.play);
        
        this.screenWidth = AppUtils.getScreenWidth(context);
    	this.screenHeight = AppUtils.getScreenHeight(context);
    	// For example, a width of 1080 gives posX = 1080 - 167.4 = 912.6.
    	posX = screenWidth - 0.155f * screenWidth;
		posY = screenHeight * 0.25f;
		srcRect.set(0,0,bitmap.getWidth(),bitmap.getHeight());
		
        
		matrix.reset();
		matrix.setScale(2,2);
		// dstRect now holds the scaled bounds, so a 100x100 bitmap becomes 200x200. The translate
		// below subtracts half of that size so the centre lands on posX, posY.
		matrix.mapRect(dstRect, srcRect);
	    //dstRect的中心点位移经由posX-(dstRect.width()/2
	    //posY-(dstRect.height()/2),即将其移动到posX,posY处	    
		matrix.postTranslate(
				posX-(dstRect.width()/2), 
				posY-(dstRect.height()/2));

        handler = new Handler(context.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				invalidate();
			};
		};
	    bitmap.getWidth();
		bitmap.getHeight();
    }
   
    public void start3()
	{
		running = true;
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public void stop(){
		running = false;
		if(handler!=null)handler.removeCallbacksAndMessages(null);
	}

	@Override 
    public void onDraw(Canvas canvas)
    { 

        super.onDraw(canvas);    
        
        // Bounds are recomputed under the accumulated matrix so each 0.4 degree turn pivots on the
        // current centre; the rotations add up frame by frame.
        matrix.mapRect(dstRect, srcRect);
        matrix.postRotate(0.4f,dstRect.centerX(),dstRect.centerY());

		// 透明度在50与220之间往返变化
		if (fadingIn){			
			// alpha starts at 0 unless setAlpha ran. The first frame makes it 1 and the clamp
			// lifts it to 50; it then climbs 170 frames to 220 and falls back.
			alpha++;
		}else{				
			alpha--;
		}
		if (alpha >= 220){
			fadingIn = false;
			alpha =220;
		}
		if (alpha <= 50){
			fadingIn = true;
			alpha =50;
		}
        
        paint.setAlpha(alpha);
        if(bitmap!=null&&!bitmap.isRecycled()){
        		canvas.drawBitmap(bitmap, matrix, paint);
   		}
    }

	@Override
	public void run()
	{
		while (running)
		{
			handler.sendMessage(handler.obtainMessage());
			try
			{
				Thread.sleep(15);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The ramp continues from the new value. Values outside 50 to 220 are clamped by the next
	 * frame's checks.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

  

    
}
