package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Plays the file once it has downloaded. The row position goes to PlayCallback so the row state
 * follows playback. A failure leaves the row unchanged.
 */
class DownloadAndPlayCallback extends RequestCallBack<File> {
	final MyTaskActivity activity;
	private final int position;

	DownloadAndPlayCallback(MyTaskActivity parrammyTaskActivity, int pos) {
		this.activity = parrammyTaskActivity;
		this.position = pos;
	}

	public void onFailure(HttpException paramAnonymousHttpException, String paramAnonymousString) {
		Toast.makeText(this.activity.context, "下载失败", 0).show();
	}

	public void onLoading(long paramAnonymousLong1, long paramAnonymousLong2, boolean paramAnonymousBoolean) {
	}

	public void onStart() {
	}

	public void onSuccess(ResponseInfo<File> paramAnonymousResponseInfo) {
		this.activity.messageUtils.setDataSource(((File) paramAnonymousResponseInfo.result).getPath());
		this.activity.messageUtils.playWithCallback(new PlayCallback(this, this.position), this.activity.context);
	}
}
