/*
 * Sets loadMode 0, where MyLocationSecondLoadMoreTask sets 1, then calls loadDynamicPage. Last,
 * finishDynamicRefresh ends the refresh state.
 */
package com.rallevel.vxin.wrokingcircle.activity;

class MyLocationSecondRefreshTask implements Runnable {

    final MyLocationSecondRefreshListener listener;

    MyLocationSecondRefreshTask(MyLocationSecondRefreshListener myLocationSecondRefreshListener) {
        listener = myLocationSecondRefreshListener;
    }

    @Override
    public void run() {
        listener.activity.loadMode = 0;
        listener.activity.loadDynamicPage();
        listener.activity.finishDynamicRefresh();
    }
}
