/*
 * Runs off the UI thread to fetch one post's detail and hand the reply to the activity's handler
 * as message 2 under the key "detailXml", the case DynamicDetailCommentHandler parses. It reads
 * the connection and paging fields of DynamicDetailCommentActivity and changes none of them.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Message;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class CommentDetailFetchRunnable implements Runnable {

	final DynamicDetailCommentActivity activity;

	CommentDetailFetchRunnable(DynamicDetailCommentActivity dynamicDetailCommentActivity) {
		this.activity = dynamicDetailCommentActivity;
	}

	@Override
	public void run() {
		Bundle date = new Bundle();
		String requestTime = String.valueOf(System.currentTimeMillis());
		String result = PersonPostsHandle.getPostDetail(activity.serverAddress, activity.phone, activity.subscriberId, activity.deviceId, activity.token, requestTime, activity.postId,activity.pageSize,activity.pageIndex);
		PersonPostsHandle.getRequestStr();
		// A null reply becomes "失败", so the receiving case always finds a non-null string under
		// the key.
		if (result == null) {
			result = "失败";
		}

		result.contains("成功");
		date.putString("detailXml", result);
		Message msg = new Message();
		msg.setData(date);
		msg.what = 2;
		activity.handler.sendMessage(msg);

	}
}
