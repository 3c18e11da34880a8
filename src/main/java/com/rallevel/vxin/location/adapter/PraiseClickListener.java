/*
 * Handles a tap on a post's praise control. With a network it starts PraiseTask for the post, and
 * without one it shows a network-error toast. position is the post's index in adapter.items, which
 * PraiseTask uses to update that entry.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.NetworkUtils;

class PraiseClickListener implements View.OnClickListener {
    int position;
    TaskData post;

    private DynamicViewHolder2 holder;

    final DynamicListAdapter2 adapter;

    public PraiseClickListener(DynamicListAdapter2 adapter, DynamicViewHolder2 holder, TaskData post, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
            Toast.makeText(adapter.context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            String postId = post.getPostId();
            BackgroundTask task = new PraiseTask(this, adapter.context, postId);
            task.setShowProgress(true);
            task.start();
            // Disables the tapped view once the task has started, so further taps on it send no
            // more requests.
            view.setClickable(false);
        }
    }
}
