package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

import com.rallevel.vxin.notice.TaskDataMedia;

import java.util.List;

/**
 * Packs one media item for handler case 5: its id under "url" and its name. position is the list
 * row whose play state the callbacks update.
 */
class PlayMediaTask implements Runnable {
	final MyTaskActivity activity;
	private final List localList;
	private final int index;
	private final int position;

	PlayMediaTask(MyTaskActivity paramMyTaskActivity, List paramList, int paramInt1, int paramInt2) {
		this.activity = paramMyTaskActivity;
		this.localList = paramList;
		this.index = paramInt1;
		this.position = paramInt2;
	}

	public void run() {
		Bundle localBundle = new Bundle();
		// index must be valid for localList, or run throws IndexOutOfBoundsException.
		localBundle.putString("url", ((TaskDataMedia) localList.get(index)).getMediaId());
		localBundle.putString("mediaName", ((TaskDataMedia) localList.get(index)).getMediaName());
		localBundle.putInt("position", this.position);
		Message localMessage = new Message();
		localMessage.setData(localBundle);
		localMessage.what = 5;
		this.activity.handler.sendMessage(localMessage);
	}
}
