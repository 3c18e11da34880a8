/*
 * Broadcast receiver for the detail screen: an announcement result containing the success marker
 * empties the comments, rewinds to page 1 and reloads the detail's initial data. Other actions and
 * results are ignored.
 */
package com.rallevel.vxin.location.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TaskAnnouncementReceiver extends BroadcastReceiver {
    final LocationTaskDetail detail;

    public TaskAnnouncementReceiver(LocationTaskDetail locationTaskDetail) {
        this.detail = locationTaskDetail;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.rallevel.vxin.post.TaskAnnouncementActivity".equals(intent.getAction())) {
            String result = intent.getStringExtra("backRetmessage");
            if(result.contains("成功")) {
                this.detail.comments.clear();
                this.detail.pageIndex = 1;
                this.detail.loadInitialData();
            }
        }
    }
}
