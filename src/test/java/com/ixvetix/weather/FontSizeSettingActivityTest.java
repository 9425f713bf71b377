package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixvetix.weather.view.CustomSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.settings.WeatherPrefs;

/** Job 10: the font size screens, opened from the settings' font row. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeSettingActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new WeatherPrefs(app).setFontSize(0);
        TestSupport.enableClicks();
    }

    private Intent openFromSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        TestSupport.click(settings.findViewById(R.id.font_setting_item_line));
        return shadowOf(settings).getNextStartedActivity();
    }

    /** A finger-up on the seek bar at the given x. */
    private void tapSeekBar(CustomSeekBar bar, float x) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void largestSizeIsPreviewedInTheTwinAndSavedWithARestart() {
        FontSizeSettingActivity first = Robolectric.buildActivity(FontSizeSettingActivity.class, openFromSettings()).setup().get();
        CustomSeekBar bar = first.findViewById(R.id.font_seek_bar);
        tapSeekBar(bar, bar.getWidth() - 1);

        Intent preview = shadowOf(first).getNextStartedActivity();
        assertEquals(FontSizeSettingActivity1.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("fontSizeType", -1));
        assertTrue(first.isFinishing());
        assertEquals(1.15f, app.getResources().getConfiguration().fontScale, 0.001f);
        assertEquals(0, new WeatherPrefs(app).getFontSize());

        FontSizeSettingActivity1 twin = Robolectric.buildActivity(FontSizeSettingActivity1.class, preview).setup().get();
        twin.findViewById(R.id.font_setting_ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.font_change_dialog_ok).performClick();

        assertEquals(2, new WeatherPrefs(app).getFontSize());
        Intent restart = shadowOf(twin).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("isConfigurationChanged", false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void cancelOrBackFromAPreviewKeepsTheSavedSize() {
        FontSizeSettingActivity first = Robolectric.buildActivity(FontSizeSettingActivity.class,
                new Intent(app, FontSizeSettingActivity.class)).setup().get();
        CustomSeekBar bar = first.findViewById(R.id.font_seek_bar);
        // Picking the size already shown opens nothing.
        tapSeekBar(bar, 0);
        assertNull(shadowOf(first).getNextStartedActivity());
        tapSeekBar(bar, bar.getWidth() / 2f);
        Intent preview = shadowOf(first).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("fontSizeType", -1));
        assertEquals(1.1f, app.getResources().getConfiguration().fontScale, 0.001f);

        FontSizeSettingActivity1 twin = Robolectric.buildActivity(FontSizeSettingActivity1.class, preview).setup().get();
        twin.findViewById(R.id.font_setting_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.font_change_dialog_cancle).performClick();
        assertNull(shadowOf(twin).getNextStartedActivity());
        assertEquals(0, new WeatherPrefs(app).getFontSize());

        twin.findViewById(R.id.back).performClick();
        assertTrue(twin.isFinishing());
        assertEquals(1.0f, app.getResources().getConfiguration().fontScale, 0.001f);
        assertEquals(0, new WeatherPrefs(app).getFontSize());
    }

    @Test
    public void systemBackFromAPreviewRestoresTheSavedScale() {
        FontSizeSettingActivity first = Robolectric.buildActivity(FontSizeSettingActivity.class,
                new Intent(app, FontSizeSettingActivity.class)).setup().get();
        CustomSeekBar bar = first.findViewById(R.id.font_seek_bar);
        tapSeekBar(bar, bar.getWidth() - 1);
        Intent preview = shadowOf(first).getNextStartedActivity();
        assertEquals(1.15f, app.getResources().getConfiguration().fontScale, 0.001f);

        FontSizeSettingActivity1 twin = Robolectric.buildActivity(FontSizeSettingActivity1.class, preview).setup().get();
        twin.onBackPressed();

        assertTrue(twin.isFinishing());
        assertEquals(1.0f, app.getResources().getConfiguration().fontScale, 0.001f);
        assertEquals(0, new WeatherPrefs(app).getFontSize());
    }
}
