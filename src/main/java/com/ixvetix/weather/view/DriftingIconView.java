/*
 * Animates five layers of ten falling bitmaps across a full-screen view. The constructor reads the
 * screen size, decodes one bitmap per layer and scatters the sprites. start2 then runs a worker
 * thread that moves every sprite every 15 ms and posts a message to a main-looper Handler, whose
 * only job is to call invalidate. onDraw paints the positions that thread last wrote, using the
 * shared paint alpha, until stop or a Back press clears running.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.AppUtils;

import java.util.ArrayList;
import java.util.Random;

public class DriftingIconView extends View implements Runnable
{
	public class Sprite
	{

		Bitmap bitmap;
		float velocityX, velocityY;
		float x, y;

		public Sprite(Bitmap bitmap , float x , float y, float vx,float vy)
		{
			super();
			this.bitmap = bitmap;
			this.x = x;
			this.y = y;
			this.velocityX = vx;
			this.velocityY = vy;
		}
	}

	private Bitmap[] bitmaps = new Bitmap[5];
	private boolean running = true;
	private Random random = new Random();
	/**
	 * Each layer list is filled with exactly ten sprites by createSprites, and run and onDraw
	 * index 0 to 9 on that basis.
	 */
	private ArrayList<Sprite> sprites4 = new ArrayList<Sprite>();
	private ArrayList<Sprite> sprites3 = new ArrayList<Sprite>();
	private ArrayList<Sprite> sprites2 = new ArrayList<Sprite>();
	private ArrayList<Sprite> sprites1 = new ArrayList<Sprite>();
	private ArrayList<Sprite> sprites0 = new ArrayList<Sprite>();

	private Handler handler;

	private float screenHeight;
	private float screenWidth;
	private int alpha = 255;
	private Paint paint;

	public DriftingIconView(Context context)
	{
		super(context);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Order matters here: createSprites reads screenWidth, screenHeight and bitmaps, so the
		// size and bitmaps must be loaded before it runs.
		readScreenSize(context);
		loadBitmaps();
		createSprites();
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		// Bound to the main looper so that invalidate runs on the UI thread even though the
		// messages are sent from the worker thread.
		handler = new Handler(context.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				invalidate();
			};
		};
	    
	    
	}
	
	
	private void loadBitmaps()
	{
		this.getContext().getResources();
	    bitmaps[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.snow1);
	    bitmaps[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.snow2);
	    bitmaps[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.snow3);
	    bitmaps[3] = BitmapFactory.decodeResource(this.getResources(), R.drawable.snow4);
	    bitmaps[4] = BitmapFactory.decodeResource(this.getResources(), R.drawable.snow5);
		
	}
	
	// Sprites leaving the screen restart at the top at a random horizontal position
	private void moveSprite(Sprite sprite)
	{
		float x, y;
		// Only crossing the right or bottom edge triggers a restart, which sets y to 0 and x to a
		// random point in [0, screenWidth).
		if (sprite.x > screenWidth || sprite.y > screenHeight)
		{
		sprite.y = 0;
		sprite.x = random.nextFloat() * screenWidth;		
		}
		// The horizontal step comes from velocityY and the vertical step from velocityX, so
		// sprites fall 2 to 5 px per tick while drifting sideways by under 1 px.
		x = sprite.velocityY;
		y = sprite.velocityX;
		sprite.x += x;
		sprite.y += y;
	}
	
	private void createSprites()
	{
		for (int i = 0; i < 10; i++)
		{
			// The fourth argument is velocityX, the per-tick fall of 5, 4, 3, 2 and 2 px for
			// layers 4 to 0. The fifth is 1 - nextFloat()*2, which lies in (-1, 1]; for example,
			// nextFloat 0.25 gives 0.5.
			sprites4.add(new Sprite(bitmaps[4], random
					.nextFloat()
					* screenWidth, random
					.nextFloat()
					* screenHeight, 5, 1-random.nextFloat()*2));
			sprites3.add(new Sprite(bitmaps[3], random
					.nextFloat()
					* screenWidth, random
					.nextFloat()
					* screenHeight, 4, 1-random.nextFloat()*2));
			sprites2.add(new Sprite(bitmaps[2], random
					.nextFloat()
					* screenWidth, random
					.nextFloat()
					* screenHeight, 3, 1-random.nextFloat()*2));
			sprites1.add(new Sprite(bitmaps[1], random
					.nextFloat()
					* screenWidth, random
					.nextFloat()
					* screenHeight, 2, 1-random.nextFloat()*2));	
			sprites0.add(new Sprite(bitmaps[0], random
					.nextFloat()
					* screenWidth, random
					.nextFloat()
					* screenHeight, 2, 1-random.nextFloat()*2));
		}
	}
	
	
	private void readScreenSize(Context context)
    {
    	this.screenHeight = AppUtils.getScreenHeight(context);
    	this.screenWidth = AppUtils.getScreenWidth(context);
    }
	
	/**
	 * The flag is set before the thread starts because stop or Back may have cleared it.
	 */
	public void start2()
	{
		running = true;
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Also drops any queued redraw messages, so no invalidate fires after stopping.
	 */
	public void stop(){
		running = false;
		if(handler!=null)handler.removeCallbacksAndMessages(null);
	}

	@Override 
    protected void onDraw(Canvas canvas)
    { 
        super.onDraw(canvas); 
        Bitmap bitmap = null;
        Sprite sprite = null;
        paint.setAlpha(alpha);
	    // Each pass draws one sprite from every layer, layer 4 first. Sprites whose bitmap is null
	    // or recycled are skipped.
	    for (int i = 0; i < 10; i++)
		{
	    		
			sprite = sprites4.get(i);
			bitmap = sprite.bitmap;
			if(bitmap!=null&&!bitmap.isRecycled()){
				canvas.drawBitmap(sprite.bitmap, sprite.x, sprite.y,paint);
			}
			sprite = sprites3.get(i);
			bitmap = sprite.bitmap;
			if(bitmap!=null&&!bitmap.isRecycled()){
				canvas.drawBitmap(sprite.bitmap, sprite.x, sprite.y,paint);
			}
			sprite = sprites2.get(i);
			bitmap = sprite.bitmap;
			if(bitmap!=null&&!bitmap.isRecycled()){
				canvas.drawBitmap(sprite.bitmap, sprite.x, sprite.y,paint);
			}
			sprite = sprites1.get(i);
			bitmap = sprite.bitmap;
			if(bitmap!=null&&!bitmap.isRecycled()){
				canvas.drawBitmap(sprite.bitmap, sprite.x, sprite.y,paint);
			}
			sprite = sprites0.get(i);
			bitmap = sprite.bitmap;
			if(bitmap!=null&&!bitmap.isRecycled()){
				canvas.drawBitmap(sprite.bitmap, sprite.x, sprite.y,paint);
			}
		}
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		// Ends the loop like stop, but leaves queued redraw messages in place; the key is still
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			running = false;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void run()
	{
		while (running)
		{
			try
			{
				for (int i = 0; i < 10; i++)
				{
						moveSprite(sprites4.get(i));
						moveSprite(sprites3.get(i));
						moveSprite(sprites2.get(i));
						moveSprite(sprites1.get(i));
						moveSprite(sprites0.get(i));
						
				}
				// One redraw request per full update of all 50 sprites. An interrupted sleep is
				// printed, and the loop goes on while running stays true.
				handler.sendMessage(handler.obtainMessage());
				Thread.sleep(15);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Takes effect at the next onDraw through Paint.setAlpha, which runs from 0 (clear) to 255
	 * (opaque).
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
}
