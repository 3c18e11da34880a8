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
		// An unknown id keeps the previous releaseType, but switchReleaseType is still called.
		switch (checkedId) {
		case R.id.btn_task_pic:
			// 1, 2, 3 and 0 follow the pic, file, voice and null buttons.
			activity.releaseType = 1;
			break;
		case R.id.btn_task_file:
			activity.releaseType = 2;
			break;
		case R.id.btn_task_voice:
			activity.releaseType = 3;
			break;
		case R.id.btn_task_null:
			activity.releaseType = 0;
			break;
		}
		activity.switchReleaseType(activity.releaseType);
	}
}
