/*
 * Pull-to-refresh and load-more callbacks for the message list. Each gesture first compares the
 * current network state with noNetworkState and shows a toast when they match. After a 2000 ms
 * delay on uiHandler, a MyRefreshDoneRunnable or a MyLoadMoreDoneRunnable loads the page.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class LocationMyListRefreshListener
  implements XListViewListener
{
final LocationDynamicListActivity activity;

LocationMyListRefreshListener(LocationDynamicListActivity activity)
{
this.activity = activity;
}

@Override
public void onRefresh(){
    if (activity.noNetworkState == NetworkUtils.getNetworkState(activity.activityRef))
        Toast.makeText(activity.activityRef, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
    // A refresh is scheduled even when offline, so finishMsgRefresh still runs; load-more is
    // skipped in that case.
    activity.uiHandler.postDelayed(new MyRefreshDoneRunnable(this), 2000L);
}

@Override
public void onLoadMore()
{
  if (activity.noNetworkState == NetworkUtils.getNetworkState(activity.activityRef))
    Toast.makeText(activity.activityRef, "网络异常，无法加载更多数据。", Toast.LENGTH_LONG).show();
  else
    activity.uiHandler.postDelayed(new MyLoadMoreDoneRunnable(this), 2000L);
}

}
