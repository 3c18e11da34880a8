/*
 * Updates CommentDetailActivity from broadcasts. Praise actions toggle its like button. Comment
 * release actions either put failed posts at the top of the list or reload it.
 */
package com.rallevel.vxin.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.persondynamic.db.DynamicStore;

import java.util.ArrayList;

class DetailReceiver extends BroadcastReceiver {
	final CommentDetailActivity activity;

	DetailReceiver(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		switch (intent.getAction()) {
		// The like button is disabled while a like or unlike request is in progress. Any of the
		// four outcome actions enables it again.
		case "com.callarix.praise.action.do.ing":
			activity.likeButton.setEnabled(false);
			break;
		case "com.callarix.praise.action.add.Success":
		case "com.callarix.praise.action.add.Failure":
		case "com.callarix.praise.action.delete.Success":
		case "com.callarix.praise.action.delete.Failure":
			activity.likeButton.setEnabled(true);
			break;
		case "com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_ING":
			// Failed posts stored in DynamicStore for the current postId are put at the top of the
			// adapter's list. prependComments adds them again on every such broadcast.
			ArrayList errorList = (ArrayList) DynamicStore.getInstance(activity.context).queryFailedPosts(activity.comment.getPostId());
			activity.adapter.prependComments(errorList);
			break;

		// Success and failure both reload the comments.
		case "com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_SUCCESS":
			activity.onRefresh();
			break;
		case "com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_FAILURE":
			activity.onRefresh();
			break;
		}
	}
}
