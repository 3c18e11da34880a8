/*
 * On popup dismissal, stops any animation on the right-side image view and starts the activity's
 * closeAnimation on it.
 */
package com.rallevel.vxin.location.activity;

import android.widget.PopupWindow;

class AssetWenjianDismissListener implements PopupWindow.OnDismissListener {
	final AssetWenjianActivity activity;
	AssetWenjianDismissListener(AssetWenjianActivity activity){
		this.activity=activity;
	}
	@Override
	public void onDismiss() {
		activity.rightImageView.clearAnimation();
		activity.rightImageView.startAnimation(activity.closeAnimation);
	}
}
