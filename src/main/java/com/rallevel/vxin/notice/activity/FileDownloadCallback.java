/*
 * Plays a downloaded file for one row of TypeHotActivity. The path goes to the activity's
 * messageUtil, and an ItemStateCallback bound to the row position reports playback state back to
 * the list.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class FileDownloadCallback extends RequestCallBack {
	final TypeHotActivity activity;
	/**
	 * The row index is carried into ItemStateCallback so that state updates reach the right row.
	 */
	private final int position;

	FileDownloadCallback(TypeHotActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onFailure(HttpException error, String msg) {
		Toast.makeText(activity.appContext, "下载失败", Toast.LENGTH_SHORT).show();
	}

	public void onSuccess(ResponseInfo responseInfo) {
		activity.messageUtil.setDataSource(((File) responseInfo.result).getPath());
		activity.messageUtil.playWithCallback(new ItemStateCallback(this, position),
				activity.appContext);
	}
}
