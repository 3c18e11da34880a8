/*
 * Handles a plain attachment download. On success, it toasts the saved path and passes the file to
 * FileUtil.openFile with the activity's context; on failure, it shows a toast. Start and progress
 * events are ignored.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.rallevel.vxin.pic.FileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
	final MyTaskActivity activity;

	DownloadCallback(MyTaskActivity activity) {
		this.activity = activity;
	}

	public void onFailure(HttpException error, String msg) {
		Toast.makeText(activity.context, "下载失败", Toast.LENGTH_SHORT).show();
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onStart() {
	}

	public void onSuccess(ResponseInfo<File> responseInfo) {
		Toast.makeText(activity.context, "下载成功 " + responseInfo.result.getPath(),  Toast.LENGTH_SHORT).show();
		FileUtil.openFile(new File(responseInfo.result.getPath()), this.activity.context);
	}
}
