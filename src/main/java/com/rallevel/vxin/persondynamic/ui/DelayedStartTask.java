/*
 * Timer task that, once its delay expires, asks the owning activity to show the soft keyboard for
 * the given view.
 */
package com.rallevel.vxin.persondynamic.ui;

import android.view.View;

import java.util.TimerTask;

class DelayedStartTask extends TimerTask {
	final VoiceRecordActivity activity;
	
	private final View view;

	DelayedStartTask(VoiceRecordActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.showSoftInput(view);
	}
}
