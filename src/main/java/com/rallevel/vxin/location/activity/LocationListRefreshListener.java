/*
 * Pull-to-refresh and load-more callbacks for the task list. Each gesture first compares the
 * current network state with noNetworkState and shows a toast when they match. After a 2000 ms
 * delay on uiHandler, a RefreshDoneRunnable or a LoadMoreDoneRunnable reloads the list.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class LocationListRefreshListener
  implements XListViewListener
{
final LocationDynamicListActivity activity;

LocationListRefreshListener(LocationDynamicListActivity activity)
{
this.activity = activity;
}

@Override
public void onRefresh(){
    if (activity.noNetworkState == NetworkUtils.getNetworkState(activity.activityRef))
        Toast.makeText(activity.activityRef, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
    // A refresh is scheduled even when offline, so finishTaskRefresh still runs; load-more is
    // skipped in that case.
    activity.uiHandler.postDelayed(new RefreshDoneRunnable(this), 2000L);
}

@Override
public void onLoadMore()
{
  if (activity.noNetworkState == NetworkUtils.getNetworkState(activity.activityRef))
    Toast.makeText(activity.activityRef, "网络异常，无法加载更多数据。", Toast.LENGTH_LONG).show();
  else
    activity.uiHandler.postDelayed(new LoadMoreDoneRunnable(this), 2000L);
}

}
