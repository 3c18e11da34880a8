/*
 * Handles confirmation of deleting a group announcement. It dismisses GroupAdvDetailActivity's
 * dialog, clears the activity's reference to it, then runs a GroupAdvDeleteTask with a progress
 * dialog. The listener is passed to the task so the task can reach the activity.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ConfirmClickListener;

class GroupAdvDeleteClickListener implements ConfirmClickListener{
    final GroupAdvDetailActivity activity;
    GroupAdvDeleteClickListener(final GroupAdvDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.dialog = null;

        //删除群公告
        BackgroundTask task = new GroupAdvDeleteTask(GroupAdvDeleteClickListener.this, activity.context);
        task.setShowDialog(true);
        task.execute();
    }
}
