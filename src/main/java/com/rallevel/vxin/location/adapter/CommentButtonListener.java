package com.rallevel.vxin.location.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.BackgroundTask;

/**
 * The send button under a post: sends the text of the row's comment box as a comment on that
 * post. An empty box only shows a hint.
 */
class CommentButtonListener implements View.OnClickListener {
	final DynamicListAdapter2 adapter;
	private final DynamicViewHolder2 holder;
	private final TaskData post;

	CommentButtonListener(DynamicListAdapter2 adapter, DynamicViewHolder2 holder, TaskData post) {
		this.adapter = adapter;
		this.holder = holder;
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(holder.commentEdit.getText().toString().trim())) {
			Toast.makeText(adapter.context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		BackgroundTask task = new CommentTask(adapter, adapter.context, post.getPostId(), holder.commentEdit);
		task.start();
	}
}
