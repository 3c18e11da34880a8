/*
 * Posts requestParam to the activity's requestUrl off the main thread; doInBackground calls
 * postResult, and onSuccess passes the reply string to handleResult, which logs it, closes the
 * activity's progress dialog and hands the reply to the activity's handleResponse.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class CreateAlbumTask extends BackgroundTask {
	final CreateAlbumActivity activity;

	private final String requestParam;

	CreateAlbumTask(CreateAlbumActivity activity, Context context,
                    String requestParam) {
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
		activity.logMessage(
                "onSuccess" + result);
		// The progress dialog is closed before the reply is handed on.
		activity.dismissProgressDialog();
		activity.handleResponse(result);
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}
}
