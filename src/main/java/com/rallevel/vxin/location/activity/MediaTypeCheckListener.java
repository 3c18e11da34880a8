/*
 * Maps the checked radio button to the activity's attachType (1 picture, 2 file, 3 voice, 0 none)
 * and refreshes the attachment area for it.
 */
package com.rallevel.vxin.location.activity;

import android.widget.RadioGroup;

import com.clock.scf.xin.R;

class MediaTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	MediaTypeCheckListener(publishPostDynamicActivity activity) {
		this.activity = activity;
	}

	final publishPostDynamicActivity activity;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn_task_pic:
			activity.attachType = 1;// 图片
			break;
		case R.id.btn_task_file:
			activity.attachType = 2;// 附件
			break;
		case R.id.btn_task_voice:
			activity.attachType = 3;// 语音
			break;
		case R.id.btn_task_null:
			activity.attachType = 0;
			break;
		}
		// An id outside the four cases keeps the previous attachType, but the refresh still runs
		// with it.
		activity.refreshAttachments(activity.attachType);
	}

}
