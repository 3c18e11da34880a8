/*
 * Shows the peer's presence as the action bar subtitle. It also caches the presence under "Online"
 * plus the peer number with an expiry of 60, storing "1" when online and "0" otherwise.
 */
package com.rallevel.vxin.thrid;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

class OnlineStatusCallback implements ChatCallback {

	final ShareByMsg shareActivity;

	OnlineStatusCallback(ShareByMsg activity) {
		this.shareActivity = activity;
	}

	@Override
	public void Download_cb(long arg0, long arg1) {
	}

	@Override
	public void onResult(CallbackModel resultData) {
		Boolean isOnline = (Boolean) resultData.getResultData();

		if (isOnline) {
			shareActivity.cache.putStringWithExpiry("Online" + shareActivity.peerNumber, "1",
					60);
			shareActivity.actionBar.setSubtitle("在线");
		} else {
			shareActivity.cache.putStringWithExpiry("Online" + shareActivity.peerNumber, "0",
					60);
			shareActivity.actionBar.setSubtitle("离线");
		}
	}
}
