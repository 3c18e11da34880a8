package com.dorvonor.gz.http_wmmp.utils;

public class StringUtil_httpwmmp {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
