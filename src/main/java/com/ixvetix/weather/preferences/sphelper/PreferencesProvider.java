package com.ixvetix.weather.preferences.sphelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * The provider behind ProviderPreferences, so that every process reads and writes the same
 * "weather_sp" preferences. Its URIs are content://com.ixvetix.weather/TYPE/KEY, TYPE one of
 * boolean, int, long, string: getType answers the stored value as text ("null" when unset), update
 * stores the "value" column.
 */
public class PreferencesProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        List<String> path = uri.getPathSegments();
        return SharedPrefsCache.getAsString(getContext(), path.get(1), path.get(0));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Object value = values.get("value");
        if (value == null) {
            return 0;
        }
        SharedPrefsCache.put(getContext(), uri.getPathSegments().get(1), value);
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
