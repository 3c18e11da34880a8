/*
 * Fetches a page of posts, 10 per request, on the calling thread and sends the reply to the
 * activity's handler under "firstData". taskLoadType picks the mode: 0 loads the current
 * taskPageIndex, 1 clears taskList and restarts at page 1, and 2 records taskPageStart and
 * advances the page. Null replies, and non-success replies in modes 0 and 1, become the failure
 * text before the reply is sent as what 0, 1 or 2.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class FetchPostsTask implements Runnable {
	final MyTaskActivity activity;

	FetchPostsTask(MyTaskActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Bundle data = new Bundle();
		Message message = null;
		if (this.activity.taskLoadType == 0) {
			String time = System.currentTimeMillis()+"";
			String reply = PersonPostsHandle.getPostListWithSpecify(this.activity.serverHost, this.activity.userId, this.activity.imsi, this.activity.imei, this.activity.token, time,
					-1, 10, this.activity.taskPageIndex, this.activity.ecId, 2, this.activity.userId, 0);
			PersonPostsHandle.getRequestStr();
			if (reply == null) {
				reply = "失败";
			} else {
				if (reply.contains("成功")) {
					// Handler cases 0 and 1 clear taskList and parse the same reply again before
					// creating a fresh adapter.
					this.activity.parseTaskResult(reply, 0);
				} else {
					reply = "失败";
				}
			}
			data.putString("firstData", reply);
			message = new Message();
			message.setData(data);
			message.what = 0;
		}else if (this.activity.taskLoadType == 1) {
			this.activity.taskPageIndex = 1;
			this.activity.taskList.clear();
			String time= System.currentTimeMillis()+"";
			String	reply = PersonPostsHandle.getPostListWithSpecify(this.activity.serverHost, this.activity.userId, this.activity.imsi, this.activity.imei, this.activity.token, time,
					-1, 10, this.activity.taskPageIndex, this.activity.ecId, 2, this.activity.userId, 0);
			if (reply == null) {
				reply = "失败";
			} else {
				if (reply.contains("成功")) {
					this.activity.parseTaskResult(reply, 0);
				} else {
					reply = "失败";
				}
			}
			data.putString("firstData", reply);
			message = new Message();
			message.setData(data);
			message.what = 1;
			
		} else {
			if (this.activity.taskLoadType == 2) {
				// taskPageStart is the size before the request, so case 2 appends
				// subList(taskPageStart, size); for example, 20 loaded rows on page 2 gives start
				// 20 and a request for page 3.
				this.activity.taskPageStart = this.activity.taskList.size();
				this.activity.taskPageIndex += 1;
				String time = System.currentTimeMillis()+"";
				String reply = PersonPostsHandle.getPostListWithSpecify(this.activity.serverHost, this.activity.userId, this.activity.imsi, this.activity.imei, this.activity.token, time,
					-1, 10, this.activity.taskPageIndex, this.activity.ecId, 2, this.activity.userId, 0);
				// A non-success reply is sent unchanged here; case 2 then decrements taskPageIndex
				// so the same page is asked for next time.
				if (reply == null) {
					reply = "失败";
				}
				data.putString("firstData", reply);
				message = new Message();
				message.setData(data);
				message.what = 2;
			}
		}
		this.activity.handler.sendMessage(message);
	}
}
