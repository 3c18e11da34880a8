package com.rallevel.vxin.location.adapter;

import android.view.View;

/**
 * A tap on a task row opens its detail, through whichever screen the adapter was made for.
 */
class TaskInfoClickListener implements View.OnClickListener {
	final TaskAdapter adapter;
	private final ItemHolder holder;
	private final String taskId;
	private final String taskType;
	private final int position;

	TaskInfoClickListener(TaskAdapter adapter, ItemHolder holder, String taskId, String taskType, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.taskId = taskId;
		this.taskType = taskType;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.locationActivity != null) {
			adapter.locationActivity.openTaskDetail(taskId, taskType, position);
		} else if (adapter.taskActivity != null) {
			adapter.taskActivity.openLocationDetail(taskId, taskType);
		}
	}
}
