/*
 * Wraps the app-private "weather_sp" SharedPreferences with typed getters, a generic put, and an
 * in-memory map that only put and getAsString consult. put skips the write when the map already
 * holds an equal value for a key that is still stored; otherwise it commits synchronously and then
 * records the value in the map. getAsString reads the map first and, on a miss, resolves the value
 * by a type name and caches it. With a null Context, the typed getters return the caller's default
 * and put and remove return at once. The map sits behind a SoftReference, so the garbage collector
 * may drop it, and lookups then fall through to the stored preferences.
 */
package com.ixvetix.weather.preferences.sphelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class SharedPrefsCache {
    /**
     * Null until the first putCached. Its referent can be cleared at any time, which is why every
     * accessor checks both the reference and its result.
     */
    private static SoftReference<Map<String, Object>> cache;

    /**
     * Empties the map in place rather than dropping the reference, so the next putCached reuses
     * the same map.
     */
    private static void clearCache() {
        if (cache != null) {
            Map<String, Object> cached = cache.get();
            if (cached != null) {
                cached.clear();
            }
        }
    }

    /**
     * Wipes every stored key with a synchronous commit, then empties the map so getAsString and
     * put cannot match stale entries.
     */
    static void clear(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
        clearCache();
    }

    static boolean contains(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return false;
        }
        return prefs.contains(key);
    }

    /**
     * defaultReturn is passed to getByType as a type name such as "int". Example: with "int" and a
     * stored 7, the first call caches Integer 7 and returns "7", and the next call answers from
     * the map. For an absent key the result is the text "null". A cached null counts as a miss, so
     * every such call reads the preferences again.
     */
    static String getAsString(Context context, String key, String defaultReturn) {
        Object cached = getCached(key);
        if (cached != null) {
            return cached + "";
        }
        Object matching = getByType(context, key, defaultReturn);
        putCached(key, matching);
        return matching + "";
    }

    /**
     * Returns every stored entry straight from SharedPreferences, bypassing the map. It needs a
     * non-null context, because getPrefs returns null for a null one.
     */
    static Map<String, ?> getAll2(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getAll();
    }

    static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    private static Object getCached(String key) {
        if (cache != null) {
            Map<String, Object> cached = cache.get();
            if (cached != null) {
                return cached.get(key);
            }
        }
        return null;
    }

    static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getFloat(key, defaultValue);
    }

    static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getInt(key, defaultValue);
    }

    static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Every accessor goes through here, so all of them share the one private file. A null context
     * yields null, which callers turn into a default or an early return.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (context == null) return null;
        return context.getSharedPreferences("weather_sp", Context.MODE_PRIVATE);
    }

    static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }

    /**
     * Type names match ignoring case, and "string_set" is read with getString. The contains check
     * comes first, so the 0, false and 0F fallbacks below are never returned for a missing key. An
     * absent key or an unknown name gives null, and type must be non-null.
     */
    private static Object getByType(Context context, String key, String type) {
        if (!contains(context, key)) {
            return null;
        }

        if (type.equalsIgnoreCase("string")) {
            return getString(context, key, null);
        }

        if (type.equalsIgnoreCase("boolean")) {
            return getBoolean(context, key, false);
        }

        if (type.equalsIgnoreCase("int")) {
            return getInt(context, key, 0);
        }

        if (type.equalsIgnoreCase("long")) {
            return getLong(context, key, 0L);
        }

        if (type.equalsIgnoreCase("float")) {
            return getFloat(context, key, 0F);
        }

        if (type.equalsIgnoreCase("string_set")) {
            return getString(context, key, null);
        }

        return null;
    }

    static void remove(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * synchronized makes concurrent calls take turns, so one call's compare against the map and
     * its following write cannot interleave with another's.
     */
    synchronized static <T> void put(Context context, String key, T value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return;
        }

        Object compare = getCached(key);
        // Skips the disk write when the cached value already equals the new one and the key is
        // still stored; a null value throws here.
        if (value.equals(compare) && prefs.contains(key)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Only Boolean, String, Integer, Long and Float reach the editor. For any other type the
        // editor stays empty, but the commit and the map update still run.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }

        if (value instanceof String) {
            editor.putString(key, (String) value);
        }

        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }

        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }

        if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }

        // commit writes synchronously. The value is cached only afterwards, so the next put of an
        // equal value can skip the disk write.
        editor.commit();
        putCached(key, value);
    }

    /**
     * Creates the map lazily, and recreates it when the soft reference has been cleared. After
     * such a recreation, only this key is present.
     */
    private static void putCached(String key, Object value) {
        Map<String, Object> cached;
        if (cache == null) {
            cached = new HashMap<String, Object>();
            cache = new SoftReference<Map<String, Object>>(cached);
        } else {
            cached = cache.get();
            if (cached == null) {
                cached = new HashMap<String, Object>();
                cache = new SoftReference<Map<String, Object>>(cached);
            }
        }
        cached.put(key, value);
    }
}
