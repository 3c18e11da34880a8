/*
 * Closes the enlarged-photo screen by calling finish on the PhotoBigActivity it was built with
 * when its view is clicked.
 */
package com.rallevel.vxin.personcenter.activity;

import android.view.View;

/**
 * 关闭按钮监听
 */
class PhotoCloseListener implements View.OnClickListener {
	final PhotoBigActivity activity;
	
	PhotoCloseListener(PhotoBigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
