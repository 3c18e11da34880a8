/*
 * Adds a post praise through the same addPostPraise endpoint as AddPraiseTask, but stores the
 * reply in owner.praiseResult instead of using a callback. PraiseManager.addPraise resets that
 * field before start and reads it after start, so onResult has nothing to do.
 */
package com.rallevel.vxin.notice.like;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AddPraiseToStoreTask extends BackgroundTask {
	final PraiseManager owner;
	private final String timestamp;
	private final String targetId;

	AddPraiseToStoreTask(PraiseManager ownerActivity, Context context,
			String timeStamp, String id) {
		super(context);
		owner = ownerActivity;
		timestamp = timeStamp;
		targetId = id;
	}

	public String requestAddPraiseAndStore() {
		// Stores null when the request yields no reply. The caller then returns "失败".
		owner.praiseResult = PersonPostsHandle.addPostPraise(
				owner.serverAddress, owner.phone, owner.subscriberId,
				owner.imei, owner.token, timestamp, targetId,
				owner.userName);
		return owner.praiseResult;
	}

	@Override
	public void onResult(Object obj) {
		String result = (String) obj;
		onPraiseResult(result);
	}

	public void onPraiseResult(String result) {
		//do nothing
	}

	@Override
	public Object runInBackground() {
		return requestAddPraiseAndStore();
	}

	/**
	 * Runs on the caller's thread, so PraiseManager reads this request's reply, not an earlier one.
	 */
	@Override
	public boolean isAsync() {
		return false;
	}
}
