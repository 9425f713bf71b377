package com.ixvetix.weather.preferences.sphelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cross-process preferences: every value goes through the content provider into "weather_sp". */
@RunWith(RobolectricTestRunner.class)
public class ProviderPreferencesTest {

    private Context context;
    private String prefix;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ProviderPreferences.init(context);
        // Keys of their own per test: the provider's value cache outlives one test's files.
        prefix = "test" + System.nanoTime() + "_";
    }

    @Test
    public void valuesOfEachTypeRoundTripThroughTheProvider() {
        ProviderPreferences.putBoolean(prefix + "flag", false);
        ProviderPreferences.putInt(prefix + "rate", 7200000);
        context.getContentResolver().update(Uri.parse("content://com.ixvetix.weather/string/" + prefix + "name"),
                value("北京"), null, null);
        ContentValues time = new ContentValues();
        time.put("value", 1700000000000L);
        context.getContentResolver().update(Uri.parse("content://com.ixvetix.weather/long/" + prefix + "time"),
                time, null, null);

        assertFalse(ProviderPreferences.getBoolean(prefix + "flag", true));
        assertEquals(7200000, ProviderPreferences.getInt(prefix + "rate", 0));
        assertEquals("北京", ProviderPreferences.getString(prefix + "name", ""));
        assertEquals(1700000000000L, ProviderPreferences.getLong(prefix + "time", 0));

        SharedPreferences file = context.getSharedPreferences("weather_sp", Context.MODE_PRIVATE);
        assertFalse(file.getBoolean(prefix + "flag", true));
        assertEquals(7200000, file.getInt(prefix + "rate", 0));

        // A changed value replaces the one read before.
        ProviderPreferences.putBoolean(prefix + "flag", true);
        assertTrue(ProviderPreferences.getBoolean(prefix + "flag", false));
    }

    @Test
    public void unsetKeysGiveTheCallersDefaults() {
        assertTrue(ProviderPreferences.getBoolean(prefix + "none", true));
        assertEquals(3600000, ProviderPreferences.getInt(prefix + "none", 3600000));
        assertEquals(600000L, ProviderPreferences.getLong(prefix + "none", 600000L));
        assertEquals("default", ProviderPreferences.getString(prefix + "none", "default"));
    }

    private static ContentValues value(String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        return values;
    }
}
