/*
 * Pull-to-refresh and load-more listener for the detail's comment list, which schedules
 * DetailRefreshTask or DetailLoadMoreTask on the detail handler after 2000 ms. The network toast
 * appears when detail.hasLoaded equals the connection state. Refresh is scheduled in either case,
 * but load-more only when the toast is not shown.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class LocationTaskDetailListener implements XListViewListener {
    final LocationTaskDetail detail;

    LocationTaskDetailListener(LocationTaskDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onRefresh() {
        if(this.detail.hasLoaded == NetworkUtils.isNetworkConnected(this.detail.activity)) {
            Toast.makeText(this.detail.activity, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
        }

        this.detail.updateHandler.postDelayed(new DetailRefreshTask(this), 2000L);
    }

    @Override
    public void onLoadMore() {
        if(this.detail.hasLoaded == NetworkUtils.isNetworkConnected(this.detail.activity)) {
            Toast.makeText(this.detail.activity, "网络异常，无法加载更多数据。", Toast.LENGTH_LONG).show();
        }
        else {
            this.detail.updateHandler.postDelayed(new DetailLoadMoreTask(this), 2000L);
        }
    }
}
