package com.rallevel.vxin.homepage;

import com.rallevel.vxin.notice.TaskData;

import java.util.ArrayList;

/**
 * Loads a comment, then fills the detail screen and its reply list.
 */
class CommentDetailLoader extends CommentLoadTask {

	final CommentDetailActivity activity;

	CommentDetailLoader(CommentDetailActivity activity) {
		this.activity = activity;
	}

	protected void showComment(TaskData result) {

		// A null result (a failed fetch or parse) or one with a null postId is ignored and leaves
		// the screen unchanged.
		if (result != null && result.getPostId() != null) {
			activity.comment = result;
			activity.showPostHeader();
			// The replies are read from getVideos.
			activity.loadComments((ArrayList) activity.comment.getVideos());
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		showComment((TaskData) result);
	}

}
