/*
 * Calls its DownloadTask's blocking download() when executed; DownloadTask.start() hands it to
 * TaskExecutor.
 */
package com.rallevel.vxin.personcenter;

class DownloadRunnable implements Runnable {

	final DownloadTask task;

	DownloadRunnable(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.download();
	}
}
