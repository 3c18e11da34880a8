package com.callarix.message.api;

import com.callarix.im.sdk.http.handler.TransferCallBack;

/**
 * The stages of one media transfer. As a TransferCallBack it turns the byte count of the upload
 * (total, current) into onProgress(current, total, 0).
 */
abstract class DownCallBack implements TransferCallBack {

	public abstract void onStart(long total, long current);

	public abstract void onProgress(int current, int total, int speed);

	public abstract void onFailure(int errorCode);

	public abstract void onConfirm();

	@Override
	public void callBack(long total, long current) {
		onProgress((int) current, (int) total, 0);
	}
}
