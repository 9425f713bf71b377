/*
 * Animates up to four cloud bitmaps drifting right across the view. run, meant for a background
 * thread, advances each sprite's offset by speed every 30 ms and posts a message to handler.
 * onDraw wraps any sprite that passes wrapWidth back to a start position and draws it with the
 * shared paint alpha. singleLayer limits both movement and drawing to the first two sprites, and
 * stop ends the loop and clears pending handler messages.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class CloudyView extends View implements Runnable{

	Thread thread;
	
	private float scale;

	private float resetFactor1;

	private float resetFactor2;
	
	private int wrapWidth;
	
	/**
	 * Per instance, so stop on one instance ends only that instance's loop; it is never set back to
	 * true here.
	 */
	private boolean running = true;

	private Paint paint;
	
	private int speed = 1;
	
	private boolean singleLayer = false;
	
	/**
	 * Position and image of one cloud; run grows offsetX each tick and onDraw resets it.
	 */
	public class CloudSprite {
		float offsetX = 0;
		float offsetY = 0;
		Bitmap bitmap;
	}

	private CloudSprite cloud1;

	private CloudSprite cloud2;
	
	private CloudSprite cloud3;
	
	private Handler handler;

	private CloudSprite cloud4;

	private int alpha = 255;
	
	public CloudyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		cloud1 = new CloudSprite();
		cloud2 = new CloudSprite();
		cloud3 = new CloudSprite();
		cloud4 = new CloudSprite();
	}

	/**
	 * The loop exits only after its current sleep; dropping the thread reference does not
	 * interrupt it.
	 */
	public void stop() {
		running = false;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (thread != null) {
			thread = null;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setAlpha(alpha);
		// A sprite that reaches wrapWidth restarts at its reset factor multiplied by scale, which
		// keeps the restart position proportional to the display scale.
		if (cloud1.offsetX >= wrapWidth) {
			cloud1.offsetX = resetFactor1 * scale;
		}
		if (cloud2.offsetX >= wrapWidth) {
			cloud2.offsetX = resetFactor2 * scale;
		}
		if (cloud1.bitmap != null && !cloud1.bitmap.isRecycled()) {
			canvas.drawBitmap(cloud1.bitmap, cloud1.offsetX, cloud1.offsetY, paint);
		}
		if (cloud2.bitmap != null && !cloud2.bitmap.isRecycled()) {
			canvas.drawBitmap(cloud2.bitmap, cloud2.offsetX, cloud2.offsetY, paint);
		}
		
		if (singleLayer) {
			return;
		}
		if (cloud3.offsetX >= wrapWidth) {
			// A negative restart places the sprite left of the edge so it slides back in; with
			// scale 1.5, cloud3 restarts at -240 and cloud4 at -300.
			cloud3.offsetX = -160 * scale;
		}
		if (cloud4.offsetX >= wrapWidth) {
			cloud4.offsetX = -200 * scale;
		}
		if (cloud3.bitmap != null && !cloud3.bitmap.isRecycled()) {
			canvas.drawBitmap(cloud3.bitmap, cloud3.offsetX, cloud3.offsetY, paint);
		}
		if (cloud4.bitmap != null && !cloud4.bitmap.isRecycled()) {
			canvas.drawBitmap(cloud4.bitmap, cloud4.offsetX, cloud4.offsetY, paint);
		}
		
	}

	@Override
	public void run() {
		while (running) {
			// With speed 1 and a 30 ms sleep, each sprite moves about 33 px per second.
			cloud1.offsetX = cloud1.offsetX + speed;
			cloud2.offsetX = cloud2.offsetX + speed;
			if (!singleLayer) {
				cloud3.offsetX = cloud3.offsetX + speed;
				cloud4.offsetX = cloud4.offsetX + speed;
			}
			
			handler.sendMessage(handler.obtainMessage());
			
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The paint picks up this alpha on the next onDraw, so it affects every drawn sprite alike.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

}
