/*
 * Runs on the detail handler after the refresh delay: it starts a thread that clears the comments
 * and reloads them from page 1, then ends the list's loading state.
 */
package com.rallevel.vxin.location.activity;

class DetailRefreshTask implements Runnable {
    final LocationTaskDetailListener parent;

    DetailRefreshTask(LocationTaskDetailListener locationTaskDetailListener) {
        this.parent = locationTaskDetailListener;
    }

    @Override
    public void run() {
        new Thread(new ClearAndReloadTask(this)).start();
        this.parent.detail.finishListLoad();
    }
}
