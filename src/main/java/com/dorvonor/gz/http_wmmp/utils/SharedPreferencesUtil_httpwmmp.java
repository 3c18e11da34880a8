package com.dorvonor.gz.http_wmmp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 平台接入的配置存储
 */
public class SharedPreferencesUtil_httpwmmp {
	private static final String NAME = "httpwmmp_preferences";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}
}
