/*
 * A worker thread that gives itself a Looper and then runs one task's postResult.
 */
package com.rallevel.vxin.notice.utils;

import android.os.Looper;

class TaskThread extends Thread {

	final BackgroundTask task;

	TaskThread(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Looper.prepare();
		this.task.postResult();
		Looper.loop();
	}
}
