package com.rallevel.vxin.thrid;

import android.view.View;

/**
 * Scrolls the department path of the company picker to its end, so the newest crumb shows.
 */
class RefreshTreeRunnable implements Runnable {

    final SelectCuserActivity activity;

    RefreshTreeRunnable(SelectCuserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.treeHistoryScroll != null) {
            activity.treeHistoryScroll.fullScroll(View.FOCUS_RIGHT);
        }
    }
}
