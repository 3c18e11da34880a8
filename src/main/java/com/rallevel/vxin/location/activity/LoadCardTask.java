/*
 * Fetches the activity's folder data in the background: sendCardRequest posts the prepared
 * requestXml to requestUrl and also stores the reply in responseText, and onPostExecute logs the
 * reply to the card log and, if it is not empty, passes it to handleFolderResponse.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class LoadCardTask extends BackgroundTask {

	final AssetXiangceActivity activity;

	private final int mode;

	LoadCardTask(AssetXiangceActivity activity, Context context,
                 int mode) {
		super(context);
		this.activity = activity;
		this.mode = mode;
	}

	public String sendCardRequest() {
		activity.responseText = PersonPostsHandle.sendPostRequest(
				activity.requestUrl, activity.requestXml);
		return activity.responseText;
	}

	@Override
	public void onPostExecute(Object result) {
		handleResult((String) result);
	}

	public void handleResult(String result) {
		String logInfo = AppLogger.formatLogInfo(1, activity.requestUrl,
                result);
		AppLogger.writeLogToFile(activity.context, "card",
                logInfo);
		// An empty or null reply is logged but neither cached nor parsed.
		if (!TextUtils.isEmpty(result)) {
			// mode 0 also caches the response
			if (mode == 0) {
				activity.saveCache(result);
			}
			activity.handleFolderResponse(result);
		}
	}

	@Override
	public Object doInBackground() {
		return sendCardRequest();
	}
}
