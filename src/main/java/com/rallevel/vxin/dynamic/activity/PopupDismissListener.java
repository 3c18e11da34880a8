/*
 * When the popup closes, any running animation on the right menu view is cleared and the
 * activity's hide animation starts on it.
 */
package com.rallevel.vxin.dynamic.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final DynamicActivity activity;

	PopupDismissListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.rightMenuView.clearAnimation();
		activity.rightMenuView.startAnimation(activity.hideAnimation);
	}
}
