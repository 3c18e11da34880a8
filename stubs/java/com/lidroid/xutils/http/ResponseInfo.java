// Stand-in for the xUtils library: ResponseInfo, the result of a finished request (the body text
// for send, the saved file for download).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final Object response;
	public final T result;
	public final boolean resultFormCache;
	public int statusCode;

	public ResponseInfo(Object response, T result, boolean resultFormCache) {
		this.response = response;
		this.result = result;
		this.resultFormCache = resultFormCache;
	}
}
