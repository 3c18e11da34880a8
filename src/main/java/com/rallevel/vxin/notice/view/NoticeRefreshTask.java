/*
 * Sets the receiver's activity to load mode 1 and then reloads notice data, on the thread that
 * runs it.
 */
package com.rallevel.vxin.notice.view;

class NoticeRefreshTask implements Runnable {

	final NoticeReceiver receiver;

	NoticeRefreshTask(NoticeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.loadMode = 1;
		receiver.activity.loadNoticeData();

	}
}
