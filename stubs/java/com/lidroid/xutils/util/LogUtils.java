// Stand-in for the xUtils library: LogUtils, debug logging under one tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "xUtils";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}
}
