/*
 * Implements XListViewListener for MyLocationActivity, posting MyLocationSecondRefreshTask or
 * MyLocationSecondLoadMoreTask to the activity's handler after 2000 ms. A refresh is posted even
 * when the network warning shows; a load-more is posted only when it does not.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class MyLocationSecondRefreshListener implements XListViewListener {

    final MyLocationActivity activity;

    MyLocationSecondRefreshListener(MyLocationActivity myLocationActivity) {
        activity = myLocationActivity;
    }

    @Override
    public void onRefresh() {
        // The warning shows when the loaded flag equals the isNetworkConnected result; the same
        // test guards load-more below.
        if (activity.loaded == NetworkUtils.isNetworkConnected(activity.activity)) {
            Toast.makeText(activity.activity, "网络异常，无法获得新数据。",
                    Toast.LENGTH_LONG).show();
        }
        activity.handler.postDelayed(
                new MyLocationSecondRefreshTask(this), 2000L);
    }

    @Override
    public void onLoadMore() {
        if (activity.loaded == NetworkUtils.isNetworkConnected(activity.activity)) {
            Toast.makeText(activity.activity, "网络异常，无法加载更多数据。",
                    Toast.LENGTH_LONG).show();
        } else {
            activity.handler.postDelayed(
                    new MyLocationSecondLoadMoreTask(this),
                    2000L);
        }
    }
}
