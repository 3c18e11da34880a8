package com.callarix.im.sdk.http.util;

import android.util.Log;

/** Logs each request to the message server with its reply and duration. */
public class HttpLogUtil {

	public static void writeLog(String url, String request, String response,
			long startTime, long endTime) {
		Log.d("HttpLog", url + " (" + (endTime - startTime) + " ms) request: "
				+ request + " response: " + response);
	}
}
