/*
 * Broadcast receiver that keeps the task list in step with other screens. An announcement result
 * containing the success marker sets currentPage and pageIndex to 1 and starts a full reload. A
 * detail broadcast carrying a postId and a praise flag finds the matching task, updates its
 * praised state and total praise count, and redraws the list through the static adapter.
 */
package com.rallevel.vxin.location.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.notice.TaskData;

public class LocationListReceiver extends BroadcastReceiver {
    final LocationTaskList list;

    public LocationListReceiver(LocationTaskList locationTaskList) {
        this.list = locationTaskList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.rallevel.vxin.post.TaskAnnouncementActivity".equals(intent.getAction())) {
            String result = intent.getStringExtra("backRetmessage");
            if(result.contains("成功")) {
                this.list.currentPage = 1;
                this.list.pageIndex = 1;
                this.list.startNetworkRequest();
            }

        }
        else if("com.rallevel.vxin.location.activity.LocationTaskDetail".equals(intent.getAction())) {
            String postId = intent.getStringExtra("postId");
            boolean isPraise = intent.getExtras().getBoolean("praise");
            boolean isFind = false;
            // A linear search by post id, in which the first match wins; if nothing matches, the
            // broadcast is ignored.
            int i = 0;
            while(i < this.list.taskList.size()) {
                if(((TaskData)this.list.taskList.get(i)).getPostId().equals(postId)) {
                    isFind = true;
                    break;
                }

                ++i;
            }

            if(isFind) {
                if(isPraise) {
                    ((TaskData)this.list.taskList.get(i)).setPraised(true);
                    // The count is stored as a string, so it is parsed, moved by one and written
                    // back; for example, "5" becomes "6" on a praise and "4" on an unpraise.
                    int count = Integer.parseInt(((TaskData)this.list.taskList.get(i)).getTotalPraise()) + 1;
                    ((TaskData)this.list.taskList.get(i)).setTotalPraise(String.valueOf(count));
                }
                else {
                    ((TaskData)this.list.taskList.get(i)).setPraised(false);
                    int count = Integer.parseInt(((TaskData)this.list.taskList.get(i)).getTotalPraise()) - 1;
                    ((TaskData)this.list.taskList.get(i)).setTotalPraise(String.valueOf(count));
                }

                LocationTaskList.taskAdapter.notifyDataSetChanged();
            }

        }
    }
}
