/*
 * Broadcast receiver that keeps MyTaskActivity's two lists in step with changes made on other
 * screens, choosing its work by the intent action. A new announcement starts a background reload
 * from page 1 and refreshes the list. A comment-count update or a praise toggle finds the entry
 * whose postId matches, patches it in place and tells the matching static adapter to redraw.
 * Praise state is stored with setTop. The praise count is kept as text in the title field, parsed,
 * changed by one and written back.
 */
package com.rallevel.vxin.notice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyTaskReceiver extends BroadcastReceiver {

    final MyTaskActivity activity;

    public MyTaskReceiver(MyTaskActivity taskActivity) {
        activity = taskActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.rallevel.vxin.post.TaskAnnouncementActivity".equals(intent.getAction())) {
            intent.getStringExtra("resultxml");
            // The reload runs on a new thread with taskPageIndex reset to 1, while refreshList
            // runs at once on the receiving thread without waiting for that reload.
            new Thread(new com.rallevel.vxin.notice.activity.RefreshTaskRunnable(
                    this)).start();
            activity.refreshList();
        } else if ("com.rallevel.vxin.notice.activity.TaskDetailComment"
                .equals(intent.getAction())) {
            String postId = intent.getStringExtra("postId");
            String totalComment = intent.getStringExtra("totalComment");

            boolean flag = false;
            int pos = 0;
            // Linear search for the first entry with the same postId. flag stays false when none
            // matches, so an unknown postId changes nothing.
            for (int i = 0; i < activity.taskList.size(); i++) {
                if (activity.taskList.get(i).getPostId().equals(postId)) {
                    flag = true;
                    pos = i;
                    break;
                } else {
                    flag = false;
                }
            }
            if (flag) {
                // Only the matching row's comment total changes; it takes the string sent in the
                // extra as it is.
                activity.taskList.get(pos).setTotalComment(totalComment);
                MyTaskActivity.taskAdapter.notifyDataSetChanged();
            }

        } else if ("com.rallevel.vxin.notice.activity.TaskDetail".equals(intent.getAction())) {
            String postId = intent.getStringExtra("postId");
            // getBoolean yields false when the praise extra is absent, which is handled as an
            // unpraise.
            boolean praise = intent.getExtras().getBoolean("praise");
            boolean flag = false;
            int pos = 0;
            for (int i = 0; i < activity.taskList.size(); i++) {
                if (activity.taskList.get(i).getPostId().equals(postId)) {
                    flag = true;
                    pos = i;
                    break;
                } else {
                    flag = false;
                }
            }
            if (flag) {
                if (praise) {
                    activity.taskList.get(pos).setTop(true);
                    // The title holds the praise count as a decimal string, e.g. "4" becomes "5"
                    // on praise and "3" on unpraise. Text that is not a number makes parseInt
                    // throw NumberFormatException.
                    int count = Integer.parseInt(activity.taskList.get(pos)
                            .getTitle());
                    count++;
                    activity.taskList.get(pos).setTitle(count + "");
                } else {
                    activity.taskList.get(pos).setTop(false);
                    int count = Integer.parseInt(activity.taskList.get(pos)
                            .getTitle());
                    count--;
                    activity.taskList.get(pos).setTitle(count + "");
                }
                MyTaskActivity.taskAdapter.notifyDataSetChanged();
            }
        } else if ("com.rallevel.vxin.location.activity.LocationTaskDetail".equals(intent
                .getAction())) {
            String postId = intent.getStringExtra("postId");
            boolean praise = intent.getExtras().getBoolean("praise");
            boolean flag = false;
            int pos = 0;
            // Same search and update as the task branch, applied to locationList and the location
            // adapter.
            for (int i = 0; i < activity.locationList.size(); i++) {
                if (activity.locationList.get(i).getPostId().equals(postId)) {
                    flag = true;
                    pos = i;
                    break;
                } else {
                    flag = false;
                }
            }

            if (flag) {
                if (praise) {
                    activity.locationList.get(pos).setTop(true);
                    int count = Integer.parseInt(activity.locationList.get(pos)
                            .getTitle());
                    count++;
                    activity.locationList.get(pos).setTitle(count + "");
                } else {
                    activity.locationList.get(pos).setTop(false);
                    int count = Integer.parseInt(activity.locationList.get(pos)
                            .getTitle());
                    count--;
                    activity.locationList.get(pos).setTitle(count + "");
                }
                MyTaskActivity.locationAdapter.notifyDataSetChanged();
            }
        }
    }

}
