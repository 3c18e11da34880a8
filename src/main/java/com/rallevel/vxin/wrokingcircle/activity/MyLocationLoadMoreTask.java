package com.rallevel.vxin.wrokingcircle.activity;

class MyLocationLoadMoreTask implements Runnable {
    final MyLocationRefreshListener listener;

    MyLocationLoadMoreTask(MyLocationRefreshListener locationNoticeRefreshListener) {
        listener = locationNoticeRefreshListener;
    }

    @Override
    public void run() {
        // The load state and the next page are both set before refreshMsgBoard runs.
        listener.activity.loadState = 2;
        listener.activity.page++;
        listener.activity.refreshMsgBoard();
        listener.activity.finishTaskRefresh();
    }
}
