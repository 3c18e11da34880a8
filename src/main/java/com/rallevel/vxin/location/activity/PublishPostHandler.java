/*
 * Handles publish-screen messages by msg.what. 0 removes and 1 edits the attachment whose index is
 * the "ID" value in the data bundle. 100, 101 and 103 close the progress indicator and act on the
 * TaskBase in msg.obj.
 */
package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.persondynamic.model.MediaTask;
import com.rallevel.vxin.persondynamic.model.TaskBase;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

class PublishPostHandler extends Handler{
	final publishPostDynamicActivity activity;
	PublishPostHandler(publishPostDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			int position = msg.getData().getInt("ID");
			activity.removeAttachment(position);
			break;
		case 1:
			int index = msg.getData().getInt("ID");
			activity.editAttachment(index);
			break;
		case 100:
			activity.dismissProgress();
			TaskBase base = (TaskBase) msg.obj;
			// Status "-2" is passed over silently and "0" finishes with RESULT_OK. Any other
			// status shows the task's getPostId value as the toast text.
			if (!"-2".equals(base.getStatus())) {
				if("0".equals(base.getStatus())){
					activity.self.setResult(Activity.RESULT_OK);
					activity.finish();		
					}
				else
				{
					ToastUtils.show(activity.self, base.getPostId());	
					}
			}
			break;
		case 101:
			activity.dismissProgress();
			TaskBase base1 = (TaskBase) msg.obj;
			if (!"-2".equals(base1.getStatus())) {
				// Case 101 follows the same rules as case 100.
				if("0".equals(base1.getStatus()))
				{
					activity.self.setResult(Activity.RESULT_OK);
					activity.finish();		
				}
				else
				{
					ToastUtils.show(activity.self, base1.getPostId());
				}
				
			}
			break;
		case 103:
			activity.dismissProgress();
			TaskBase taskBase = (TaskBase) msg.obj;
			// Here "-2" shows the getPostId value, "0" hands the uploaded media detail and file to
			// onAttachUploaded, and other statuses show an upload-failed toast. msg.obj must be a
			// MediaTask for the casts to succeed.
			if ("-2".equals(taskBase.getStatus())) {
				ToastUtils.show(activity.self, taskBase.getPostId());			
			} else if ("0".equals(taskBase.getStatus())) {
				MediaUpDetail detail = ((MediaTask) taskBase).getMediaDetail();
				MediaItem media = ((MediaTask) taskBase).getMediaFile();
				activity.onAttachUploaded(detail, media);
			} else {
				ToastUtils.show(activity.self, "上传失败");
			}
		}
	}
}
