package com.ixvetix.weather.lifeServices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.lifeServices.adapter.BaseRecyclerAdapter;

/**
 * 可左右滑动的表格：一行表头加一个纵向列表。横向拖动时表头和每一行的 ll_content 一起滚动，
 * 所以行布局里 ll_content 中的每一格要和表头一样宽（CELL_WIDTH_DP）。
 */
public class HRecyclerView extends LinearLayout {

    public static final int CELL_WIDTH_DP = 80;
    private static final int HEADER_HEIGHT_DP = 40;

    private final LinearLayout headerLayout;
    private final RecyclerView recyclerView;
    private final int touchSlop;
    private final float density;
    private BaseRecyclerAdapter<?> adapter;
    private int columnCount;
    private int offset;
    private float downX;
    private float downY;
    private float lastX;

    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LinearLayout(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (HEADER_HEIGHT_DP * density)));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setHeaderListData(String[] titles) {
        headerLayout.removeAllViews();
        columnCount = titles.length;
        for (String title : titles) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            headerLayout.addView(titleView, new LayoutParams((int) (CELL_WIDTH_DP * density), LayoutParams.MATCH_PARENT));
        }
    }

    public void setAdapter(BaseRecyclerAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setScrollOffset(offset);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // A mainly sideways drag is taken from the list and scrolls the columns.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    lastX = ev.getX();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollColumns((int) (lastX - event.getX()));
                lastX = event.getX();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the header and every row by dx, within 0 and the width the columns overflow by.
     */
    private void scrollColumns(int dx) {
        int maxOffset = Math.max(0, (int) (columnCount * CELL_WIDTH_DP * density) - getWidth());
        offset = Math.max(0, Math.min(maxOffset, offset + dx));
        headerLayout.scrollTo(offset, 0);
        if (adapter != null) {
            adapter.setScrollOffset(offset);
            for (View layout : adapter.getLayouts()) {
                layout.scrollTo(offset, 0);
            }
        }
    }
}
