package com.rallevel.vxin.utils;

import java.util.regex.Pattern;

/**
 * Null-safe string checks and URL parameter lookup.
 */
public class StringUtils3 {

	/** Digits with an optional leading +; spaces and dashes between them are ignored. */
	private static final Pattern PHONE = Pattern.compile("^\\+?\\d{3,20}$");

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isSame(String a, String b) {
		return isEqual(a, b);
	}

	public static boolean matches(String a, String b) {
		return isEqual(a, b);
	}

	public static boolean isPhoneNumber(String number) {
		if (number == null) {
			return false;
		}
		return PHONE.matcher(number.replace(" ", "").replace("-", "")).matches();
	}

	/**
	 * Value of the query parameter name in url ("a?x=1&mediaId=42" gives "42"), or "" when the url
	 * has none.
	 */
	public static String getUrlParam(String url, String name) {
		if (url == null || name == null) {
			return "";
		}
		int q = url.indexOf('?');
		String query = q >= 0 ? url.substring(q + 1) : url;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return pair.substring(eq + 1);
			}
		}
		return "";
	}
}
