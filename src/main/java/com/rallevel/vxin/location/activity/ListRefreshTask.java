/*
 * Runs on the list handler after the refresh delay: it starts a thread that reloads from the first
 * page, then ends the refresh state immediately.
 */
package com.rallevel.vxin.location.activity;

class ListRefreshTask implements Runnable {
    final LocationListLoadListener parent;

    ListRefreshTask(LocationListLoadListener locationListLoadListener) {
        this.parent = locationListLoadListener;
    }

    @Override
    public void run() {
        new Thread(new ResetPageTask(this)).start();
        this.parent.list.onRefreshComplete();
    }
}
