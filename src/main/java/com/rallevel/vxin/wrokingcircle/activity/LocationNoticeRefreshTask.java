package com.rallevel.vxin.wrokingcircle.activity;

class LocationNoticeRefreshTask implements Runnable {

    final LocationNoticeRefreshListener listener;

    LocationNoticeRefreshTask(LocationNoticeRefreshListener locationNoticeRefreshListener) {
        listener = locationNoticeRefreshListener;
    }

    @Override
    public void run() {
        // Mode 0 rebuilds the list from the first page, whatever a load-more left; then the
        // list's refresh state ends.
        listener.activity.loadMode = 0;
        listener.activity.reload();
        listener.activity.onRefreshComplete();
    }
}
