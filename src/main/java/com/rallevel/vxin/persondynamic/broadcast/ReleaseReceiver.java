/*
 * Reacts to broadcast upload results by clearing the progress notification with id 1001. It reads
 * the TaskData extra only to log its post id, and on post success or failure it also logs how many
 * posts the DynamicStore holds. Comment success and failure only cancel the notification, and the
 * two in-progress actions leave it shown.
 */
package com.rallevel.vxin.persondynamic.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.persondynamic.db.DynamicStore;
import com.rallevel.vxin.utils.logger.AppLogger;

public class ReleaseReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		DynamicStore ds = DynamicStore.getInstance(context);
		String action = intent.getAction();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = intent.getExtras();
		TaskData taskData = new TaskData();
		if(bundle!=null)
		{
			 // The extra replaces the default TaskData and is null when the intent lacks it, so it
			 // is checked before logging.
			 taskData = (TaskData) bundle.getSerializable("TASK_DATA_Extra");
			 if(taskData != null)
				 AppLogger.logDebug("postid="+taskData.getPostId());
			 else
				 AppLogger.logDebug("taskData=null");
		}
		if("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_SUCCESS".equals(action))
		{
			// Success and failure share one notification id, so either ending removes the same
			// progress notice.
			manager.cancel(1001);
			AppLogger.logDebug("dataList.size()=" + ds.queryAllPosts().size());
		}
		if("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_FAILURE".equals(action))
		{
			manager.cancel(1001);
			AppLogger.logDebug("dataList.size()=" + ds.queryAllPosts().size());
		}
		if("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_SUCCESS".equals(action))
		{
			manager.cancel(1001);
		}
		if("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_FAILURE".equals(action))
		{
			manager.cancel(1001);
		}
		boolean commentDOING = "com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_ING".equals(action);
		boolean postDOING = "com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_ING".equals(action);
	}

}
