/*
 * Saves edits to an asset card. The background step refreshes the activity's token and stamps the
 * current time in milliseconds and the enterprise id. It sends the card through editAsset with the
 * activity's title, postId, uploaded media list, content type, remark and homepage, plus this
 * task's card id and content. The result step clears finishAfterSave and hands the reply to
 * parseSendResult.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class EditCardTask extends BackgroundTask {
	private final String content;
	private final String cardId;
	   final AssetCardDetailActivity activity;
	EditCardTask(AssetCardDetailActivity activity,Context context, String cardId, String content) {
		super(context);
		this.activity=activity;
		this.cardId = cardId;
		this.content = content;
	}

	@Override
	public String runInBackground() {
		return requestEditCard();
	}

	@Override
	public void onResult(Object result) {
		applyEditResult((String) result);
	}

	public String requestEditCard() {
		// The token is re-read and stored on the activity before each edit, so later requests that
		// read activity.token use the fresh value.
		activity.token = AppConfig.getToken(activity);
		String time = String.valueOf(System.currentTimeMillis());
		String enterpriseId = AppConfig.getEcId(activity.context);
		// An empty ParaIntStr is passed as the last argument; nothing here reads it after the
		// call.
		ParaIntStr healthScore = new ParaIntStr();
		String result = PersonPostsHandle.editAsset(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"),
				activity.userId, activity.imsi, activity.imei, activity.token,
				time, enterpriseId, 2, activity.title,
				activity.postId, cardId, activity.mediaUpList,
				activity.contentType, "", content, activity.remark,
				activity.homePage, healthScore);
		// The request string is read right after the call and logged with the reply to the daily
		// log file; logcat gets the reply alone.
		String request = PersonPostsHandle.getRequestStr();
		Log.e("logcat", "editAsset\n" + result);
		AppLogger.writeDailyLog(GlobalContext.getInstance(),
				activity.logPath, activity.logTag, request + "\n" + result, true);
		return result;
	}

	public void applyEditResult(String result) {
		System.out.println("EditCardResult=" + result);
		activity.finishAfterSave = false;
		activity.parseSendResult(result);
	}

}
