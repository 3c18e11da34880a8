/*
 * Fetches the folder list for AssetWenjianActivity by posting its requestXml to requestUrl. A
 * non-empty reply is logged to logcat and to the "card" log file, cached when type is 0, and
 * handed to onFoldersLoaded. An empty or null reply is dropped with no callback.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AssetWenjianLoadTask extends BackgroundTask {
	private final int type;
	final AssetWenjianActivity activity;
	AssetWenjianLoadTask(AssetWenjianActivity activity,Context context, int type) {
		super(context);
		this.activity=activity;
		this.type = type;
	}
	@Override
	public String runInBackground() {
        return requestFolderList();
	}

	@Override
	public void onResult(Object result) {
        applyFolderResult((String)result);
	}
	
	public String requestFolderList(){
		// The reply is also stored in the activity's tempText, written from the worker thread.
		activity.tempText = PersonPostsHandle.sendPostRequest(activity.requestUrl, activity.requestXml);
		return activity.tempText;
	}

	public void applyFolderResult(String msg){
		if (!TextUtils.isEmpty(msg)) {
			activity.logDebug("result=" + msg);
			String logText = AppLogger.formatLogInfo(1,
                    activity.requestUrl, msg);
			AppLogger.writeLogToFile(activity.context,
					"card", logText);
			if (type == 0 && !TextUtils.isEmpty(msg)) {
				activity.saveFoldersCache(msg);
			}
            activity.onFoldersLoaded(msg);
		}
	}
}
