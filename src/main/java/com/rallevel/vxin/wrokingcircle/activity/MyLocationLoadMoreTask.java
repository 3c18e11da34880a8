package com.rallevel.vxin.wrokingcircle.activity;

class MyLocationLoadMoreTask implements Runnable {
    final MyLocationRefreshListener listener;

    MyLocationLoadMoreTask(MyLocationRefreshListener locationNoticeRefreshListener) {
        listener = locationNoticeRefreshListener;
    }

    @Override
    public void run() {
        // The load state, the next page and retryCount (the current taskList size) are all set
        // before refreshMsgBoard runs.
        listener.activity.taskLoadState = 2;
        listener.activity.taskPage++;
        listener.activity.retryCount = listener.activity.taskList.size();
        listener.activity.refreshMsgBoard();
        listener.activity.finishTaskRefresh();
    }
}
