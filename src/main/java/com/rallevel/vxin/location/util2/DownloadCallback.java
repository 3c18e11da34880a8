/*
 * Receives the outcome of a download started by FileDownloader and reports it with a short toast
 * on the downloader's stored context; start and progress events are ignored.
 */
package com.rallevel.vxin.location.util2;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack {
	/**
	 * Supplies the context for the toasts; openOrDownload sets it before any download begins.
	 */
	final FileDownloader owner;

	DownloadCallback(FileDownloader fd) {
		owner = fd;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// The result is cast to File, whose path is shown in the toast.
		Toast.makeText(owner.context, "下载成功 " + ((File) responseInfo.result).getPath(),
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onFailure(HttpException error, String message) {
		Toast.makeText(owner.context, "下载失败", Toast.LENGTH_SHORT).show();
	}

}
