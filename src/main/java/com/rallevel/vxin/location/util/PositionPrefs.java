/*
 * Thin wrapper that reads and writes string values in one private SharedPreferences file.
 */
package com.rallevel.vxin.location.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的封装
 */
@SuppressLint("CommitPrefEdits")
public class PositionPrefs {

	public static String PREF_FILE = "com.rallevel.vxin.post.position.PositionDbUtil";

	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;

	public PositionPrefs(Activity activity) {
		prefs = activity.getSharedPreferences(PREF_FILE,
				Context.MODE_PRIVATE);
		// One editor is created here and reused by every putValue call.
		editor = prefs.edit();
	}

	public String getValue(String key) {
		// A missing key gives "" rather than null.
		return prefs.getString(key, "");
	}

	public void putValue(String key, String vaKey) {
		// commit writes synchronously on each call, so every put is saved before the method
		// returns.
		editor.putString(key, vaKey);
		editor.commit();
	}

}
