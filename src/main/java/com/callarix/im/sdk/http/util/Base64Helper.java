package com.callarix.im.sdk.http.util;

import android.util.Base64;

/** Base64 as the message server carries chat text (detailEncoded "1"). */
public class Base64Helper {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
