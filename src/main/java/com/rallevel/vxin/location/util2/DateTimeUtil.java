/*
 * Formats the current clock time with a new SimpleDateFormat per call, either as a yyyy/MM/dd date
 * or as HH:mm:ss.
 */
package com.rallevel.vxin.location.util2;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DateTimeUtil {
	public static String getDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(new Date(System.currentTimeMillis()));

	}

	public static String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
}
