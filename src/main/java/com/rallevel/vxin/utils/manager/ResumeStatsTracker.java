package com.rallevel.vxin.utils.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often each screen comes to the front and when it last did, in the preferences file
 * "resume_stats" (keys "<screen>_count" and "<screen>_last").
 */
public class ResumeStatsTracker {
	private static ResumeStatsTracker instance;
	private final SharedPreferences prefs;
	private String currentScreen = "app";

	private ResumeStatsTracker(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("resume_stats", Context.MODE_PRIVATE);
	}

	public static synchronized ResumeStatsTracker getInstance(Context context) {
		if (instance == null) {
			instance = new ResumeStatsTracker(context);
		}
		instance.currentScreen = context instanceof Activity ? context.getClass().getSimpleName() : "app";
		return instance;
	}

	public void track() {
		String screen = currentScreen;
		prefs.edit().putInt(screen + "_count", prefs.getInt(screen + "_count", 0) + 1)
				.putLong(screen + "_last", System.currentTimeMillis()).commit();
	}
}
