/*
 * Deletes one location type on the server in the background and gives the reply back to
 * DelPositionTypeActivity together with the row it came from. doInBackground calls postResult,
 * which sends the request and logs it and the reply to the "work" log file; onSuccess routes the
 * reply through handleDeleteResult.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class DeletePositionTypeTask extends BackgroundTask {

	final DelPositionTypeActivity activity;
	private final LocationDetail positionType;
	private final int position;

	DeletePositionTypeTask(DelPositionTypeActivity delPositionTypeActivity,Context context, LocationDetail t,
			int i) {
		super(context);
		this.activity = delPositionTypeActivity;
		this.positionType = t;
		this.position = i;
	}

	public String postResult() {
		AppConfig.getEcId(activity);
		String requestTime = String.valueOf(System.currentTimeMillis());
		// The type id comes from getAvatar() and must parse as an int, or Integer.valueOf throws
		// NumberFormatException; PositionItemClickListener only lets rows with a non-empty value
		// get this far.
		int id = Integer.valueOf(positionType.getAvatar());
		String result = PersonPostsHandle.deleteContentType(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"),
				activity.userId, activity.imsi, activity.imei,
				activity.token, requestTime, id);
		String requestStr = PersonPostsHandle.getRequestStr();
		// Log entries are tagged 0 for the request text and 1 for the server reply.
		AppLogger.writeLogToFile(activity,
				"work", AppLogger.formatLogInfo(0, com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), requestStr));
		AppLogger.writeLogToFile(activity,
				"work", AppLogger.formatLogInfo(1, com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), result));
		return result;
	}
	
	@Override
	public void onSuccess(Object data) {
		String result = (String) data;
	    handleDeleteResult(result);
	}
	
	public void handleDeleteResult(String responseResult) {
		// An empty or null reply stops here with a toast, so handleResponse is only given
		// non-empty text.
		if (TextUtils.isEmpty(responseResult)) {
			Toast.makeText(activity, "操作失败，返回为空，请检查网络连接", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.handleResponse(responseResult, position);
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}

}
