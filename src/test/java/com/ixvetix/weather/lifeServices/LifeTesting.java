package com.ixvetix.weather.lifeServices;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Waiting for the screens' background requests, tapping Butter Knife views, laying out a list to read its rows. */
public final class LifeTesting {

    private LifeTesting() {
    }

    /** Runs the main looper until done holds (the requests run on real threads), at most 10 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Taps a view bound by Butter Knife, whose listener takes one tap until the main looper has
     * run again.
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2400);
        return view;
    }
}
