/*
 * Saves the activity's edited asset on the server from a background thread. postResult joins the
 * avatar of every selected type into avatarIds, calls editAsset with the activity's credentials,
 * title, card and content types, media details and that list, and writes the request and reply to
 * the work log. handleResult then passes a non-empty reply to handleXml and, if it contains 成功,
 * returns the result to the caller through returnResult.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class EditAssetTask extends BackgroundTask {
	final ChoosePositionTypeActivity activity;

	EditAssetTask(ChoosePositionTypeActivity activity,
                  Context context) {
		super(context);
		this.activity = activity;
	}

	public String postResult() {
		// The timestamp is the current time in milliseconds as a decimal string.
		final String timeStamp = new StringBuilder(
                String.valueOf(System.currentTimeMillis())).toString();
		final String ecId = AppConfig.getEcId(activity);
		int i = 0;
		// avatarIds is reset first so each call rebuilds the list from the current selection.
		activity.avatarIds = "";
		// join the selected items into a comma separated list
		do {
			if (i >= activity.selectedTypes.size())
				break;
			activity.avatarIds = (new StringBuilder(
                    String.valueOf(activity.avatarIds))).append(
					activity.selectedTypes.get(i).getAvatar()).append(",")
					.toString();
			i++;
		} while (true);
		// Drops the trailing comma, e.g. avatars a and b build "a,b," which becomes "a,b".
		activity.avatarIds = activity.avatarIds.substring(0,
                activity.avatarIds.length() - 1);
		ParaIntStr paraResult = new ParaIntStr();
		String result = PersonPostsHandle.editAsset(activity.serverAddress,
				activity.phone, activity.imsi, activity.imei,
                activity.token, timeStamp, ecId, 2, activity.title,
                activity.cardType, activity.contentType, activity.mediaUpDetails,
                activity.avatarIds, "", "", "", "", paraResult);
		// The request text is read right after editAsset so the log entry pairs it with this
		// reply.
		String requestInfo = PersonPostsHandle.getRequestStr();
		Log.e("logcat", "editAsset\n" + result);
		AppLogger.writeLogToFile(activity, "work",
                AppLogger.formatLogInfo(0, activity.serverAddress, requestInfo));
		AppLogger.writeLogToFile(activity, "work",
                AppLogger.formatLogInfo(1, activity.serverAddress, result));
		return result;
	}

	@Override
	public void onSuccess(Object result) {
		handleResult((String) result);
	}

	public void handleResult(String result) {
		// An empty or null reply is reported as a network problem and nothing is parsed.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(activity, "操作失败，返回为空，请检查网络连接",
                    Toast.LENGTH_SHORT).show();
		} else {
			// handleXml runs before the success check; the failure toast reads retCode and
			// retMessage from the activity.
			activity.handleXml(result);
			if (result.contains("成功")) {
				Toast.makeText(activity, "修改成功",
                        Toast.LENGTH_SHORT).show();
				activity.returnResult();
			} else {
				Toast.makeText(
						activity,
						"操作失败，错误码：" + activity.retCode + "，错误日志：" + activity.retMessage, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}
}
