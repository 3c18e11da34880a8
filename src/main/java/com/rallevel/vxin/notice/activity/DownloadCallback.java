package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.rallevel.vxin.pic.FileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * On success it shows the saved path and opens the file. On failure it shows only a generic toast
 * without the error. Progress and start are ignored.
 */
class DownloadCallback extends RequestCallBack<File> {
	final MyTaskActivity activity;

	DownloadCallback(MyTaskActivity paramMyTaskActivity) {
		this.activity = paramMyTaskActivity;
	}

	public void onFailure(HttpException paramAnonymousHttpException, String paramAnonymousString) {
		Toast.makeText(activity.context, "下载失败", 0).show();
	}

	public void onLoading(long paramAnonymousLong1, long paramAnonymousLong2, boolean paramAnonymousBoolean) {
	}

	public void onStart() {
	}

	public void onSuccess(ResponseInfo<File> paramAnonymousResponseInfo) {
		Toast.makeText(activity.context, "下载成功 " + ((File) paramAnonymousResponseInfo.result).getPath(),  0).show();
		FileUtil.openFile(new File(((File) paramAnonymousResponseInfo.result).getPath()), this.activity.context);
	}
}
