/*
 * Posted by InitDataActivity with a delay; it opens the main screen and then finishes the splash
 * activity.
 */
package com.rallevel.vxin.app.ui;

class DelayStartRunnable implements Runnable {
	final InitDataActivity activity;

	DelayStartRunnable(InitDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openActivity(HostMainFragmentActivity.class);
		activity.finish();
	}
}
