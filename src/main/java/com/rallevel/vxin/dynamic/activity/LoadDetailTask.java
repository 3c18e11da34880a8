/*
 * Re-syncs the post list for the detail activity's asset and post in the background, then clears
 * the comment list and redraws the screen. postResult always returns true, so onRefreshed ignores
 * its argument and resets the list whatever the sync did.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Context;

import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.notice.utils.BackgroundTask;

class LoadDetailTask extends BackgroundTask {
    final DynamicDetailCommentActivity detailActivity;

    LoadDetailTask(DynamicDetailCommentActivity dynamicdetailactivity,
                   Context context) {
        super(context);
        detailActivity = dynamicdetailactivity;
    }

    public Boolean postResult() {
        PostSync.getInstance().syncPostList(detailActivity.context, detailActivity.assetId, detailActivity.postId);
        return true;
    }

    public void onRefreshed(Boolean synced) {
        detailActivity.commentList.reset();
        detailActivity.refreshData();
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
