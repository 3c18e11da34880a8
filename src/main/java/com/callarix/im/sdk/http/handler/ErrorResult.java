package com.callarix.im.sdk.http.handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A transfer that failed on this side, in the reply's own shape: {"retcode":-1,"ret":"text"}.
 */
class ErrorResult {
	private final Object source;
	private final String message;

	ErrorResult(Object source, String message) {
		this.source = source;
		this.message = message;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("retcode", -1);
			json.put("ret", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
