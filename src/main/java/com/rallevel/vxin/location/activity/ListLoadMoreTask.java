/*
 * Runs on the list handler after the load-more delay: it starts a thread that requests the next
 * page, then ends the list's refresh state at once.
 */
package com.rallevel.vxin.location.activity;

class ListLoadMoreTask implements Runnable {
    final LocationListLoadListener parent;

    ListLoadMoreTask(LocationListLoadListener locationListLoadListener) {
        this.parent = locationListLoadListener;
    }

    @Override
    public void run() {
        new Thread(new IncrementListPageTask(this)).start();
        this.parent.list.onRefreshComplete();
    }
}
