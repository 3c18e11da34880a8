/*
 * On a tap, queues a PostActionTask on TaskExecutor with action code 2, the comment's postId and
 * name, and the adapter's handler. That handler's case 2 shows the outcome and removes the row.
 */
package com.rallevel.vxin.homepage;

import android.view.View;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.utils.executor.TaskExecutor;

class DeleteClickListener implements View.OnClickListener {

	final CommentAdapter adapter;

	private final TaskData comment;

	private final int position;

	DeleteClickListener(CommentAdapter adapter, int position, TaskData comment) {

		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {

		TaskExecutor.getInstance().execute(new PostActionTask(adapter.context, adapter.handler, position, comment.getPostId(), comment.getName(), 2));
	}
}
