package com.rallevel.vxin.wrokingcircle.activity;

class MyLocationLoadMoreTask implements Runnable {
    final MyLocationRefreshListener listener;

    MyLocationLoadMoreTask(MyLocationRefreshListener locationNoticeRefreshListener) {
        listener = locationNoticeRefreshListener;
    }

    @Override
    public void run() {
        // The load state, the next page and listIndex (the current list size) are all set
        // before refreshMsgBoard runs.
        listener.activity.loadState = 2;
        listener.activity.page++;
        listener.activity.listIndex = listener.activity.list.size();
        listener.activity.refreshMsgBoard();
        listener.activity.finishTaskRefresh();
    }
}
