/*
 * When the popup closes, stops any running animation on the anchor view and plays the activity's
 * close animation on it.
 */
package com.rallevel.vxin.location.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final AssetXiangceActivity activity;

	PopupDismissListener(AssetXiangceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.anchorView.clearAnimation();
		activity.anchorView.startAnimation(activity.closeAnimation);
	}
}
