package com.callarix.im.sdk.http.handler;

/** Progress of an upload or download: bytes in all, bytes moved so far. */
public interface TransferCallBack {

	void callBack(long total, long current);
}
