package com.ixvetix.weather.preferences.sphelper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class ProviderPreferences {
	public static Context appContext;

	/**
	 * 检查appContext
	 */
	public static void checkContext() {
		if (appContext == null) {
		}
	}

	/**
	 * 获取Boolean
	 *
	 * @param key      the name of the preference to retrieve
	 * @param defValue Value to return if this preference does not exist
	 * @return Returns the preference value if it exists, or defValue.
	 */
	public static boolean getBoolean(String key, boolean defValue) {
		checkContext();

		// Values are read back through ContentResolver.getType on a per-type URI, so the provider
		// returns the stored value as a string; a missing value arrives as null or the text "null"
		// and yields defValue.
		String value = appContext.getContentResolver().getType(
				Uri.parse("content://com.ixvetix.weather/boolean/" + key));

		if (value == null || value.equals("null")) {
			return defValue;
		}

		// Any text other than "true" (ignoring case) parses as false rather than throwing.
		return Boolean.parseBoolean(value);
	}

	/**
	 * 获取Int
	 *
	 * @param key      the name of the preference to retrieve
	 * @param defValue Value to return if this preference does not exist
	 * @return Returns the preference value if it exists, or defValue.
	 */
	public static int getInt(String key, int defValue) {
		// If the lookup throws, this "0" survives and the method returns 0 instead of defValue.
		String value = "0";
		try {
			checkContext();

			value = appContext.getContentResolver().getType(
					Uri.parse("content://com.ixvetix.weather/int/" + key));

			if (value == null || value.equals("null")) {
				return defValue;
			}
		} catch (Exception mE) {
		}

		// Outside the try, so a stored value that is not a decimal int throws
		// NumberFormatException to the caller.
		return Integer.parseInt(value);
	}

	/**
	 * 获取长整形
	 *
	 * @param key      the name of the preference to retrieve
	 * @param defValue Value to return if this preference does not exist
	 * @return Returns the preference value if it exists, or defValue.
	 */
	public static long getLong(String key, long defValue) {
		checkContext();

		String value = appContext.getContentResolver().getType(
				Uri.parse("content://com.ixvetix.weather/long/" + key));

		if (value == null || value.equals("null")) {
			return defValue;
		}

		// A non-numeric stored value throws NumberFormatException; unlike getInt there is no catch
		// around the lookup.
		return Long.parseLong(value);
	}

	/**
	 * 获取String
	 *
	 * @param key        the name of the preference to retrieve
	 * @param defaultVal Value to return if this preference does not exist
	 * @return Returns the preference value if it exists, or defaultVal.
	 */
	public static String getString(String key, String defaultVal) {
		// If the lookup throws, the empty string is returned, not defaultVal.
		String value = "";
		try {
			checkContext();
			value = appContext.getContentResolver().getType(Uri.parse("content://com.ixvetix.weather/string/" + key));

			if (value == null || value.equals("null")) {
				return defaultVal;
			}
		} catch (Exception mE) {
		}

		return value;
	}

	/**
	 * 初始化ProviderPreferences，引入context用于获取contentresolver。
	 *
	 * @param context context
	 */
	public static void init(Context context) {
		// Keeps the application context so the static field never holds an Activity; must run
		// before any get or put, or appContext is null and the call throws.
		appContext = context.getApplicationContext();
	}

	/**
	 * 插入Boolean
	 *
	 * @param key   the name of the preference to modify
	 * @param value the new value for the preference
	 */
	public static synchronized void putBoolean(String key, Boolean value) {
		checkContext();

		ContentResolver mResolver = appContext.getContentResolver();
		Uri mUri = Uri.parse("content://com.ixvetix.weather/boolean/" + key);
		ContentValues mValues = new ContentValues();
		mValues.put("value", value);
		// Writes go through update on the same URI scheme the getters read, with the value under
		// the "value" column.
		mResolver.update(mUri, mValues, null, null);
	}

	/**
	 * 插入Int
	 *
	 * @param key   the name of the preference to modify
	 * @param value the new value for the preference
	 */
	public static synchronized void putInt(String key, Integer value) {
		checkContext();

		ContentResolver mResolver = appContext.getContentResolver();
		Uri mUri = Uri.parse("content://com.ixvetix.weather/int/" + key);
		ContentValues mValues = new ContentValues();
		mValues.put("value", value);
		mResolver.update(mUri, mValues, null, null);
	}

}
