/*
 * A horizontal LinearLayout that inflates a card-title layout into itself and writes titles to the
 * TextView found in it. setText ignores null. When mode is 1, onMeasure caps the text width so the
 * text leaves 28.6dp of the offered width free.
 */
package com.ixvetix.weather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvetix.weather.R;

public class IconTextView extends LinearLayout {
    protected TextView textView;
    private int mode=0;

    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceType")
    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_card_title_r, this, true);
        initViews();
    }

    private void initViews() {
        // R.id.text_temp must exist in the inflated layout, or textView stays null and setText
        // fails.
        textView = findViewById(R.id.text_temp);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cap compares with the TextView's measured width from the previous pass, so it only
        // takes effect once the text has been measured at least once. Example: width 1000 px at
        // density 3 gives 1000 - 85.8 = 914.2, and the cap is 914.
        if(mode==1){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            float i = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28.6f, getResources().getDisplayMetrics());
            float realW = width - i * mode;
            if(realW<textView.getMeasuredWidth()){
                textView.setMaxWidth((int) realW);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(String title) {
        // A null title leaves the current text in place.
        if (title != null) {
            textView.setText(title);
        }
    }


}
