/*
 * Takes the TaskDataMedia entry at index and sends its id, its name and the row position to the
 * activity's handler as a what=5 message. The handler then plays a cached copy or downloads the
 * file first.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

import com.rallevel.vxin.notice.TaskDataMedia;

import java.util.List;

class PlayMediaTask implements Runnable {
	final MyTaskActivity activity;
	private final List mediaList;
	private final int index;
	private final int position;

	PlayMediaTask(MyTaskActivity activity, List mediaList, int index, int position) {
		this.activity = activity;
		this.mediaList = mediaList;
		this.index = index;
		this.position = position;
	}

	public void run() {
		Bundle data = new Bundle();
		// index must be valid for mediaList, or run throws IndexOutOfBoundsException.
		data.putString("url", ((TaskDataMedia) mediaList.get(index)).getMediaId());
		data.putString("mediaName", ((TaskDataMedia) mediaList.get(index)).getMediaName());
		data.putInt("position", this.position);
		Message message = new Message();
		message.setData(data);
		message.what = 5;
		this.activity.handler.sendMessage(message);
	}
}
