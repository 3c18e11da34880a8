/*
 * Fetches the post list for DetailDynamicActivity on a worker thread and reports to its handler
 * under the key "firstData". The activity's offset field picks the mode: 0 reloads from page 1 and
 * sends message 0; 1 loads the next page and sends message 1, which DetailDynamicHandler appends
 * after the rows counted in position.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Message;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class DetailDynamicFetchTask implements
		Runnable {

	final DetailDynamicActivity activity;

	DetailDynamicFetchTask(DetailDynamicActivity detailDynamicActivity) {
		this.activity = detailDynamicActivity;
	}

	@Override
	public void run() {
		Message msg = null;
		Bundle date = new Bundle();

		if (activity.offset == 0) {

			String requestTime = String.valueOf(System.currentTimeMillis());
			// A reload always restarts paging, so a later load-more asks for page 2.
			activity.currentPage = 1;
			String result = PersonPostsHandle
					.getPostList(activity.serverAddress, activity.phone,
							activity.imsi, activity.imei, activity.token, requestTime,
							activity.lastIndex, 10, activity.currentPage,
							activity.postId, activity.pageSize);

			// Null or non-success replies become "失败", which the handler reports as a failed
			// update.
			if (result == null) {
				result = "失败";
			} else if (result.contains("成功")) {

			} else {
				result = "失败";
			}

			date.putString("firstData", result);
			msg = new Message();
			msg.setData(date);
			msg.what = 0;
		} else if (activity.offset == 1) {
			activity.position = activity.comments.size();// 记录加载更多之前的位置
			// Raised before the request, so the first load-more asks for page 2; lowered again
			// below if the request fails.
			activity.currentPage++;
			String requestTime = String.valueOf(System.currentTimeMillis());
			String result = PersonPostsHandle
					.getPostList(activity.serverAddress, activity.phone,
							activity.imsi, activity.imei, activity.token, requestTime,
							activity.lastIndex, 10, activity.currentPage,
							activity.postId, activity.pageSize);
			// Null is replaced first so the contains check below cannot throw.
			if (result == null) {
				result = "失败";
			}
			// For example, after a failed request for page 3 the counter returns to 2, so the next
			// load-more asks for page 3 again; the reply itself is forwarded unchanged.
			if (!result.contains("成功")) {
				activity.currentPage--;
			}

			date.putString("firstData", result);
			msg = new Message();
			msg.setData(date);
			msg.what = 1;
		}
		activity.handler.sendMessage(msg);
	}
}
