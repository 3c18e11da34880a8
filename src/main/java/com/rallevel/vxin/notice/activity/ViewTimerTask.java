/*
 * TimerTask that hands the stored view to activity.onTimerFired on the Timer's own thread, not the
 * main thread.
 */
package com.rallevel.vxin.notice.activity;

import android.view.View;

import java.util.TimerTask;

class ViewTimerTask extends TimerTask {
	final BaseAddTaskActivity activity;
	private final View view;

	ViewTimerTask(BaseAddTaskActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.onTimerFired(view);
	}
}
