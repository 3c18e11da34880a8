/*
 * Packs an attachment URL and file name into a Bundle and sends it as a what=4 message to the
 * activity's handler, whose case 4 in MyTaskHandler reads these two keys.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

class DownloadRequestTask implements Runnable {
	final MyTaskActivity activity;
	private final String url;
	private final String mediaName;

	DownloadRequestTask(MyTaskActivity activity, String url, String mediaName) {
		this.activity = activity;
		this.url = url;
		this.mediaName = mediaName;
	}

	public void run() {
		Bundle data = new Bundle();
		data.putString("url", this.url);
		data.putString("mediaName", this.mediaName);
		Message message = new Message();
		message.what = 4;
		message.setData(data);
		this.activity.handler.sendMessage(message);
	}
}
