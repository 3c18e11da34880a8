/*
 * Receives the lifecycle of one HTTP request: start, progress, stop and a required success or
 * failure outcome; the optional steps default to no-ops.
 */
package com.rallevel.vxin.utils.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class HttpCallback {

	public void onStart() {
	}

	/**
	 * @param isUploading
	 *            true表示正在上传，否则就是下载
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onFailure(HttpException error, String msg);

	public abstract void onSuccess(ResponseInfo<String> responseInfo);

	public void onStop() {
	}
}
