/*
 * Background step of a list load-more: it switches the loader to index 2, advances currentPage,
 * and records the current list size as loadedCount so that the handler appends only the new items.
 * Then it starts the request.
 */
package com.rallevel.vxin.location.activity;

class IncrementListPageTask implements Runnable {
    final ListLoadMoreTask parent;

    IncrementListPageTask(ListLoadMoreTask listLoadMoreTask) {
        this.parent = listLoadMoreTask;
    }

    @Override
    public void run() {
        this.parent.parent.list.pageIndex = 2;
        this.parent.parent.list.currentPage = this.parent.parent.list.currentPage + 1;
        this.parent.parent.list.loadedCount = this.parent.parent.list.taskList.size();
        this.parent.parent.list.startNetworkRequest();
    }
}
