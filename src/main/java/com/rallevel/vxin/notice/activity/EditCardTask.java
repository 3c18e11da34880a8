/*
 * Saves the edited title and description of a task category card. doInBackground refreshes the
 * activity's token, sends the edit with the activity's task type, home page, category and location
 * plus empty key and parameter lists, and writes the request text and reply to the daily log.
 * onSuccess clears finishOnSave and passes the reply to handleSaveResult.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.ArrayList;
import java.util.List;

class EditCardTask extends BackgroundTask {

	final EditTaskTypeDetailActivity activity;
	private final String title;
	private final String description;
	
	
	@Override
	public Object doInBackground() {
		return this.buildEditRequest();
	}
	public String buildEditRequest() {
		String result = null;

		// The token is read again from AppConfig and stored on the activity, where the other card
		// tasks also read it.
		activity.token = AppConfig.getToken(activity);

		String timestamp = String.valueOf(System.currentTimeMillis());

		String ecId = AppConfig.getEcId(activity.context);
		int classId = activity.classify;
		List<String> keys = new ArrayList<String>();
		ParaIntStr paras = new ParaIntStr();

		result = PersonPostsHandle.editContentType(
				com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId,
				activity.imsi, activity.imei, activity.token, timestamp,
				activity.taskType, title, description,
				keys, activity.newHomePage, "", classId, ecId, 2, activity.defaultLocation, paras);
		String loggerInfo = PersonCenterHandle.getRequestStr();
		Log.e("logcat", "editContentType\n" + result);
		AppLogger.writeDailyLog(GlobalContext.getContext(), activity.logDir, activity.logName, loggerInfo+"\n"+result, true);

		return result;
	}
	EditCardTask(EditTaskTypeDetailActivity ettaskdetailactivity, Context context,
			String title, String description) {
		super(context);
		this.activity = ettaskdetailactivity;
		this.title = title;
		this.description = description;
	}
	@Override
	public void onSuccess(Object response) {
		handleEditResult((String) response);
	}
	public void handleEditResult(String response) {
		System.out.println("EditCardResult=" + response);
		// finishOnSave is set before handleSaveResult is called: false here, true in
		// SaveCardDetailsTask.
		activity.finishOnSave = false;
		activity.handleSaveResult(response);
	}

}
