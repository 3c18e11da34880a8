/*
 * Download callback for TypeHotActivity that shows the outcome in a toast. On success it hands the
 * downloaded file to FileUtil.openFile with the application context.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.rallevel.vxin.pic.FileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback2 extends RequestCallBack {
	final TypeHotActivity activity;

	DownloadCallback2(TypeHotActivity activity) {
		this.activity = activity;
	}

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onFailure(HttpException error, String msg) {
		Toast.makeText(activity.appContext, "下载失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The result must be a File. Its path is shown in the toast and then used to build a new File
	 * for opening.
	 */
	public void onSuccess(ResponseInfo responseInfo) {
		Toast.makeText(activity.appContext,
				"下载成功 " + ((File) responseInfo.result).getPath(),
				Toast.LENGTH_SHORT).show();
		File file = new File(((File) responseInfo.result).getPath());
		FileUtil.openFile(file, activity.appContext);
	}
}
