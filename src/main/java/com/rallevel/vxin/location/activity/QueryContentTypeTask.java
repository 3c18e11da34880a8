/*
 * Loads the list of content types from the server in the background. postResult sends the query
 * with the activity's phone, imsi, imei, token, a millisecond timestamp and the ec id, then writes
 * the request and the reply to the work log. handleResult shows a toast when the reply is empty or
 * null, and otherwise hands it to the activity's handleResponse.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class QueryContentTypeTask extends BackgroundTask {
	final ChoosePositionTypeActivity activity;

	QueryContentTypeTask(ChoosePositionTypeActivity activity,
                         Context context) {
		super(context);
		this.activity = activity;
	}

	public String postResult() {
		final String ecId = AppConfig.getEcId(activity);
		// The timestamp is the current time in milliseconds as a decimal string.
		final String timeStamp = new StringBuilder(
                String.valueOf(System.currentTimeMillis())).toString();
		// The request goes to a fixed host, while both log entries below are tagged with
		// activity.serverAddress. The values 2, -1 and 1 are passed as given.
		String xmlString = PersonPostsHandle.queryContentType(
				com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.phone, activity.imsi,
                activity.imei, activity.token, timeStamp, ecId,
                2, -1, 1);
		// Entry type 0 logs the request text read right after the query; type 1 below logs the
		// reply.
		AppLogger.writeLogToFile(activity, "work",
                AppLogger.formatLogInfo(0, activity.serverAddress,
				PersonPostsHandle.getRequestStr()));
		AppLogger.writeLogToFile(activity, "work",
                AppLogger.formatLogInfo(1, activity.serverAddress, xmlString));
		return xmlString;
	}

	@Override
	public void onSuccess(Object result) {
		handleResult((String) result);
	}

	public void handleResult(String result) {
		// No parsing happens on an empty reply, so the activity keeps whatever types it had.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(activity, "更新类失败，返回为空",
                    Toast.LENGTH_SHORT).show();
		} else {
			activity.handleResponse(result);
		}
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}
}
