/*
 * Callback variant of removing a post praise. The timestamp and target id are fixed at
 * construction. The request goes through deletePostPraise with the owner's credentials, and the
 * reply goes to the callback instead of PraiseManager's praiseResult field.
 */
package com.rallevel.vxin.notice.like;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.wrokingcircle.callback.ResultCallback;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * 取消点赞
 */
class DeletePraiseTask extends BackgroundTask {
	final PraiseManager owner;
	private final String timestamp;
	private final String targetId;
	private final ResultCallback callback;

	DeletePraiseTask(PraiseManager ownerActivity, Context context,
			String timeStamp, String id, ResultCallback cb) {
		super(context);
		owner = ownerActivity;
		timestamp = timeStamp;
		targetId = id;
		callback = cb;
	}

	/**
	 * Unlike the add request, no userName is sent. Owner fields are read at send time.
	 */
	public String requestDeletePraise() {
		String result = PersonPostsHandle.deletePostPraise(owner.serverAddress,
				owner.phone, owner.subscriberId, owner.imei,
				owner.token, timestamp, targetId);
		return result;
	}

	@Override
	public void onResult(Object obj) {
		String result = (String) obj;
		deliverResult(result);
	}

	/**
	 * Null becomes "失败" so the callback always gets a string. The callback must be non-null.
	 */
	public void deliverResult(String result) {
		if (result == null) {
			result = "失败";
		}
		callback.onResult(result);
	}

	@Override
	public Object runInBackground() {
		return requestDeletePraise();
	}
}
