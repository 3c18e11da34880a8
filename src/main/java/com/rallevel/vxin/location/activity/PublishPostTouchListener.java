/*
 * Hides the activity's attachment panel when the view is touched; returning false lets the view
 * process the touch as usual.
 */
package com.rallevel.vxin.location.activity;

import android.view.MotionEvent;
import android.view.View;

class PublishPostTouchListener implements View.OnTouchListener {
	PublishPostTouchListener(publishPostDynamicActivity activity) {
		this.activity = activity;
	}

	final publishPostDynamicActivity activity;

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		activity.hideAttachLayout();
		return false;
	}
}
