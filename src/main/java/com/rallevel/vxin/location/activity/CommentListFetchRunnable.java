/*
 * Worker-thread task that requests one page of comments for the activity's post and sends the
 * outcome to the activity's handler as message 3 under "commentXml", where it is parsed into
 * commentList.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Message;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class CommentListFetchRunnable implements Runnable {

	final DynamicDetailCommentActivity activity;

	CommentListFetchRunnable(DynamicDetailCommentActivity dynamicDetailCommentActivity) {
		this.activity = dynamicDetailCommentActivity;
	}

	@Override
	public void run() {
		// Page 1 means a fresh load, so earlier comments are dropped here; higher pages leave the
		// list to be added to.
		if (activity.pageIndex == 1) {
			activity.commentList.clear();
		}
		Bundle date = new Bundle();
		String requestTime = String.valueOf(System.currentTimeMillis());
		String result = PersonPostsHandle.getComment(activity.serverAddress, activity.phone,
				activity.subscriberId, activity.deviceId, activity.token, requestTime, activity.postId,
				activity.pageSize, activity.pageIndex);
		// Any reply that is null or lacks "成功" is replaced by "失败", so the handler only sees a
		// success reply or that one failure string.
		if (result == null) {
			result = "失败";
		} else if (result.contains("成功")) {

		} else {
			result = "失败";
		}

		date.putString("commentXml", result);
		Message msg = new Message();
		msg.setData(date);
		msg.what = 3;
		activity.handler.sendMessage(msg);

	}
}
