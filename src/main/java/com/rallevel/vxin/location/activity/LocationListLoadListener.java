/*
 * Pull-to-refresh and load-more listener for the task list; each schedules its work on the list
 * handler 2000 ms later. The network toast appears when list.isLoading equals the connection
 * state. In that case refresh still schedules the reload, but load-more does not.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class LocationListLoadListener implements XListViewListener {
    final LocationTaskList list;

    LocationListLoadListener(LocationTaskList locationTaskList) {
        this.list = locationTaskList;
    }

    @Override
    public void onRefresh() {
        if(this.list.isLoading == NetworkUtils.isNetworkConnected(this.list.activity)) {
            Toast.makeText(this.list.activity, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
        }

        this.list.handler.postDelayed(new ListRefreshTask(this), 2000L);
    }

    @Override
    public void onLoadMore() {
        if(this.list.isLoading == NetworkUtils.isNetworkConnected(this.list.activity)) {
            Toast.makeText(this.list.activity, "网络异常，无法加载更多数据。", Toast.LENGTH_LONG).show();
        }
        else {
            this.list.handler.postDelayed(new ListLoadMoreTask(this), 2000L);
        }
    }
}
