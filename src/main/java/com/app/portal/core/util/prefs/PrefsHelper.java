package com.app.portal.core.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Long values kept in the app's shared preferences; a key never set reads as -1.
 */
public class PrefsHelper {

	private static final String PREFS_NAME = "contact_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, -1L);
	}

	public static void setLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}
}
