/*
 * Runnable that posts one media item of a list to TypeHotActivity's handler as message 5. The
 * message carries the item's media id under "url", its name, and the row position.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

import com.rallevel.vxin.notice.TaskDataMedia;

import java.util.List;

class MediaPositionSender implements Runnable {
	final TypeHotActivity activity;
	private final List items;
	private final int index;
	private final int position;

	MediaPositionSender(TypeHotActivity activity, List items, int index,
			int position) {
		this.activity = activity;
		this.items = items;
		this.index = index;
		this.position = position;
	}

	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("url",
				((TaskDataMedia) items.get(index)).getMediaId());
		bundle.putString("mediaName",
				((TaskDataMedia) items.get(index)).getMediaName());
		bundle.putInt("position", position);
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = 5;
		// sendMessage may be called from any thread; the handler processes the message on its own
		// looper.
		activity.handler.sendMessage(msg);
	}
}
