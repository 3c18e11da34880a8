/*
 * Opens the comment detail of a post. It goes through the post list screen when the adapter has
 * one; otherwise it starts DynamicDetailCommentActivity with the post id under the extra postId.
 * It serves a row's comment area and, outside message-board mode, its info area.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Intent;
import android.view.View;

class OpenPostListener implements View.OnClickListener {

    DynamicViewHolder2 holder = null;
    String postId = null;
    int position = -1;
    final DynamicListAdapter2 adapter;

    public OpenPostListener(DynamicListAdapter2 adapter, DynamicViewHolder2 holder, String postId, int position) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.postId = postId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity != null) {
            adapter.activity.openCommentDetail(postId);
        } else {
            adapter.context.startActivity(new Intent(adapter.context,
                    com.rallevel.vxin.location.activity.DynamicDetailCommentActivity.class).putExtra("postId", postId));
        }

    }
}
