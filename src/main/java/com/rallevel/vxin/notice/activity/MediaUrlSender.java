/*
 * Runnable that posts a media url and name to TypeHotActivity's handler as message 4. Unlike
 * message 5, it carries no row position.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

class MediaUrlSender implements Runnable {
	final TypeHotActivity activity;
	private final String url;
	private final String mediaName;

	MediaUrlSender(TypeHotActivity activity, String url, String mediaName) {
		this.activity = activity;
		this.url = url;
		this.mediaName = mediaName;
	}

	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("mediaName", mediaName);
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = 4;
		activity.handler.sendMessage(msg);
	}
}
