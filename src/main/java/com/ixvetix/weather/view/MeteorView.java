/*
 * Custom view that starts hidden, reads an angle attribute in which any multiple of 90 is replaced
 * by 30, and holds a main-looper Handler whose pending work can be cancelled as a whole.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.AppUtils;

import java.util.Random;

//流星
public class MeteorView extends View {

    private int corner = 30;
    private Handler handler;

    public MeteorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MeteorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setVisibility(GONE);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.MeteorView, 0, 0);
            // Index 0 of the MeteorView styleable, defaulting to 30; 0, 90 or 180 become 30, while
            // 45 is kept.
            corner = a.getInteger(0, 30);
            if (corner % 90 == 0) corner = 30;
        }

        Random rand = new Random();
        double k =(double) corner *3.14/ 180;
        double c = Math.tan(k);
        AppUtils.getScreenWidth(context);

        // Bound to the main looper, so anything posted to it runs on the UI thread whichever
        // thread builds the view.
        handler=new Handler(context.getMainLooper());
    }

    /**
     * 取消所有的handler的callback
     */
    public void cancelPendingCallbacks(){
        if (handler!=null){
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    public void setCorner(int corner) {
        // Same rule as the attribute: 0, 90 or -270 become 30, any other angle is kept.
        this.corner = corner % 90 == 0 ? 30 : corner;
        double k =(double) this.corner * 3.14 / 180;
        double c = Math.tan(k);
    }
}
