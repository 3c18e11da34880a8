/*
 * Static helpers that read and write one private SharedPreferences file named by prefsName, plus a
 * short search history stored as a single string. Each call fetches the preferences again, and
 * each write commits synchronously and returns whether it succeeded. The history lives under
 * "which_search" with entries joined by "%%%%". getSearchHistory reads it, addSearchHistory
 * reorders and trims it, and clearSearchHistory deletes it.
 */
package com.rallevel.vxin.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallevel.vxin.utils.StringUtils3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PreferenceUtils {

	/**
	 * Public and non-final, so reassigning it redirects every later read and write to another
	 * preferences file.
	 */
	public static String prefsName = "econtact_preferences";

	public static int getInt2(Context context, String key, int defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}

	public static String getString2(Context context, String key) {
		return getStringOrDefault(context, key, null);
	}

	public static boolean putString(Context context, String key, String var) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, var);
		// commit writes synchronously and returns false if the write failed; apply would return
		// nothing.
		return editor.commit();
	}

	public static boolean putStringSet(Context context, String key, Set<String> vars) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putStringSet(key, vars);
		return editor.commit();
	}

	public static boolean putBoolean(Context context, String key, boolean var) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, var);
		return editor.commit();
	}

	public static String getStringOrDefault(Context context, String key,
			String defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}

	public static boolean getBoolean2(Context context, String key) {
		return getBooleanOrDefault(context, key, false);
	}

	public static Set<String> getStringSet2(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// Returns null, not an empty set, when the key is missing. The Android documentation says
		// the returned set must not be modified.
		return preferences.getStringSet(key, null);
	}

	/**
	 * Whether the quiet switch is on and its set holds the current "HH:mm"; e.g. a set holding
	 * "23:15" silences that minute, and a null or empty set silences none.
	 */
	public static boolean isQuietMinute(Context context) {
		if (!getBoolean2(context, "porbid_switch")) {
			return false;
		}
		Set<String> times = getStringSet2(context, "forbid_data_set");
		// The current time is formatted on each call in the default time zone, so matching is
		// exact to the minute.
		return times != null && times.contains(new SimpleDateFormat("HH:mm").format(new Date()));
	}

	public static boolean getBooleanOrDefault(Context context, String key,
			boolean defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defaultValue);
	}

	public static List getSearchHistory(Context context) {
		String sch = getString2(context, "which_search");
		List list = new ArrayList();
		// A missing or empty stored value yields an empty list rather than a list holding one
		// empty entry.
		if (!StringUtils3.isEmpty(sch)) {
			String[] strs = sch.split("%%%%");
			for (String str : strs) {
				list.add(str);
			}

		}
		return list;
	}

	/**
	 * Moves the search to the front of the history, keeping at most 7 entries.
	 */
	public static synchronized boolean addSearchHistory(Context context,
			String search) {
		boolean ret = false;
		if (!StringUtils3.isEmpty(search)) {
			List list = getSearchHistory(context);
			// Removing an existing copy before inserting at the front keeps entries unique. For
			// example, history [a, b, c] plus "b" becomes [b, a, c].
			if (list.contains(search)) {
				list.remove(list.indexOf(search));
			}
			list.add(0, search);
			// The stored list holds at most 7 entries, so one insert yields at most 8. Dropping
			// the last (oldest) entry restores the limit.
			if (list.size() > 7) {
				list.remove(list.size() - 1);
			}
			int i = 0;
			StringBuffer sb = new StringBuffer();
			// Rejoins the entries with "%%%%" between them and none at either end, the format that
			// getSearchHistory splits.
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				String str = (String) iterator.next();
				if (i == 0)
					sb.append(str);
				else
					sb.append("%%%%").append(str);
				i++;
			}

			ret = putString(context, "which_search", sb.toString());
		}

		// Stays false for an empty search, since nothing is written.
		return ret;
	}

	public static boolean clearSearchHistory(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("which_search");
		return editor.commit();
	}

}
