/*
 * Handles the result of a voice download started by DetailAdapter.downloadVoice. On failure it
 * shows a toast; on success it stores a new player on the adapter and plays the file with a
 * listener bound to the row position.
 */
package com.rallevel.vxin.homepage;

import android.widget.Toast;

import com.rallevel.vxin.message.utils.AudioPlayer;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class AdapterDownloadCallback extends RequestCallBack {

	final DetailAdapter adapter;

	private final int position;

	AdapterDownloadCallback(DetailAdapter adapter, int position) {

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
		// Assigning adapter.voicePlayer replaces the previous reference on every finished
		// download. The position given at construction is passed to the play listener unchanged.
		adapter.voicePlayer = new AudioPlayer();

		adapter.voicePlayer.setDataSource(((File) responseInfo.result).getPath());
		adapter.voicePlayer.playWithCallback(new NoticeActionListener(this, position), adapter.context);
	}
}
