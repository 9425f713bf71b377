package com.ixvetix.weather.calendar.view.picker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /** Item height at mdpi: twice the 18sp text size. */
    private static final int ITEM_HEIGHT = 36;

    private WheelView wheel;
    private final List<String> changes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wheel = new WheelView(activity, null);
        wheel.setAdapter(new ArrayWheelAdapter<>(new String[]{"1月", "2月", "3月"}));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
    }

    private void drag(float dy) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    @Test
    public void draggingSelectsTheNeighbourAndStopsAtTheEndsOfAPlainWheel() {
        drag(-ITEM_HEIGHT);
        assertEquals(1, wheel.getCurrentItem());
        drag(-3 * ITEM_HEIGHT);
        assertEquals(2, wheel.getCurrentItem());
        drag(ITEM_HEIGHT);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals("[0>1, 1>2, 2>1]", changes.toString());
    }

    @Test
    public void outOfRangeIndexesWrapOnlyOnACyclicWheel() {
        wheel.setCurrentItem(5);
        wheel.setCurrentItem(-1);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(-1, true);
        assertEquals(2, wheel.getCurrentItem());
        drag(-ITEM_HEIGHT);
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void aShorterAdapterMovesTheCurrentItemToItsLast() {
        wheel.setCurrentItem(2);
        wheel.setAdapter(new ArrayWheelAdapter<>(new String[]{"1日", "2日"}));
        assertEquals(1, wheel.getCurrentItem());
        assertEquals("[0>2, 2>1]", changes.toString());
    }
}
