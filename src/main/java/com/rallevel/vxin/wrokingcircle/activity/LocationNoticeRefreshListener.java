/*
 * Answers refresh and load-more on LocationNoticeActivity's list by posting
 * LocationNoticeRefreshTask or LocationNoticeLoadMoreTask to the activity's handler after 2000 ms.
 * A refresh is posted even after the network warning; a load-more is posted only when no warning
 * is shown.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class LocationNoticeRefreshListener implements
        XListViewListener {

    final LocationNoticeActivity activity;


    LocationNoticeRefreshListener(LocationNoticeActivity locationNoticeActivity) {
        activity = locationNoticeActivity;
    }

    @Override
    public void onRefresh() {
        // The warning shows when loadingMore equals the isNetworkConnected result, for example
        // when both are false.
        if (activity.loadingMore == NetworkUtils.isNetworkConnected(activity.activity)) {
            Toast.makeText(activity.activity, "网络异常，无法获得新数据。",
                    Toast.LENGTH_LONG).show();
        }
        activity.handler.postDelayed(
                new LocationNoticeRefreshTask(this), 2000L);
    }

    @Override
    public void onLoadMore() {
        if (activity.loadingMore == NetworkUtils.isNetworkConnected(activity.activity)) {
            Toast.makeText(activity.activity, "网络异常，无法加载更多数据。",
                    Toast.LENGTH_LONG).show();
        } else {
            activity.handler.postDelayed(
                    new LocationNoticeLoadMoreTask(this),
                    2000L);
        }
    }
}
