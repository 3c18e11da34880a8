/*
 * When the popup closes, the right-side image view stops any running animation and plays hideAnim.
 */
package com.rallevel.vxin.location.activity;

import android.widget.PopupWindow;

class AssetDongtaiDismissListener implements PopupWindow.OnDismissListener {
	final AssetDongtaiActivity activity;
	AssetDongtaiDismissListener(AssetDongtaiActivity activity){
		this.activity=activity;
	}
	@Override
	public void onDismiss() {
		activity.rightImageView.clearAnimation();
		activity.rightImageView.startAnimation(activity.hideAnim);
	}
}
