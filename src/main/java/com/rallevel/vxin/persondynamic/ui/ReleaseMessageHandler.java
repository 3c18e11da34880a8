/*
 * Turns messages from the release screen into activity calls on the handler's looper thread. Codes
 * 0 and 1 carry an attachment index under the "ID" key. Codes 100 and 101 report a posting task,
 * and 103 reports one attachment upload.
 */
package com.rallevel.vxin.persondynamic.ui;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.persondynamic.model.MediaTask;
import com.rallevel.vxin.persondynamic.model.TaskBase;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import android.app.Activity;

class ReleaseMessageHandler extends Handler {
	final DynamicReleaseActivity activity;

	ReleaseMessageHandler(DynamicReleaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			int index = msg.getData().getInt("ID");
			activity.removeAttachment(index);
			break;
		case 1:
			index = msg.getData().getInt("ID");
			activity.handleAttachmentItemClick(index);
			break;
		case 100:
			activity.dismissProgress();
			TaskBase task = (TaskBase) msg.obj;
			// Status "-2" is ignored here, and "0" closes the screen with RESULT_OK. Any other
			// status shows the task's post id text as a toast.
			if ("-2".equals(task.getStatus())) {
			} else if ("0".equals(task.getStatus())) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				ToastUtils.show(activity, task.getPostId());
			}
			break;
		case 101:
			activity.dismissProgress();
			task = (TaskBase) msg.obj;
			// Handled exactly like code 100.
			if ("-2".equals(task.getStatus())) {
			} else if ("0".equals(task.getStatus())) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				ToastUtils.show(activity, task.getPostId());
			}
			break;
		// 上传
		case 103:
			activity.dismissProgress();
			task = (TaskBase) msg.obj;
			// Unlike codes 100 and 101, "-2" here does show the post id text.
			if ("-2".equals(task.getStatus())) {
				ToastUtils.show(activity, task.getPostId());
			} else if ("0".equals(task.getStatus())) {
				// On success msg.obj must be a MediaTask, or these casts throw. The uploaded
				// detail and the local media item are handed back to the activity.
				MediaUpDetail detail = ((MediaTask) task).getMediaDetail();
				MediaItem media = ((MediaTask) task).getMediaFile();
				activity.onAttachmentUploaded(detail, media);
			} else {
				ToastUtils.show(activity, "上传失败");
			}
			break;
		default:
			break;
		}
	}
}
