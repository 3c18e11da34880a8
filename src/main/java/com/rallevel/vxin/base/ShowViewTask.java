/*
 * TimerTask that, when the timer fires, shows the soft keyboard for one view through
 * BaseActivity.showKeyboard.
 */
package com.rallevel.vxin.base;

import android.view.View;

import java.util.TimerTask;

class ShowViewTask extends TimerTask {
	final BaseActivity activity;
	private final View view;

	ShowViewTask(BaseActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		this.activity.showKeyboard(this.view);
	}
}
