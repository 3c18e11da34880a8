/*
 * Each run posts a what-1 message to activity.handler, so the tick is handled on that handler's
 * thread rather than on the timer thread.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
	final RecordThread thread;

	RecordTimerTask(RecordThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		thread.activity.handler.sendMessage(message);
	}
}
