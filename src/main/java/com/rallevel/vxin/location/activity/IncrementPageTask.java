/*
 * Background step of a comment load-more: it advances the detail's page index by one and fetches
 * that page, which is appended because only page 1 clears the list.
 */
package com.rallevel.vxin.location.activity;

class IncrementPageTask implements Runnable {
    final DetailLoadMoreTask parent;

    IncrementPageTask(DetailLoadMoreTask detailLoadMoreTask) {
        this.parent = detailLoadMoreTask;
    }

    @Override
    public void run() {
        this.parent.parent.detail.pageIndex = this.parent.parent.detail.pageIndex + 1;
        this.parent.parent.detail.fetchComments();
    }
}
