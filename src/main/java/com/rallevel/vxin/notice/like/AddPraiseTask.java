/*
 * Callback variant of adding a post praise. The timestamp and target id are fixed when the task is
 * built. The request goes through addPostPraise with the owner's credentials. The reply is handed
 * to the callback instead of being stored in PraiseManager, so praiseResult is left untouched.
 */
package com.rallevel.vxin.notice.like;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.wrokingcircle.callback.ResultCallback;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * 添加赞（带回调）
 */
class AddPraiseTask extends BackgroundTask {
	final PraiseManager owner;
	private final String timestamp;
	private final String targetId;
	private final ResultCallback callback;

	AddPraiseTask(PraiseManager ownerActivity, Context context,
			String timeStamp, String id, ResultCallback cb) {
		super(context);
		owner = ownerActivity;
		timestamp = timeStamp;
		targetId = id;
		callback = cb;
	}

	/**
	 * Sends userName as the last argument. Owner fields are read at send time, not when the
	 * task was built.
	 */
	public String requestAddPraise() {
		String result = PersonPostsHandle.addPostPraise(owner.serverAddress,
				owner.phone, owner.subscriberId, owner.imei,
				owner.token, timestamp, targetId, owner.userName);
		return result;
	}

	@Override
	public void onResult(Object obj) {
		String result = (String) obj;
		deliverResult(result);
	}

	/**
	 * A null reply becomes "失败", so the callback always receives a non-null string. The callback
	 * itself must be non-null.
	 */
	public void deliverResult(String result) {
		if (result == null) {
			result = "失败";
		}
		callback.onResult(result);
	}

	@Override
	public Object runInBackground() {
		return requestAddPraise();
	}
}
