/*
 * Runs on the detail handler after the load-more delay: it starts a thread that advances the
 * comment page and fetches it, then ends the list's loading state at once.
 */
package com.rallevel.vxin.location.activity;

class DetailLoadMoreTask implements Runnable {
    final LocationTaskDetailListener parent;

    DetailLoadMoreTask(LocationTaskDetailListener locationTaskDetailListener) {
        this.parent = locationTaskDetailListener;
    }

    @Override
    public void run() {
        new Thread(new IncrementPageTask(this)).start();
        this.parent.detail.finishListLoad();
    }
}
