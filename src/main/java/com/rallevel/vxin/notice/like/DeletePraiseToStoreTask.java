/*
 * Removes a post praise through deletePostPraise and stores the reply in owner.praiseResult.
 * PraiseManager.removePraise resets that field before start and reads it afterwards, which is why
 * onResult does nothing here.
 */
package com.rallevel.vxin.notice.like;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * 取消点赞
 */
class DeletePraiseToStoreTask extends BackgroundTask {
	final PraiseManager owner;
	private final String timestamp;
	private final String targetId;

	DeletePraiseToStoreTask(PraiseManager ownerActivity, Context context,
			String timeStamp, String id) {
		super(context);
		owner = ownerActivity;
		timestamp = timeStamp;
		targetId = id;
	}

	public String requestDeletePraiseAndStore() {
		// Stores null when no reply comes back. The caller maps that to "失败".
		owner.praiseResult = PersonPostsHandle.deletePostPraise(
				owner.serverAddress, owner.phone, owner.subscriberId,
				owner.imei, owner.token, timestamp, targetId);
		return owner.praiseResult;
	}

	@Override
	public void onResult(Object obj) {
		String result = (String) obj;
		onPraiseResult(result);
	}

	public void onPraiseResult(String result) {
		// do nothing
	}

	@Override
	public Object runInBackground() {
		return requestDeletePraiseAndStore();
	}


	/**
	 * Runs on the caller's thread, so PraiseManager reads this request's reply, not an earlier one.
	 */
	@Override
	public boolean isAsync() {
		return false;
	}
}
