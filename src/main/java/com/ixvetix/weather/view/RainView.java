/*
 * A full-screen view that animates falling drops from a fixed array of GridItem entries. Each
 * onDraw moves every drop down and draws the drop bitmap. A drop that passes the right or bottom
 * bound is sent back to the top at a random x. Movement happens only when the view redraws. start4
 * launches a worker thread that keeps posting delayed messages to a main-looper handler, and each
 * message calls invalidate. stop clears the running flag and the pending messages.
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

import androidx.annotation.NonNull;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.GridItem;
import com.ixvetix.weather.utils.AppUtils;

import java.util.Random;

public class RainView extends View implements Runnable {
    // Used to paint the drops
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private Bitmap dropBitmap = null;
    /**
     * This field is static, so every RainView instance shares it. The constructor and
     * setMaxRainCount overwrite it for all instances, while each instance sizes its own drops
     * array. The length check in onDraw covers a count larger than the array.
     */
    private static int maxRainCount = 40;

    private GridItem[] drops = new GridItem[maxRainCount];
    private int maxY = 0;
    private int maxX = 0;
    /**
     * Upper bound, exclusive, for each drop's random third GridItem value. Random.nextInt needs it
     * to be above zero.
     */
    private int rainSpeed = 30 ;
    private boolean running = true;
    private Handler handler;

    /**
     * Fills the parent and places the drops within the screen bounds.
     */
    public RainView(final Context context, int maxRainCount, int rainSpeed) {
        super(context);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        setLayoutParams(params);

        this.maxRainCount = maxRainCount;
        drops = new GridItem[maxRainCount];

        initScreenBounds(context);
        loadDropBitmap();
        initDrops();

        // The handler runs on the main looper, so invalidate always happens on the UI thread even
        // though the messages come from the worker thread.
        handler = new Handler(context.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                invalidate();
            }
        };
    }

    /**-----------------------1. Initialization  -----------------------**/

    private void loadDropBitmap() {
        Bitmap dropBitmap0 = BitmapFactory.decodeResource(getResources(), R.drawable.raindrop50);
        dropBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.big_rain);
    }

    private void initScreenBounds(Context context) {
        // The bounds are the screen size less fixed margins. maxX must stay positive because
        // Random.nextInt(maxX) throws on zero or a negative value.
        maxY = AppUtils.getScreenHeight(context) - 100;
        maxX = AppUtils.getScreenWidth(context) - 50;
    }

    private void initDrops() {
        for (int i = 0; i < maxRainCount; i++){
            Random rnd = new Random();
            // nextInt(20) gives 0..19, and "% 21 + 0" leaves that unchanged. Each drop therefore
            // starts between 0 and 19 px above the top.
            int randomOffsetY = rnd.nextInt(20) % (21 - 0) + 0;
            drops[i] = new GridItem(rnd.nextInt(maxX), -randomOffsetY, rnd.nextInt(rainSpeed));
        }
    }

    /**-----------------------2. Control  -----------------------**/
    public void start4() {
        // Each call starts another worker thread. All of them loop on the same running flag, so
        // one stop ends them all.
        running = true;
        new Thread(this).start();
    }

    public void stop(){
        running = false;

        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        paint.setAntiAlias(true);

        for (int i = 0; i < maxRainCount; i++) {
            if (i >= drops.length) return;

            // Example: with maxY = 1820, a drop at y = 1825 goes back to y = 0 and gets a new
            // random x below maxX.
            if (drops[i].position.x >= maxX || drops[i].position.y >= maxY) {
                drops[i].position.y = 0;
                drops[i].position.x = random.nextInt(maxX);
            }

            // The step per frame is span + 10. A drop with span 5 falls 15 px on every redraw.
            drops[i].position.y += drops[i].span + 10;

            // The bitmap's top edge is drawn 140 px above the tracked position.
            if (dropBitmap != null && !dropBitmap.isRecycled())
                canvas.drawBitmap(dropBitmap, drops[i].position.x, drops[i].position.y - 140, paint);
        }
    }

    public void setImgAlpha(int originalheghtArea) {
        if(paint!=null){
            // The alpha, 0..255, is applied to every drop on the next draw.
            paint.setAlpha(originalheghtArea);
        }

    }
    /**
     * A negative count throws when the array is created. Zero leaves no drops.
     */
    public void setMaxRainCount(int drownNum) {
        maxRainCount = drownNum;
        drops = new GridItem[maxRainCount];
        initDrops();
    }

    public void setRainSpeed(int type){

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            running = false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void run() {
        while (running) {
            // Every 15 ms a message is queued to arrive 600 ms later. After that first delay,
            // redraws arrive about every 15 ms.
            handler.sendMessageDelayed(Message.obtain(),600);
            try {
                Thread.sleep(15);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
    }
}
