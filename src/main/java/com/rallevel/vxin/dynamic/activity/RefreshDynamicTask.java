/*
 * Re-syncs the post list after AddCommentTask succeeds, then redraws the detail screen, reaching
 * the activity through the parent task's detailActivity field. Unlike LoadDetailTask, it does not
 * reset the comment list before calling refreshData. postResult always returns true, so the flag
 * passed to onRefreshed carries no information.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Context;

import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.notice.utils.BackgroundTask;

class RefreshDynamicTask extends BackgroundTask {
    final AddCommentTask parentTask;

    RefreshDynamicTask(AddCommentTask addcommenttask, Context context) {
        super(context);
        parentTask = addcommenttask;
    }

    public Boolean postResult() {
        PostSync.getInstance().syncPostList(parentTask.detailActivity.context, parentTask.detailActivity.assetId, parentTask.detailActivity.postId);
        return true;
    }

    public void onRefreshed(Boolean synced) {
        parentTask.detailActivity.refreshData();
    }

    @Override
    public void onSuccess(Object obj) {
        onRefreshed((Boolean) obj);
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }
}
