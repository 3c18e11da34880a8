/*
 * Saves the order of the card's grid pictures. doInBackground refreshes the token, turns each grid
 * item into a media-card entry, sends the list, and logs the request and reply. onSuccess sets
 * finishOnSave and passes the reply to handleSaveResult.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.MediaCardDetail;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SaveCardDetailsTask extends BackgroundTask{

	final EditTaskTypeDetailActivity activity;
	
	
	@Override
	public Object doInBackground() {
		return buildUpdateRequest();
	}
	public String buildUpdateRequest() {
		String result = null;
		activity.token = AppConfig.getToken(activity);

		String timestamp = String.valueOf(System.currentTimeMillis());

		List<MediaCardDetail> mediaCardDetails = new ArrayList<MediaCardDetail>();
		// Each entry's sequence is its grid index and its media id is item_mid, so a grid of three
		// gives sequences 0, 1 and 2. A slot emptied by CardPicDeleteTask sends an empty media id.
		for (int i = 0; i < activity.gridItems.size(); i++) {
			HashMap<String, Object> item = activity.gridItems.get(i);
			MediaCardDetail mediaCardDetail = new MediaCardDetail();
			mediaCardDetail.setMediaId((String) item.get("item_mid"));
			mediaCardDetail.setSequence(i);
			mediaCardDetails.add(mediaCardDetail);
		}

		result = PersonCenterHandle.updateMediaCardDetail(
				com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId,
				activity.imsi, activity.imei, activity.token, timestamp,
				mediaCardDetails);
		String loggerInfo = PersonCenterHandle.getRequestStr();
		Log.e("logcat", "updateMediaCardDetail\n"+result);
		AppLogger.writeDailyLog(GlobalContext.getContext(), activity.logDir, activity.logName, loggerInfo+"\n"+result, true);
		return result;
	}
	SaveCardDetailsTask(EditTaskTypeDetailActivity ettaskdetailactivity,
			Context context) {
		super(context);
		this.activity = ettaskdetailactivity;
	}
	@Override
	public void onSuccess(Object response) {
		handleUpdateResult((String) response);
	}
	public void handleUpdateResult(String response) {
		System.out.println("EditCardResult=" + response);
		// Unlike EditCardTask and SetCoverTask, this task sets finishOnSave to true before calling
		// handleSaveResult.
		activity.finishOnSave = true;
		activity.handleSaveResult(response);
	}

}
