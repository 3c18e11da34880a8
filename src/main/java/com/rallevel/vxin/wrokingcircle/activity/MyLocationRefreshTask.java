/*
 * Restarts MyLocationActivity at page 1 in load state 1, the counterpart of
 * MyLocationLoadMoreTask's state 2 and next page, then calls refreshMsgBoard and
 * finishTaskRefresh.
 */
package com.rallevel.vxin.wrokingcircle.activity;

class MyLocationRefreshTask implements Runnable {

    final MyLocationRefreshListener listener;

    MyLocationRefreshTask(MyLocationRefreshListener locationNoticeRefreshListener) {
        listener = locationNoticeRefreshListener;
    }

    @Override
    public void run() {
        listener.activity.page = 1;
        listener.activity.loadState = 1;
        listener.activity.refreshMsgBoard();
        listener.activity.finishTaskRefresh();
    }
}
