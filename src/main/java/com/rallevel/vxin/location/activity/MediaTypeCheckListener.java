package com.rallevel.vxin.location.activity;

import android.widget.RadioGroup;

import com.clock.scf.xin.R;

class MediaTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	MediaTypeCheckListener(publishPostDynamicActivity ta) {
		this.activity = ta;
	}

	final publishPostDynamicActivity activity;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Codes are 0 none, 1 picture, 2 attachment and 3 voice. An unknown id keeps the old value
		// but still refreshes the display.
		switch (checkedId) {
		case R.id.btn_task_pic:
			activity.mediaType = 1;// 图片
			break;
		case R.id.btn_task_file:
			activity.mediaType = 2;// 附件
			break;
		case R.id.btn_task_voice:
			activity.mediaType = 3;// 语音
			break;
		case R.id.btn_task_null:
			activity.mediaType = 0;
			break;
		}
		activity.showMediaType(activity.mediaType);
	}

}
