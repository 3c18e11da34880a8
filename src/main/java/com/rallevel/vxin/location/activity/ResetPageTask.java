/*
 * Background step of a list pull-to-refresh: it rewinds currentPage and pageIndex to 1 so that the
 * loader does a full reload, then starts the request.
 */
package com.rallevel.vxin.location.activity;

class ResetPageTask implements Runnable {
    final ListRefreshTask parent;

    ResetPageTask(ListRefreshTask listRefreshTask) {
        this.parent = listRefreshTask;
    }

    @Override
    public void run() {
        this.parent.parent.list.currentPage = 1;
        this.parent.parent.list.pageIndex = 1;
        this.parent.parent.list.startNetworkRequest();
    }
}
