/*
 * Sends requestParam to the activity's requestUrl in the background: doInBackground runs
 * postResult, and onSuccess casts the reply to a string for handleResult, which logs it and hands
 * it to the activity's handleResponse without closing any progress dialog itself.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class CreatePicFolderTask extends BackgroundTask {
	final CreatePicFolderActivity activity;

	private final String requestParam;

	CreatePicFolderTask(CreatePicFolderActivity activity,
                        Context context, String requestParam) {
		super(context);
		this.activity = activity;
		this.requestParam = requestParam;
	}

	public String postResult() {
		String result = PersonPostsHandle.sendPostRequest(activity.requestUrl,
				requestParam);
		return result;
	}

	@Override
	public void onSuccess(Object result) {
		handleResult((String) result);
	}

	public void handleResult(String result) {
		activity.logDebug("onSuccess" + result);
		activity.handleResponse(result);
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}
}
