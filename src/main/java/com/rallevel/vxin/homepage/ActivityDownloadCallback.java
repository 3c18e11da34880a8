/*
 * Handles the result of a voice-attachment download started for CommentDetailActivity. On failure
 * it shows a short toast; on success it plays the saved file right away.
 */
package com.rallevel.vxin.homepage;

import android.widget.Toast;

import com.rallevel.vxin.message.utils.AudioPlayer;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ActivityDownloadCallback extends RequestCallBack {

	final CommentDetailActivity activity;

	ActivityDownloadCallback(CommentDetailActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onFailure(HttpException e, String s) {
		Toast.makeText(activity.context, "下载失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoading(long arg0, long arg1, boolean arg2) {
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		AudioPlayer voicePlayer = new AudioPlayer();

		// responseInfo.result is cast to File, so this callback expects a download whose result is
		// the saved file. Each success builds a new local AudioPlayer that is not kept anywhere.
		voicePlayer.setDataSource(((File) responseInfo.result).getPath());
		voicePlayer.playWithCallback(new ActivityPlayListener(this), activity.context);
	}
}
