/*
 * Marks one of the card's pictures as its cover. The background step sends the activity's
 * selectedMediaId with user and device credentials to setCover. The result step logs the reply and
 * parses it. On success it marks the chosen position "y" and each other of the first six pictures
 * "n", labels that grid item, and refreshes the grid.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class SetCoverTask extends BackgroundTask {
	private final int position;
	   final AssetCardDetailActivity activity;
	SetCoverTask(AssetCardDetailActivity activity,Context context, int position) {
		super(context);
		this.activity=activity;
		this.position = position;
	}

	@Override
	public String runInBackground() {
		return requestSetCover();
	}

	@Override
	public void onResult(Object result) {
		applyCoverResult((String) result);
	}

	public String requestSetCover() {
		String time = String.valueOf(System.currentTimeMillis());
		return PersonCenterHandle.setCover(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"),
				activity.selectedMediaId, activity.userId, activity.imsi,
				activity.imei, activity.token, time);
	}

	public void applyCoverResult(String result) {
		AppLogger.writeDailyLog(GlobalContext.getInstance(),
				activity.logPath, activity.logTag, "setCover_result=" + result, true);
		// Any non-null reply is parsed; only retcode "0" (parseMessageIdXml sets retCode and
		// retMessage, as in DeleteMediaTask) updates the grid. Any other reply shows the failure toast.
		if(result != null){
			activity.finishAfterSave = false;
			activity.parseSendResult(result);
			activity.parseMessageIdXml(result);
		}
		if(result != null && "0".equals(activity.retCode)){
			// The loop is fixed at six entries, so picList must hold at least six items and
			// position must be below six; e.g. position 2 leaves indexes 0, 1, 3, 4 and 5 as "n".
			for(int i=0;i<6;i++){
				if(i==position){
					activity.picList.get(i).setName("y");
				}else{
					activity.picList.get(i).setName("n");
				}
			}
			// Because position was just set to "y", this always yields the cover label; other grid
			// items keep their old item_text.
			String str = "y".equals(activity.picList.get(position).getName())?"封面":"";
			activity.picItems.get(position).put("item_text", str);
			activity.gridAdapter.notifyDataSetChanged();
			Toast.makeText(getContext(), "设置封面"+activity.retMessage, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getContext(), "设置封面失败", Toast.LENGTH_SHORT).show();
		}
	}
}
