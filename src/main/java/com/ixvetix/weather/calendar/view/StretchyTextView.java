/*
 * Shows text above a toggle row that collapses long text to 100 lines. setContent sets the text,
 * reads its line count in a posted runnable and requests layout. The next onLayout either hides
 * the toggle for text of at most 100 lines, or posts ToggleLinesRunnable to switch between the
 * collapsed and unlimited states. Clicking the toggle row clears expanded and requests layout,
 * which makes the next onLayout run that check again.
 */
package com.ixvetix.weather.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 描述:经典拉伸textview
 * <p/>
 */
public class StretchyTextView extends LinearLayout implements View.OnClickListener {

    /**
     * False means the next onLayout must re-check the line counts. onLayout sets it to true, so
     * later layouts do nothing until setContent or a click clears it again.
     */
    private boolean expanded = false;
    private TextView contentView;

    // 实际行数
    private int lineCount;

    // 0是无需切换，1是收起，2是展开
    private int state;
    private ToggleLinesRunnable toggleRunnable;
    private ImageView toggleIcon;

    private RelativeLayout toggleContainer;

    public StretchyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with this view as the parent, so the layout's views become children of this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(2131361947, this);
        contentView = (TextView) view.findViewById(2131232329);
        TextView bottomText = (TextView) view.findViewById(2131232328);
        toggleIcon = (ImageView) view.findViewById(2131231477);
        toggleContainer = (RelativeLayout) view.findViewById(2131231530);
        toggleContainer.setOnClickListener(this);
        setBottomTextGravity(Gravity.CENTER_HORIZONTAL);
        toggleRunnable = new ToggleLinesRunnable();

    }

    @Override
    public void onClick(View v) {
        // Clearing the flag and requesting layout makes onLayout post the toggle again.
        this.expanded = false;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!expanded) {
            expanded = !expanded;
            Log.i("test", "当前lines:" + contentView.getLineCount());
            Log.i("test", "实际行数:"+lineCount);
            // For example, 80 lines sets state 0, hides the toggle and sets a 101-line limit that
            // clips nothing, while 150 lines posts the toggle. lineCount is filled only after
            // setContent's posted runnable runs and starts at 0.
            if (lineCount <= 100
                    && contentView.getLineCount() <= 100) {
                state=0;
                toggleContainer.setVisibility(View.GONE);
                contentView.setMaxLines(101);
            } else {
                // 切换展开/收起
                post(toggleRunnable);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setBottomTextGravity(int gravity) {
        toggleContainer.setGravity(gravity);
    }

    public final void setContent(final CharSequence text) {
        contentView.setText(text, TextView.BufferType.NORMAL);
        this.post(new Runnable() {
            public void run() {
                lineCount = contentView.getLineCount();
                Log.i("test", "获取实际行数:"+lineCount);
            }
        });
        // State 2 makes the first toggle collapse the text to 100 lines.
        state = 2;
        expanded = false;
        requestLayout();
    }

    public void setContentTextColor(int paramInt) {
        contentView.setTextColor(paramInt);
    }

    public void setContentTextSize(float paramFloat) {
        contentView.setTextSize(paramFloat);
    }

    public void setMaxLineCount(int lineCount) {
    }

    /**
     * State 2 collapses to 100 lines and moves to 1; state 1 removes the limit and moves to 2.
     * State 0 changes nothing.
     */
    class ToggleLinesRunnable implements Runnable {
        @Override
        public void run() {
            if (state == 2) {
                contentView.setMaxLines(100);
                toggleContainer.setVisibility(View.VISIBLE);
                toggleIcon.setBackgroundResource(2131165433);
                state = 1;
            } else if (state == 1) {
                contentView.setMaxLines(Integer.MAX_VALUE);
                toggleContainer.setVisibility(View.VISIBLE);
                toggleIcon.setBackgroundResource(2131165438);
                state = 2;
            }
        }
    }


}
