/*
 * Reports whether external storage is mounted read-write; any other state, including a read-only
 * mount, returns false.
 */
package com.rallevel.vxin.contacts.util;

import android.os.Environment;

public class SdCardUtil {

	public static boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
