package com.app.core.lib.data.result;

import android.util.Log;

/**
 * The app platform's reply as AppXmlUtils reads it: retcode (0 is success, -8 no reply), the
 * applist/appdetail JSON text and the list timestamp.
 */
public class BaseResult {
	private int retCode = -1;
	private String appData;
	private String timestamp;

	public int getCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getData() {
		return appData;
	}

	public void setAppData(String appData) {
		this.appData = appData;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/** Records a request's outcome code (-8: no reply). */
	public void sendResult(int code) {
		this.retCode = code;
		Log.d("BaseResult", "result " + code);
	}
}
