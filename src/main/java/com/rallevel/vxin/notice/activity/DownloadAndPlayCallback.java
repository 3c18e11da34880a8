/*
 * Handles a download whose file is then played as audio. On success, the file's path becomes the
 * activity player's source, and playback starts with a PlayCallback that carries the list
 * position, so that adapter row's state follows playback. On failure, a short toast is shown, and
 * start and progress events are ignored.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadAndPlayCallback extends RequestCallBack<File> {
	final MyTaskActivity activity;
	private final int position;

	DownloadAndPlayCallback(MyTaskActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void onFailure(HttpException error, String msg) {
		Toast.makeText(this.activity.context, "下载失败", Toast.LENGTH_SHORT).show();
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onStart() {
	}

	public void onSuccess(ResponseInfo<File> responseInfo) {
		this.activity.audioPlayer.setDataSource(responseInfo.result.getPath());
		this.activity.audioPlayer.playWithCallback(new PlayCallback(this, this.position), this.activity.context);
	}
}
