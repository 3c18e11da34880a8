/*
 * Fetches the detail of one task category card for EditTaskTypeDetailActivity. doInBackground
 * stamps a new message id on the activity, sends the request with the activity's category, task
 * type and location, and logs the request text. onSuccess hands the returned string to the
 * activity's parseDetailXml.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class CardDetailTask extends BackgroundTask {
	final EditTaskTypeDetailActivity activity;

	CardDetailTask(EditTaskTypeDetailActivity ettaskdetailactivity,
			Context context) {
		super(context);
		this.activity = ettaskdetailactivity;
	}

	@Override
	public Object doInBackground() {
		String requestString = buildRequest();
		return requestString;
	}

	public String buildRequest() {
		// The message id is the current time in milliseconds, and it is stored on the activity
		// rather than kept locally.
		activity.messageId = String.valueOf(System.currentTimeMillis());
		String ecId = AppConfig.getEcId(activity.context);
		// The value this call returns, not the logged request text, is what later reaches
		// parseDetailXml.
		String requestString = PersonPostsHandle.getContentTypeCardDetail(
				com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId,
				activity.imsi, activity.imei, activity.token,
				activity.messageId, 2, ecId, activity.classify, -1, activity.taskType, activity.defaultLocation, "", "");
		// The handler's last request text is read after the call, so this must follow the request.
		// It goes to the daily log file.
		String loggerInfo = PersonPostsHandle.getRequestStr();
		Log.v("logcat", "getContentTypeCardDetail request built");
		AppLogger.writeDailyLog(GlobalContext.getContext(), activity.logDir, activity.logName, loggerInfo, true);

		return requestString;
	}

	@Override
	public void onSuccess(Object response) {
		handleResult((String) response);
	}

	public void handleResult(String response) {
		activity.parseDetailXml(response);
	}

}
