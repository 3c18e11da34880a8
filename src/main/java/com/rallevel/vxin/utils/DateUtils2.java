/*
 * Static date helpers built on SimpleDateFormat and Calendar: counting the days between two dates,
 * formatting milliseconds or the current time with a given pattern, and turning a time in
 * milliseconds into a short "today", "yesterday" or month-day label. Each call makes its own
 * formatter in the default time zone.
 */
package com.rallevel.vxin.utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils2 implements Serializable {
	/**
	 * 计算两个日期(yyyy/MM/dd)之间相差的天数
	 */
	public static int daysBetween(String newDate, String oldDate) {
		// The pattern includes a time because " 00:00:00" is added to each date string, so both
		// dates are parsed as midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// 获得up日期
		Date upDate = null;
		// Stays 0 if either string fails to parse, so a bad date reads as no difference.
		long between = 0;
		try {
			upDate = sdf.parse(newDate + " 00:00:00");
			Date currentDate = sdf.parse(oldDate + " 00:00:00");
			// This is oldDate minus newDate, so the result is negative when newDate is later:
			// newDate two days after oldDate gives -2.
			between = currentDate.getTime() - upDate.getTime();
			// Rounded to the nearest whole day, so a 23-hour day caused by a clock change counts as
			// 1 day.
			between = Math.round(between / (1000d * 3600 * 24));
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return (int) between;
	}

	public static String currentDateTime() {
		Date date = new Date();
		return DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 把毫秒转成指定的日期字符串格式
	 * 
	 * @param dateTime
	 * @param format
	 * @return
	 */
	public static String formatMillis(Long dateTime, String format) {
		// The Long is unboxed here, so a null dateTime throws NullPointerException.
		SimpleDateFormat df = new SimpleDateFormat(format);
		Date date = new Date(dateTime);
		return df.format(date);
	}

	/**
	 * 把当前时间转成指定字符串格式<br>
	 * 表得到2009-03-09 11:25:59这种类型格式：yyyy-MM-dd HH:mm:ss
	 * 
	 * @param format
	 * @return
	 */
	public static String formatNow(String format) {
		Date date = new Date();
		return formatDate(date, format);
	}

	/**
	 * 把指定日期转成特定格式
	 */
	public static String formatDate(Date date, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	public static String currentHourMinute() {
		Date date = new Date();
		return DateUtils2.formatDate(date, "HH:mm");
	}

	/**
	 * Sets the default zone on both the Calendar and the formatter, so the output matches
	 * formatNow with the same pattern.
	 */
	public static String formatCurrentTime(String format) {
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		dateformat.setTimeZone(TimeZone.getDefault());
		return dateformat.format(c.getTime());
	}

	public static String formatRelativeTime(String time) {
		// The argument is epoch milliseconds as text; a non-numeric string throws
		// NumberFormatException.
		long t = Long.parseLong(time);
		Date date = new Date(t);
		String timeFormat = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sf = new SimpleDateFormat(timeFormat);
		time = sf.format(date);
		if (time == null || "".equals(time)) {
			return "";
		}
		// The milliseconds field is not cleared, so todayStart and yesterdayStart keep the current
		// milliseconds.
		Calendar calendar = Calendar.getInstance();
		Calendar todayStart = Calendar.getInstance();
		todayStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		todayStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		todayStart.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE));
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		Calendar yesterdayStart = Calendar.getInstance();
		yesterdayStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		yesterdayStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		// Calendar is lenient by default, so on the first of the month day 0 rolls back to the
		// last day of the previous month.
		yesterdayStart.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 1);
		yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
		yesterdayStart.set(Calendar.MINUTE, 0);
		yesterdayStart.set(Calendar.SECOND, 0);
		calendar.setTime(date);
		// A time later than the start of today is labelled today, including a time in the future:
		// 09:15 gives "今天 09:15".
		if (calendar.after(todayStart)) {
			time = "今天 " + time.split(" ")[1];
		} else if (calendar.before(todayStart) && calendar.after(yesterdayStart)) {
			time = "昨天 " + time.split(" ")[1];
		} else {
			// Drops the year and its dash, leaving "MM-dd HH:mm".
			time = time.substring(time.indexOf("-") + 1, time.length());
		}

		return time;
	}

}
