package com.ixvetix.weather.task.swipe2refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLayoutTest {

    private SwipeRefreshLayout layout;
    private final List<SwipeDirection> refreshes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SwipeRefreshLayout(activity, null);
        layout.addView(new View(activity));
        layout.setDirection(SwipeDirection.BOTTOM);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeDirection direction) {
                refreshes.add(direction);
            }
        });
    }

    private void pull(float fromY, float toY) {
        long t = 0;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullUpPastTheTriggerRefreshesFromTheBottom() {
        pull(400, 200);
        assertEquals(1, refreshes.size());
        assertEquals(SwipeDirection.BOTTOM, refreshes.get(0));
        assertTrue(layout.isRefreshing());

        // While refreshing, another pull starts nothing.
        pull(400, 200);
        assertEquals(1, refreshes.size());
    }

    @Test
    public void shortWrongWayOrDisabledPullsDoNothing() {
        pull(400, 380);
        pull(200, 400);
        layout.setEnabled(false);
        pull(400, 200);
        assertEquals(0, refreshes.size());
        assertFalse(layout.isRefreshing());
    }
}
