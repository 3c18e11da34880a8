/*
 * Pull-to-refresh and load-more listener for the task detail screen that either shows a network
 * toast or schedules the matching runnable on the screen's handler with a 2000 ms delay.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class PullRefreshListener implements XListViewListener {

    final TaskDetail activity;

    PullRefreshListener(final TaskDetail activityImp) {
        activity = activityImp;
    }

    @Override
    public void onRefresh() {
        // The toast appears when isLoading equals the connectivity result, e.g. when both are
        // false. When the two differ, the refresh runnable is posted instead.
        if (activity.isLoading == NetworkUtils
                .isNetworkConnected(activity.activity)) {
            Toast.makeText(activity.activity, "网络异常，无法获得新数据。",
                    Toast.LENGTH_LONG).show();
        } else {
            activity.handler.postDelayed(new RefreshTaskDetailRunnable(this), 2000);
        }
    }

    @Override
    public void onLoadMore() {
        if (activity.isLoading == NetworkUtils
                .isNetworkConnected(activity.activity)) {
            Toast.makeText(activity.activity, "网络异常，无法加载更多数据。",
                    Toast.LENGTH_LONG).show();
        } else {
            activity.handler.postDelayed(new LoadMoreTaskDetailRunnable(this), 2000);
        }
    }
}
