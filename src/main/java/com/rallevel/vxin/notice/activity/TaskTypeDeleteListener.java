/*
 * Confirms deletion of a task category: the click calls deleteTaskType with the stored item and
 * its list position, whichever button was pressed.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.rallevel.vxin.notice.like.NoticeItem;

class TaskTypeDeleteListener implements OnClickListener {

	final EditTaskTypeActivity activity;
	private final NoticeItem taskType;
	private final int position;

	TaskTypeDeleteListener(EditTaskTypeActivity ettaskactivity, NoticeItem taskType, int position) {
		this.activity = ettaskactivity;
		this.taskType = taskType;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteTaskType(taskType, position);

	}

}
