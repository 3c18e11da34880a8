package com.callarix.im.sdk.http.util;

import java.security.MessageDigest;

/** The lower-case hex MD5 of a string's UTF-8 bytes (the request's checkCode). */
public class MD5Helper {

	public static String getMD5String(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
