/*
 * Adapts xUtils' RequestCallBack<String> to HttpCallback, forwarding each callback to the listener
 * and logging the response body with the URL the adapter was created for.
 */
package com.rallevel.vxin.utils.http;

import com.rallevel.vxin.utils.logger.AppLogger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HttpCallbackAdapter extends RequestCallBack<String> {

	private final HttpCallback listener;
	private final String requestUrl;

	HttpCallbackAdapter(HttpCallback listener,
								String requestUrl) {
		this.listener = listener;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		listener.onFailure(error, msg);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		listener.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {
		super.onStart();
		listener.onStart();
	}

	/**
	 * Maps xUtils' onStopped to the listener's onStop, the only callback whose name differs
	 * between the two types.
	 */
	@Override
	public void onStopped() {
		super.onStopped();
		listener.onStop();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The listener runs before the debug log, so an exception thrown from onSuccess skips the
		// log line.
		listener.onSuccess(responseInfo);
		AppLogger.logDebugTagged("http", "response url=" + requestUrl + "\r\n"
				+ responseInfo.result);
	}

}
