/*
 * Reports whether the app is debuggable by testing FLAG_DEBUGGABLE in the application's flag bits.
 */
package com.evranor.group.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtil {
	public static boolean isDebuggable(Context context) {
		return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}
	
}
