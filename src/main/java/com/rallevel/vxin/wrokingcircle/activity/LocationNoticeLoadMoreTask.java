/*
 * Runs a delayed load-more on LocationNoticeActivity. It sets loadMode 2, which
 * LocationNoticeLoadTask.handleResult treats as append, calls reload, then ends the list's refresh
 * state.
 */
package com.rallevel.vxin.wrokingcircle.activity;

class LocationNoticeLoadMoreTask implements Runnable {
    final LocationNoticeRefreshListener listener;

    LocationNoticeLoadMoreTask(LocationNoticeRefreshListener locationNoticeRefreshListener) {
        listener = locationNoticeRefreshListener;
    }

    @Override
    public void run() {
        listener.activity.loadMode = 2;
        listener.activity.reload();

        listener.activity.onRefreshComplete();
    }
}
