/*
 * Reports whether the running app's ApplicationInfo has FLAG_DEBUGGABLE set.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugHelper {

	public static boolean isDebuggable(Context context) {

		ApplicationInfo info = context.getApplicationInfo();

		boolean canBeDebugged = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));

		return canBeDebugged;
	}
}
