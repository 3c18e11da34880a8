/*
 * Static string helpers: random digit strings, UTF-8 URL encoding, date formatting, and several
 * emptiness and format checks that differ in how they treat null, whitespace and the literal text
 * "null".
 */
package com.evranor.group.util;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	/**
	 * 生成指定位数的随机数字串
	 *	@param len 位数
	 */
	public static String randomDigits(int len) {
		StringBuffer sb = new StringBuffer();

		// A new Random is made on each call; a len of zero or less yields an empty string.
		Random r = new Random();
		for (int i = 0; i < len; i++) {
			sb.append(r.nextInt(10));// 0~9之间的整数。包含0和9。
		}
		return sb.toString();
	}
	
	public static String urlEncode(String str){
		String result = "";
		try {
			// On any exception the empty string is returned instead.
			result = URLEncoder.encode(str, "utf-8");
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
     * 格式化日期
     * @param data 日期
     * @param pattern 日期格式
     */
    public static String formatDate(Date data,String pattern){
    	SimpleDateFormat sm = new SimpleDateFormat(pattern);
    	return sm.format(data);
    }

	public static StringBuffer newStringBuffer() {
		return new StringBuffer();
	}

	public static final boolean isEmpty(String str) {
		return (str == null) || ("".equals(str));
	}

	public static final boolean isValid(String str) {
		// Unlike isEmpty, this also rejects the literal text "null", but it accepts
		// whitespace-only strings.
		return (str != null) && (!"".equals(str)) && (!"null".equals(str));
	}

	public static boolean isMobileNumber(String mobile) {

		// Accepts exactly 11 digits starting with 1: "12345678901" passes, "22345678901" and any
		// 10-digit string fail.
		return (mobile != null) && (!mobile.equals("")) && (!mobile.trim().equals(""))
				&& (mobile.length() == 11) && (isDigits(mobile)) && (mobile.startsWith("1"));
	}

	public static boolean isDigits(String str) {
		// A null str throws NullPointerException; an empty string returns true because the loop
		// never runs.
		int len = str.length();
		while (--len >= 0) {
			if (!Character.isDigit(str.charAt(len))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isBlank(String str) {
		// Treats null, whitespace-only text and, after trimming, "null" in any letter case as
		// blank.
		return (str == null) || (str == "") || (str.trim().equals(""))
				|| (str.trim().equalsIgnoreCase("null")) || (str.trim().length() == 0);
	}

	public static boolean isNumericOnly(String str) {
		// The * quantifier lets the empty string match, so "" returns true.
		Pattern pattern = Pattern.compile("^[0-9]*$");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public static boolean isAlphabetic(String str) {
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		Matcher isAl = pattern.matcher(str);
		return isAl.matches();
	}
}
