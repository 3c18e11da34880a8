/*
 * Returns random type 4 UUIDs as 36-character hyphenated strings.
 */
package com.callarix.message.utils;

import java.util.UUID;

public class MsgUtils {
	/**
	 * 获取一个随机的uuid
	 */
	public static String createUUID(){
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}
}
