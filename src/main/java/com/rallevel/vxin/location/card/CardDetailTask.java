/*
 * Fetches card detail off the main thread. doInBackground posts the host's requestStr to its
 * detailUrl and keeps the reply in the host's pendingMessage. onPostExecute then passes the reply
 * to showResult, which logs it, clears the reload flag, hides the progress view and has the host
 * parse any non-empty reply.
 */
package com.rallevel.vxin.location.card;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import android.view.View;

class CardDetailTask extends BackgroundTask {

	final AssetCardDetailFragment host;
	/**
	 * Set when the task object is built, so the logged start time includes any wait before the
	 * request runs.
	 */
	long startTime = System.currentTimeMillis();

	CardDetailTask(AssetCardDetailFragment host, Context context) {
		super(context);
		this.host = host;
	}

	public String sendRequest() {
		host.logDebug("sendPostRequestStartTime=" + startTime);
		host.pendingMessage = PersonPostsHandle.sendPostRequest(host.detailUrl, host.requestStr);
		return host.pendingMessage;
	}

	@Override
	public void onPostExecute(Object obj) {
		showResult((String) obj);
	}

	public void showResult(String s) {
		AppLogger.logVerbose("logcat", "\n getAssetCardDetail"+host.logId  +"\n"+s);
		AppLogger.writeLogToFile(host.context, "card", host.logId + "\n 应答："+s);
		host.isReloading = false;
		host.reloadProgress.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(s)) {
			host.parseResponse(s);
		}

	}

	@Override
	public Object doInBackground() {
		return sendRequest();
	}
}
