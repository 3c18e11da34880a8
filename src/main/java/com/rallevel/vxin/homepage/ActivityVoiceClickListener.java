/*
 * On a tap, passes the comment's voice attachment to CommentDetailActivity.downloadFile.
 */
package com.rallevel.vxin.homepage;

import android.view.View;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;

import java.util.List;

class ActivityVoiceClickListener implements View.OnClickListener {

	final CommentDetailActivity activity;

	private final TaskData comment;
	

	ActivityVoiceClickListener(CommentDetailActivity activity, TaskData comment) {

		this.activity = activity;
		this.comment = comment;

	}

	@Override
	public void onClick(View v) {

		List<TaskDataMedia> list = comment.getAttachments();
		// Media type "3" is treated as voice. Only the first such attachment is fetched, and a
		// comment without one does nothing.
		for (TaskDataMedia media : list) {
			if (media.getMediaType().equals("3")) {
				activity.downloadFile(media.getMediaId(), media.getMediaName());
				break;
			}
		}
	}
}
