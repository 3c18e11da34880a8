/*
 * Deletes one content type on the server and updates EditTaskTypeActivity's list to match.
 * doInBackground runs postResult, which sends the delete request with the activity's credentials,
 * writes the request and the reply to the "work" log and returns the reply. onSuccess passes that
 * reply to showResult. showResult shows a toast with the outcome and, on success, removes the
 * entry at the stored position and refreshes the list.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class DeleteTypeTask extends BackgroundTask {
	final EditTaskTypeActivity activity;
	private final NoticeItem typeModel;
	private final int position;

	DeleteTypeTask(EditTaskTypeActivity activity, Context context,
			NoticeItem typeModel, int index) {
		super(context);
		this.activity = activity;
		this.typeModel = typeModel;
		this.position = index;
	}

	public String postResult() {
		Log.e("id", AppConfig.getEcId(activity));
		// The current time in milliseconds is sent as the message id string.
		String messageId = System.currentTimeMillis() + "";
		// The numeric type code is taken from typeModel.getDate(); a value that is not a decimal
		// integer throws NumberFormatException here.
		int type = Integer.valueOf(typeModel.getDate());
		String strResult = PersonPostsHandle.deleteContentType(
				com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId, activity.imsi,
				activity.imei, activity.token, messageId, type);

		PersonPostsHandle.getRequestStr();
		// The request is logged with 0 and the reply with 1 as the first formatLogInfo argument,
		// both under the same server address.
		AppLogger.writeLogToFile(activity, "work",
				AppLogger.formatLogInfo(0,
						com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), PersonPostsHandle.getRequestStr()));
		AppLogger.writeLogToFile(activity, "work",
				AppLogger.formatLogInfo(1,
						com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), strResult));
		return strResult;
	}

	@Override
	public void onSuccess(Object result) {
		showResult((String) result);
	}

	public void showResult(String strResult) {
		if (TextUtils.isEmpty(strResult)) {
			Toast.makeText(activity, "返回为空", Toast.LENGTH_SHORT).show();
		} else if (strResult.contains("成功")) {
			Toast.makeText(activity, "删除分类成功", Toast.LENGTH_SHORT).show();
			activity.modified = true;
			// position was fixed when the task was built, so taskTypes must not have been
			// reordered or shortened while the request ran.
			activity.taskTypes.remove(position);
			activity.refreshList();
		} else {
			Toast.makeText(activity, strResult, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}

}
