/*
 * Loads the category list for an AddVoiceTaskActivity. In the background it copies IMSI, IMEI,
 * token and phone from AppConfig into the activity's fields, then queries content types, logging
 * both request and reply. PublishPostTask2 later sends those same activity fields. On success, a
 * non-empty reply goes to the activity's parseResponse; an empty reply only shows a toast.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class CategoryLoadTask extends BackgroundTask {

	CategoryLoadTask(AddVoiceTaskActivity voicetaskactivity, Context context) {
		super(context);
		activity = voicetaskactivity;
	}

	public String postResult() {
		// Written from the background thread onto the activity.
		activity.imsi = AppConfig.getImsi(activity);
		activity.imei = AppConfig.getImei(activity);
		activity.token = AppConfig.getToken(activity);
		activity.userId = AppConfig.getPhone(activity);
		String ecId = AppConfig.getEcId(activity);
		Log.e("id", ecId);
		String time = String.valueOf(System.currentTimeMillis());
		String request;
		String result = PersonPostsHandle.queryContentType(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId, activity.imsi,
				activity.imei, activity.token, time, ecId, 2, -1, 0);

		// Read right after the query, before any other PersonPostsHandle call, so it pairs with
		// this reply in the log.
		request = PersonPostsHandle.getRequestStr();
		// 日志
		AppLogger.writeLogToFile(activity.context, "work", AppLogger.formatLogInfo(0, activity.uploadHost, request));
		AppLogger.writeLogToFile(activity.context, "work", AppLogger.formatLogInfo(1, activity.uploadHost, result));
		return result;
	}

	@Override
	public void onSuccess(Object obj) {
		String result = (String) obj;
		handleCategoryResult(result);
	}

	public void handleCategoryResult(String result) {
		// A null or empty reply skips parsing entirely, so the activity's category data stays as
		// it was.
		if (TextUtils.isEmpty(result))
			Toast.makeText(activity, "\u83b7\u53d6\u5206\u7c7b\u5931\u8d25\uff0c\u8fd4\u56de\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		else {
			activity.parseResponse(result);
		}
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}

	final AddVoiceTaskActivity activity;

}
