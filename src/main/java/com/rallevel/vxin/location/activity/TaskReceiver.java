/*
 * Reacts to the same two broadcast actions as LocationSelectReceiver, but updates
 * LocationDynamicListActivity. A successful announcement reloads the task list with taskLoadState
 * 1. A praise change updates the matching entry in taskItems, and here the praise count is kept in
 * the entry's title field. Any other action is ignored.
 */
package com.rallevel.vxin.location.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.notice.TaskData;

public class TaskReceiver extends BroadcastReceiver {
    final LocationDynamicListActivity activity;


    public TaskReceiver(LocationDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.rallevel.vxin.post.TaskAnnouncementActivity".equals(intent.getAction())) {
            String result = intent.getStringExtra("backRetmessage");
            if (result.contains("成功")) {
                // initialPage 1 with taskLoadState 1 is the state in which TaskRequestTask clears
                // taskItems and rebuilds the adapter from the reply.
                activity.initialPage = 1;
                activity.taskLoadState = 1;
                activity.loadTaskList();
            }
        } else if ("com.rallevel.vxin.location.activity.LocationTaskDetail".equals(intent.getAction())) {
            String postId = intent.getStringExtra("postId");
            boolean praise = intent.getExtras().getBoolean("praise");
            int position = 0;
            boolean find = false;
            // Linear search by post ID. Only the first match is changed, and an unknown ID leaves
            // taskItems untouched.
            for (int i = 0; i < activity.taskItems.size(); i++) {
                if (((TaskData) activity.taskItems.get(i)).getPostId().equals(postId)) {
                    position = i;
                    find = true;
                    break;
                }
            }
            if (find == true) {
                if (praise == true) {
                    ((TaskData) activity.taskItems.get(position)).setTop(true);
                    // The title holds the count as text: "7" becomes "8" on praise and "6"
                    // otherwise. A non-numeric title makes parseInt throw NumberFormatException,
                    // which is not caught.
                    int topCount = Integer.parseInt(((TaskData) activity.taskItems.get(position)).getTitle());
                    topCount++;
                    ((TaskData) activity.taskItems.get(position)).setTitle(topCount + "");
                } else {
                    ((TaskData) activity.taskItems.get(position)).setTop(false);
                    int topCount = Integer.parseInt(((TaskData) activity.taskItems.get(position)).getTitle());
                    topCount--;
                    ((TaskData) activity.taskItems.get(position)).setTitle(topCount + "");
                }
            }
        } else {
            return;
        }
    }

}
