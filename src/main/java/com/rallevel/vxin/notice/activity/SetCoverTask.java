/*
 * Makes one grid picture the card cover. doInBackground sends the activity's selectedMediaId, not
 * the slot at position, to the server. onSuccess logs the reply, passes it to handleSaveResult and
 * parseMessageXml, and on success marks the slot at position as the cover in both picList and the
 * grid labels.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class SetCoverTask extends BackgroundTask {

	final EditTaskTypeDetailActivity activity;
	/**
	 * Grid slot to mark as the cover; it chooses only the name and label, never the media id that
	 * is sent.
	 */
	private final int position;

	@Override
	public Object doInBackground() {
		return this.buildSetCoverRequest();
	}

	public String buildSetCoverRequest() {
		String result = null;
		String timestamp = String.valueOf(System.currentTimeMillis());
		result = PersonCenterHandle.setCover(
				com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"),
				activity.selectedMediaId, activity.userId, activity.imsi,
				activity.imei, activity.token, timestamp);
		return result;
	}

	SetCoverTask(EditTaskTypeDetailActivity ettaskdetailactivity,
			Context context, int position) {
		super(context);
		this.activity = ettaskdetailactivity;
		this.position = position;
	}

	@Override
	public void onSuccess(Object response) {
		handleSetCoverResult((String) response);
	}

	public void handleSetCoverResult(String response) {
		AppLogger.writeDailyLog(GlobalContext.getContext(), activity.logDir,
				activity.logName, "setCover_result=" + response, true);
		// Only retcode "0" updates the slots (parseMessageXml sets retCode and retMessage, as in
		// CardPicDeleteTask). A null response or any other retcode shows the failure toast.
		if (null != response) {
			activity.finishOnSave = false;
			activity.handleSaveResult(response);
			activity.parseMessageXml(response);
		}
		if (null != response && "0".equals(activity.retCode)) {
			// Walks slots 0 to 5: the slot at position gets name "y" and the 封面 label, and every
			// other slot gets "n" and an empty label, so only one cover remains. For example,
			// position 2 labels slot 2 alone.
			for (int j = 0; j < 6; j++) {
				if (j == position) {
					activity.picList.get(j).setName("y");
				} else {
					activity.picList.get(j).setName("n");
				}
				activity.gridItems
						.get(j)
						.put(
								"item_text",
								("y".equals(activity.picList
										.get(j).getName())) ? "封面" : "");
			}
			activity.gridAdapter.notifyDataSetChanged();
			Toast.makeText(this.getContext(),
					"设置封面" + activity.retMessage, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.getContext(), "设置封面失败", Toast.LENGTH_SHORT)
					.show();
		}

	}

}
