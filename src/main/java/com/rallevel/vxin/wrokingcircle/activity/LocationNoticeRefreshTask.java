package com.rallevel.vxin.wrokingcircle.activity;

class LocationNoticeRefreshTask implements Runnable {

    final LocationNoticeRefreshListener listener;

    LocationNoticeRefreshTask(LocationNoticeRefreshListener locationNoticeRefreshListener) {
        listener = locationNoticeRefreshListener;
    }

    @Override
    public void run() {
        // Reload first, then end the list's refresh state.
        listener.activity.reload();
        listener.activity.onRefreshComplete();
    }
}
