/*
 * Runnable wrapper that calls activity.refresh each time it runs.
 */
package com.rallevel.vxin.location.activity;

class TaskLocationRefresher implements Runnable {
	TaskLocationRefresher(TaskLocationActivity ta) {
		this.activity = ta;
	}
	
	final TaskLocationActivity activity;
	@Override
	public void run() {
		activity.refresh();
	}
}
