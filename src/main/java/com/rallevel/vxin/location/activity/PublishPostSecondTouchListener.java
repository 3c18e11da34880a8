/*
 * Hides the activity's attachment panel on any touch and returns false, so the touched view still
 * handles the event normally.
 */
package com.rallevel.vxin.location.activity;

import android.view.MotionEvent;
import android.view.View;

class PublishPostSecondTouchListener implements View.OnTouchListener {
	PublishPostSecondTouchListener(publishPostDynamicActivity activity) {
		this.activity = activity;
	}

	final publishPostDynamicActivity activity;

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		activity.hideAttachLayout();
		return false;
	}
}
