/*
 * Sets loadMode_comment to 0 before calling loadMsgBoardPage, then calls finishMsgBoardRefresh.
 * MyLocationThirdRefreshListener posts it two seconds after a refresh.
 */
package com.rallevel.vxin.wrokingcircle.activity;

class MyLocationThirdRefreshTask implements Runnable {

    final MyLocationThirdRefreshListener listener;

    MyLocationThirdRefreshTask(MyLocationThirdRefreshListener myLocationThirdRefreshListener) {
        listener = myLocationThirdRefreshListener;
    }

    @Override
    public void run() {
        listener.activity.loadMode_comment = 0;
        listener.activity.loadMsgBoardPage();
        listener.activity.finishMsgBoardRefresh();
    }
}
