/*
 * Reloads one post after a comment. runInBackground syncs the post list for the adapter's assetId
 * and this post id, always returning true. onRefreshed then reads the post back from DynamicDao
 * when the result arrives.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;

import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.BackgroundTask;

class RefreshTask extends BackgroundTask {
    final CommentTask owner;
    private final String dynamicId;
    private final int position;

    RefreshTask(CommentTask owner, Context context, String dynamicId, int position) {
        super(context);
        this.owner = owner;
        this.dynamicId = dynamicId;
        this.position = position;
    }

    public Boolean refreshDynamic() {
        PostSync.getInstance().syncPostList(owner.adapter.context, owner.adapter.assetId, dynamicId);
        return true;
    }

    public void onRefreshed(Boolean value) {
        TaskData dynamic = DynamicDao.getInstance(owner.adapter.context).queryDynamicByPostId(this.dynamicId);
        if (dynamic != null) {
            // The row captured when the comment was sent is replaced only if the database has the
            // post; the list is redrawn either way.
            owner.adapter.items.set(position, dynamic);
        }
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(Object result) {
        onRefreshed((Boolean) result);
    }

    @Override
    public Object runInBackground() {
        return refreshDynamic();
    }
}
