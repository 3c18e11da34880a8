package com.callarix.im.sdk.http.util;

/** String helpers for the request signature. */
public class DataHelper {

	/** The string with every space, tab, carriage return and line feed removed. */
	public static String getStrNoBlank(String s) {
		return s == null ? "" : s.replaceAll("\\s", "");
	}
}
