/*
 * Fetches one page of location assets, 10 rows per request, on the calling thread and reports it
 * to the activity's handler. locationLoadType picks the mode: 0 restarts at page 1, while 2
 * records where the new page starts in locationList and advances locPageIndex. Each branch logs
 * the request and reply and turns a null or non-success reply into the failure text. It then sends
 * the reply under "LocationData" as what 6 or 7, and the handler parses and shows it.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class FetchAssetsTask implements Runnable {
	final MyTaskActivity activity;

	FetchAssetsTask(MyTaskActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Bundle data = new Bundle();
		Message message = null;
		if (this.activity.locationLoadType == 0) {
			this.activity.locPageIndex = 1;
			String time = System.currentTimeMillis() + "";
			String reply = PersonPostsHandle.getAssetListWithSpecify(this.activity.serverHost, this.activity.userId, this.activity.imsi, this.activity.imei, this.activity.token, time, -1,
					this.activity.userLocation, -1, 10, this.activity.locPageIndex, null, null, this.activity.ecId, "2", this.activity.userId, 0);
			PersonPostsHandle.getRequestStr();
			AppLogger.writeLogToFile(this.activity.context, "work", AppLogger.formatLogInfo(0, this.activity.serverHost, PersonPostsHandle.getRequestStr()));
			AppLogger.writeLogToFile(this.activity.context, "work", AppLogger.formatLogInfo(1, this.activity.serverHost, reply));
			if (reply == null) {
				reply = "失败";
			} else {
				if (reply.contains("成功")) {
					// The handler's case 6 clears locationList and parses this same reply again
					// before building a new adapter.
					this.activity.parseTaskResult(reply, 1);
				} else {
					reply = "失败";
				}
			}
			data.putString("LocationData", reply);
			message = new Message();
			message.setData(data);
			message.what = 6;
		} else if (this.activity.locationLoadType == 2) {
			// locationPageStart is the list size before the new page, so case 7 appends only the
			// new rows; for example, 10 rows on page 1 gives start 10 and a request for page 2.
			this.activity.locationPageStart = this.activity.locationList.size();
			this.activity.locPageIndex += 1;
			String time = System.currentTimeMillis() + "";
			String reply = PersonPostsHandle.getAssetListWithSpecify(this.activity.serverHost, this.activity.userId, this.activity.imsi, this.activity.imei, this.activity.token, time, -1,
					this.activity.userLocation, -1, 10, this.activity.locPageIndex, null, null, this.activity.ecId, "2", this.activity.userId, 0);
			PersonPostsHandle.getRequestStr();
			AppLogger.writeLogToFile(this.activity.context, "work", AppLogger.formatLogInfo(0, this.activity.serverHost, PersonPostsHandle.getRequestStr()));
			AppLogger.writeLogToFile(this.activity.context, "work", AppLogger.formatLogInfo(1, this.activity.serverHost, reply));
			if (reply == null) {
				reply = "失败";
			} else {
				// Unlike mode 0, the reply is not parsed here; case 7 parses it and rolls
				// locPageIndex back if it failed.
				if (!(reply.contains("成功"))) {
					reply = "失败";
				}
			}
			data.putString("LocationData", reply);
			message = new Message();
			message.setData(data);
			message.what = 7;
		}
		this.activity.handler.sendMessage(message);
	}
}
