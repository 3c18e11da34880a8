/*
 * Saves the edits made in AddFileActivity to an existing post in the background and closes the
 * screen on success. doInBackground runs postResult, which sends the title, post id, location,
 * media list and type ids held by the activity; onSuccess passes the reply to handleEditResult,
 * which shows the outcome and, when the edit succeeded, returns the media list to the caller.
 */
package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class EditAssetTask2 extends BackgroundTask {

	final AddFileActivity activity;

	EditAssetTask2(AddFileActivity addFileActivity, Context context) {
		super(context);
		this.activity = addFileActivity;
	}

	public String postResult() {
		String requestTime = String
				.valueOf(System.currentTimeMillis());
		String ecId = AppConfig.getEcId(activity);
		ParaIntStr paraIntStr = new ParaIntStr();
		// The post id is sent as text, and four empty strings and a fresh ParaIntStr fill the
		// remaining parameters.
		String result = PersonPostsHandle.editAsset(activity.serverHost,
				activity.phone, activity.imsi,
				activity.imei, activity.token, requestTime,
				ecId, 2, activity.cardTitle,
				String.valueOf(activity.postId),
				activity.location, activity.mediaUpDetailList,
				activity.typeIds, "", "", "", "", paraIntStr);
		String requestStr = PersonPostsHandle.getRequestStr();
		// The reply goes to logcat; request and reply go to the "work" log file, with tag 0 for
		// the request and 1 for the reply.
		Log.e("logcat", "editAsset\n" + result);
		AppLogger.writeLogToFile(activity.context,
				"work", AppLogger.formatLogInfo(0, activity.serverHost, requestStr));
		AppLogger.writeLogToFile(activity.context,
				"work", AppLogger.formatLogInfo(1, activity.serverHost, result));
		return result;
	}
	
	@Override
	public void onSuccess(Object data) {
		String result = (String) data;
	    handleEditResult(result);
	}

	public void handleEditResult(String responseResult) {
		if (TextUtils.isEmpty(responseResult)) {
			Toast.makeText(activity, "操作失败，返回为空，请检查网络连接", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Parsing runs before the success check; the failure toast below reads retCode and
		// retMessage from the activity.
		activity.parseResponse(responseResult);
		if (responseResult.contains("成功")) {
			Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			// The caller receives the media list under "MediaUpDetailList" together with RESULT_OK
			// before this screen finishes.
			intent.putExtra("MediaUpDetailList", activity.mediaUpDetailList);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			Toast.makeText(
					activity,
					"操作失败，错误码：" + activity.retCode + "，错误日志："
							+ activity.retMessage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}

}
