/*
 * Sends a like or unlike request for one comment shown by CommentAdapter.
 */
package com.rallevel.vxin.homepage;

import android.os.Bundle;
import android.view.View;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.executor.TaskExecutor;

class LikeClickListener implements View.OnClickListener {

	final CommentAdapter adapter;

	private final TaskData comment;

	private final int position;

	LikeClickListener(CommentAdapter adapter, int position, TaskData comment) {

		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {

		final Bundle extras = new Bundle();
		extras.putInt("position", position);
		// The in-progress broadcast is sent before the task is queued, letting DetailReceiver
		// disable the like button.
		adapter.sendActionBroadcast("com.callarix.praise.action.do.ing", extras);
		// isTop selects action 3, whose handler case broadcasts the delete outcome; otherwise
		// action 1, whose case broadcasts the add outcome. Both pass the current user name from
		// AppConfig.
		if (comment.isTop()) {
			TaskExecutor.getInstance().execute(
					new PostActionTask(adapter.context, adapter.handler, position, comment.getPostId(), AppConfig.getUserName(adapter.context), 3));
		} else {
			TaskExecutor.getInstance().execute(
					new PostActionTask(adapter.context, adapter.handler, position, comment.getPostId(), AppConfig.getUserName(adapter.context), 1));
		}
	}
}
