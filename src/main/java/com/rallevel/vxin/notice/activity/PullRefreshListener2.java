/*
 * Handles pull-to-refresh and load-more gestures on TypeHotActivity's list by posting a delayed
 * runnable to the activity's handler after 2000 ms.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class PullRefreshListener2 implements XListViewListener {
   final TypeHotActivity activity;

   PullRefreshListener2(TypeHotActivity hotActivity) {
      this.activity = hotActivity;
   }

   @Override
   public void onLoadMore() {
      // A toast is shown when activity.loading equals the connectivity result, and in that case no
      // load-more is scheduled.
      if(this.activity.loading == NetworkUtils.isNetworkConnected(this.activity.activity)) {
         Toast.makeText(this.activity.activity, "网络异常，无法加载更多数据。", Toast.LENGTH_LONG).show();
      } else {
         this.activity.handler.postDelayed(new DelayedLoadMoreRunnable(this), 2000L);
      }
   }

   @Override
   public void onRefresh() {
      // Unlike onLoadMore, the refresh is scheduled whether or not the toast was shown.
      if(this.activity.loading == NetworkUtils.isNetworkConnected(this.activity.activity)) {
         Toast.makeText(this.activity.activity, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
      }

      this.activity.handler.postDelayed(new DelayedRefreshRunnable(this), 2000L);
   }
}
