package com.dorvonor.gz.http_wmmp.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5Utils_httpwmmp {
	/** 32 位小写十六进制 MD5 */
	public static String LongMD5(String str) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
