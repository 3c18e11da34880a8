/*
 * Handles the result of a voice download started by CommentAdapter.downloadVoice. On failure it
 * shows a toast; on success it plays the saved file through a new AudioPlayer kept on the adapter.
 */
package com.rallevel.vxin.homepage;

import android.widget.Toast;

import com.rallevel.vxin.message.utils.AudioPlayer;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback2 extends RequestCallBack {

	final CommentAdapter adapter;

	private final int position;

	DownloadCallback2(CommentAdapter adapter, int position) {

		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public void onFailure(HttpException e, String s) {
		Toast.makeText(adapter.context, "下载失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoading(long arg0, long arg1, boolean arg2) {
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		adapter.voicePlayer = new AudioPlayer();
		adapter.voicePlayer.setDataSource(((File) responseInfo.result).getPath());

		// AdapterPlayListener captures the row item at this position. It sets viewCount to 1 on
		// release and 0 on refresh, then notifies the adapter, which is how getView shows the
		// playing state.
		adapter.voicePlayer.playWithCallback(new AdapterPlayListener(this, position), adapter.context);
	}
}
