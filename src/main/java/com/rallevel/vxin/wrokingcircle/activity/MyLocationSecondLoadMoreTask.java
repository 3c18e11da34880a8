/*
 * Sets loadMode 1 before calling loadDynamicPage, unlike MyLocationSecondRefreshTask, which sets
 * 0. It then calls finishDynamicRefresh to end the refresh state.
 */
package com.rallevel.vxin.wrokingcircle.activity;

class MyLocationSecondLoadMoreTask implements Runnable {
    final MyLocationSecondRefreshListener listener;

    MyLocationSecondLoadMoreTask(MyLocationSecondRefreshListener myLocationSecondRefreshListener) {
        listener = myLocationSecondRefreshListener;
    }

    @Override
    public void run() {
        listener.activity.loadMode = 1;
        listener.activity.loadDynamicPage();
        listener.activity.finishDynamicRefresh();
    }
}
