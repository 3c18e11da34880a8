/*
 * Background step of a detail pull-to-refresh: it empties the comment list, rewinds to page 1 and
 * fetches the comments again.
 */
package com.rallevel.vxin.location.activity;

class ClearAndReloadTask implements Runnable {
    final DetailRefreshTask parent;

    ClearAndReloadTask(DetailRefreshTask detailRefreshTask) {
        this.parent = detailRefreshTask;
    }

    @Override
    public void run() {
        this.parent.parent.detail.comments.clear();
        this.parent.parent.detail.pageIndex = 1;
        this.parent.parent.detail.fetchComments();
    }
}
