/*
 * Sets the activity's loadMode_comment to 1, loads the message-board page, then calls
 * finishMsgBoardRefresh, in that order.
 */
package com.rallevel.vxin.wrokingcircle.activity;

class AttationListRefreshTask implements Runnable {
	
	final MyLocationThirdRefreshListener listLocation;
	
	AttationListRefreshTask(MyLocationThirdRefreshListener listener) {
		this.listLocation = listener;
	}
	
	@Override
	public void run() {
		listLocation.activity.loadMode_comment = 1;
		listLocation.activity.loadMsgBoardPage();
		listLocation.activity.finishMsgBoardRefresh();
	}
}
