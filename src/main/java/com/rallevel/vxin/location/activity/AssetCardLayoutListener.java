/*
 * One-shot layout listener that stores the tab group's top offset in the activity's flagB once
 * layout has run, then unregisters itself so it never fires again.
 */
package com.rallevel.vxin.location.activity;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class AssetCardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AssetCardMainActivity activity;
	AssetCardLayoutListener(AssetCardMainActivity activity){
		this.activity=activity;
	}
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		activity.flagB = activity.tabGroup.getTop();
		// 移除。。。
		activity.tabGroup.getViewTreeObserver()
				.removeOnGlobalLayoutListener(this);
	}
}
