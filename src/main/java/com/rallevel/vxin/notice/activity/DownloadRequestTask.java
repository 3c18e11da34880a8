package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

/**
 * Sends url and mediaName to handler case 4. That case opens the cached file or downloads it.
 */
class DownloadRequestTask implements Runnable {
	final MyTaskActivity activity;
	private final String url;
	private final String mediaName;

	DownloadRequestTask(MyTaskActivity paramMyTaskActivity, String paramString1, String paramString2) {
		this.activity = paramMyTaskActivity;
		this.url = paramString1;
		this.mediaName = paramString2;
	}

	public void run() {
		Bundle localBundle = new Bundle();
		localBundle.putString("url", this.url);
		localBundle.putString("mediaName", this.mediaName);
		Message localMessage = new Message();
		localMessage.what = 4;
		localMessage.setData(localBundle);
		this.activity.handler.sendMessage(localMessage);
	}
}
