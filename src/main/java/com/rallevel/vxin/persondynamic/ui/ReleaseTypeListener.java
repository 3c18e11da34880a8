/*
 * Keeps the release screen's attachment type in step with its radio group. Each checked button
 * sets currentType (1 picture, 2 file, 3 voice, 0 none), and then the attachment area is redrawn
 * for that type.
 */
package com.rallevel.vxin.persondynamic.ui;

import android.widget.RadioGroup;

import com.clock.scf.xin.R;

class ReleaseTypeListener implements RadioGroup.OnCheckedChangeListener {
	final DynamicReleaseActivity activity;

	ReleaseTypeListener(DynamicReleaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id keeps the previous currentType, but the view is still refreshed.
		switch (checkedId) {
		case R.id.btn_task_pic:
			activity.currentType = 1;
			break;
		case R.id.btn_task_file:
			activity.currentType = 2;
			break;
		case R.id.btn_task_voice:
			activity.currentType = 3;
			break;
		case R.id.btn_task_null:
			activity.currentType = 0;
			break;
		}
		activity.refreshAttachmentView(activity.currentType);
	}
}
